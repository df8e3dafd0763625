/*
 * Stores the default display's width and height in static fields; they stay zero until an instance
 * is constructed.
 */
package com.example.common;

import android.content.Context;
import android.view.WindowManager;

public class ConstValue {
	
	public static int screenWidth;
	public static int screenHeight;
	
	WindowManager wm = (WindowManager)Data.getContext().getSystemService(Context.WINDOW_SERVICE);
	
	public ConstValue(){
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
	}
}
