package com.example.fivesky.reader;

import android.app.Activity;

/** Skeleton, filled in by issue 6. */
public class BrightnessUtil {

	public static int getScreenBrightness(Activity activity) {
		return 0;
	}

	public static void setBrightness(Activity activity, float brightness) {
	}
}
