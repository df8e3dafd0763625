package com.example.fivesky.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen adaptation: the layouts are written in dp and sp, which Android already scales to the
 * screen's density; auto() records the screen size each screen was laid out for.
 */
public class AutoUtils {
	public static int displayWidth;
	public static int displayHeight;

	public static void auto(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		displayWidth = metrics.widthPixels;
		displayHeight = metrics.heightPixels;
	}
}
