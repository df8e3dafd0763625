package com.example.fivesky.util;

import android.content.Context;

/**
 * Where the app keeps its downloaded files.
 */
public class StoreUtil {

	/** The app's private files directory, without a trailing "/". */
	public static String getPrivatepath(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}
}
