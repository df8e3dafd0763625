/*
 * Holds state the screens share for the life of the process, and sets up the shared singletons in
 * onCreate before any activity runs: the default image loader, the reading settings, the page
 * factory and speech. The static context lets code without a Context of its own reach the
 * application context; it stays null until onCreate has run.
 */
package com.example.common;

import android.app.Application;
import android.content.Context;

import com.example.fivesky.bean.LoginInfoBean;
import com.example.fivesky.reader.Config;
import com.example.fivesky.reader.PageFactory;
import com.example.fivesky.speech.Speech;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's Application: what the screens share. The status tells the home screen how it was
 * reached (0 = came back, 1 = go to the home tab).
 */
public class Data extends Application {
	private static Context context;
	private int status;
	private String userName;
	private LoginInfoBean resp;
	private int currentLocation;
	public int logChannelId = 101008;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// This must run here so that Config.getInstance() returns a non-null instance to every
		// later caller.
		Config.createConfig(this);
		PageFactory.createPageFactory(this);
		Speech.creatSpeech(this);
	}

	public static Context getContext() {
		return context;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setResp(LoginInfoBean resp) {
		this.resp = resp;
	}

	public void setCurrentLocation(int currentLocation) {
		this.currentLocation = currentLocation;
	}
}
