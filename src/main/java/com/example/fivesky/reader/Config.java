/*
 * Process-wide reading settings stored in the private "config" SharedPreferences file.
 * createConfig builds the single instance once from the application context, and getInstance
 * returns it, or null if createConfig has not run yet. Each getter reads with its own default and
 * each setter writes with apply(), so a change is saved in the background but the next read sees
 * it at once.
 */
package com.example.fivesky.reader;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

/**
 * 阅读设置：字号、背景、字体、翻页方式、日夜间、朗读音色和语速，保存在SharedPreferences中
 */
public class Config {
	/**
	 * These are the page turning modes stored under pageMode; simulation is the default.
	 */
	public static final int PAGE_MODE_SIMULATION = 0;
	public static final int PAGE_MODE_COVER = 1;
	public static final int PAGE_MODE_SLIDE = 2;
	public static final int PAGE_MODE_NONE = 3;

	/**
	 * These are the bounds for the font size; setFontSize does not clamp, so callers keep values
	 * between 12 and 40.
	 */
	public static final int FONT_SIZE_DEFAULT = 20;
	public static final int FONT_SIZE_MIN = 12;
	public static final int FONT_SIZE_MAX = 40;

	/** 字体名，与Typeface对应：默认、黑体(粗体)、卡通(等宽)、宋体(衬线) */
	public static final String[] TYPEFACES = {"default", "qihei", "fzkatong", "bysong"};

	private static Config config;
	private SharedPreferences preferences;

	private Config(Context context) {
		// Using the application context keeps the singleton from holding an activity.
		preferences = context.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	/**
	 * This is synchronized so that two first callers cannot build two instances.
	 */
	public static synchronized Config createConfig(Context context) {
		if (config == null) {
			config = new Config(context);
		}
		return config;
	}

	public static synchronized Config getInstance() {
		return config;
	}

	public String getSpeaker() {
		return preferences.getString("speaker", "xiaoyan");
	}

	public void setSpeaker(String speaker) {
		preferences.edit().putString("speaker", speaker).apply();
	}

	public int getSpeed() {
		return preferences.getInt("speed", 50);
	}

	public void setSpeed(int speed) {
		preferences.edit().putInt("speed", speed).apply();
	}

	public int getPageMode() {
		return preferences.getInt("pageMode", PAGE_MODE_SIMULATION);
	}

	public void setPageMode(int pageMode) {
		preferences.edit().putInt("pageMode", pageMode).apply();
	}

	/** true为夜间模式 */
	public Boolean getDayOrNight() {
		return preferences.getBoolean("night", false);
	}

	public void setDayOrNight(Boolean isNight) {
		preferences.edit().putBoolean("night", isNight).apply();
	}

	public int getFontSize() {
		return preferences.getInt("fontSize", FONT_SIZE_DEFAULT);
	}

	public void setFontSize(int fontSize) {
		preferences.edit().putInt("fontSize", fontSize).apply();
	}

	/** 背景类型0-4，对应read_bg_default、read_bg_1…read_bg_4 */
	public int getBookBg() {
		return preferences.getInt("bookBg", 0);
	}

	public void setBookBg(int type) {
		preferences.edit().putInt("bookBg", type).apply();
	}

	public String getTypefaceName() {
		return preferences.getString("typeface", TYPEFACES[0]);
	}

	public void setTypefaceName(String name) {
		preferences.edit().putString("typeface", name).apply();
	}

	/**
	 * Any stored name not in TYPEFACES, including "default", falls back to Typeface.DEFAULT.
	 */
	public Typeface getTypeface() {
		String name = getTypefaceName();
		if (name.equals(TYPEFACES[1])) {
			return Typeface.DEFAULT_BOLD;
		} else if (name.equals(TYPEFACES[2])) {
			return Typeface.MONOSPACE;
		} else if (name.equals(TYPEFACES[3])) {
			return Typeface.SERIF;
		}
		return Typeface.DEFAULT;
	}

	/** 是否跟随系统亮度；否则用保存的亮度(0-1) */
	public boolean isSystemLight() {
		return preferences.getBoolean("systemLight", true);
	}

	public void setSystemLight(boolean isSystem) {
		preferences.edit().putBoolean("systemLight", isSystem).apply();
	}

	/**
	 * The 0.5 default is half brightness; values up to 1 pass through BrightnessUtil.setBrightness
	 * unchanged.
	 */
	public float getLight() {
		return preferences.getFloat("light", 0.5f);
	}

	public void setLight(float light) {
		preferences.edit().putFloat("light", light).apply();
	}
}
