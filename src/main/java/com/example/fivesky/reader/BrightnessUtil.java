/*
 * Bridges the two brightness scales: the system setting is read as 0 to 255, defaulting to full
 * 255, while a window takes a fraction from 0 to 1.
 */
package com.example.fivesky.reader;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 屏幕亮度：读取系统亮度(0-255)，设置本窗口亮度
 */
public class BrightnessUtil {

	public static int getScreenBrightness(Activity activity) {
		return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	/** 亮度为0-1；大于1的值按系统的0-255计 */
	public static void setBrightness(Activity activity, float brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// For example, 128 becomes about 0.5, while 0.3, and 1 exactly, are kept as they are.
		lp.screenBrightness = brightness > 1 ? brightness / 255f : brightness;
		activity.getWindow().setAttributes(lp);
	}
}
