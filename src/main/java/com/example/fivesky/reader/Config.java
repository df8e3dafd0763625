package com.example.fivesky.reader;

import android.content.Context;

/** Skeleton, filled in by issue 6. */
public class Config {
	private static Config config;

	public static Config createConfig(Context context) {
		if (config == null) {
			config = new Config();
		}
		return config;
	}

	public static Config getInstance() {
		return config;
	}

	public String getSpeaker() {
		return null;
	}

	public void setSpeaker(String speaker) {
	}

	public int getSpeed() {
		return 0;
	}

	public void setSpeed(int speed) {
	}

	public int getPageMode() {
		return 0;
	}

	public Boolean getDayOrNight() {
		return false;
	}

	public void setDayOrNight(Boolean isNight) {
	}
}
