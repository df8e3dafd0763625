package com.example.fivesky.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.method.DigitsKeyListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.Toast;

import com.example.fivesky.R;

/**
 * Small helpers the screens share: toasts, logging, animations, input checks and text clean-up.
 */
public class AndroidTool {

	public static void getToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void Log(Context context, String text) {
		android.util.Log.i(context == null ? "AndroidTool" : context.getClass().getSimpleName(), text);
	}

	/** Arrow turning up, as an answer opens. */
	public static Animation RotateMethon() {
		return rotate(0, 180);
	}

	/** Arrow turning back down, as an answer closes. */
	public static Animation RotateMethon2() {
		return rotate(180, 0);
	}

	private static Animation rotate(float from, float to) {
		RotateAnimation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		animation.setFillAfter(true);
		return animation;
	}

	/** Fade in. */
	public static Animation AnimiationAlphoMethon() {
		AlphaAnimation animation = new AlphaAnimation(0f, 1f);
		animation.setDuration(300);
		return animation;
	}

	/** Shakes an error line from side to side. */
	public static AnimationSet AnimiationMethon() {
		AnimationSet set = new AnimationSet(true);
		TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
		shake.setInterpolator(new CycleInterpolator(4));
		shake.setDuration(500);
		set.addAnimation(shake);
		return set;
	}

	/** An 11-digit mainland mobile number: 1, then 3-9, then nine digits. */
	public static boolean isMobileNo(String mobiles) {
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}

	public static String getCurrentVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** Lets a password field take only the characters R.string.login_only_can_input lists. */
	public static void setEdittext(EditText editText, Context context) {
		editText.setKeyListener(DigitsKeyListener.getInstance(context.getString(R.string.login_only_can_input)));
	}

	/** Drops HTML tags and turns the common entities back into characters. */
	public static String deletHTML(String html) {
		if (html == null) {
			return "";
		}
		return html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").replace("&quot;", "\"")
				.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").trim();
	}
}
