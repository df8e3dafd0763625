/*
 * Shows a splash screen and routes the user by a "first" flag in the "sharedPreferences" file. It
 * first loads the saved gender into GenderTools.GENDER. On the first launch it sets the flag to
 * "no" and opens the guide after one second. On later launches it waits 1.5 seconds on a
 * background thread, sets Data status to 1, copies the saved login fields onto Data and opens
 * MainActivity. A flag value other than "yes" or "no" opens no screen.
 */
package com.example.fivesky.guide.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.example.common.Data;
import com.example.fivesky.R;
import com.example.fivesky.bean.LoginInfoBean;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends Activity {
	private boolean update = false;
	private HashMap<String, Object> hashMap;
	Dialog progressDialog;

	private SharedPreferences preferences;
	private SharedPreferences preferenceslogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_xml);
		PushAgent.getInstance(this).onAppStart();
		preferences = getApplicationContext().getSharedPreferences(
				"sharedPreferences", Context.MODE_PRIVATE);
		preferenceslogin = getApplicationContext().getSharedPreferences(
				"LoginStatusInfo", Context.MODE_PRIVATE);
		progressDialog = new Dialog(WelcomeActivity.this);
		getFirst();

	}

	/**
	 * Missing keys fall back to false for the login status and "" for each text field.
	 */
	private void setUserBean() {
		LoginInfoBean login = new LoginInfoBean();
		login.setLoginStatus(preferenceslogin.getBoolean("loginStatus", false));
		login.setNickName(preferenceslogin.getString("nickName", ""));
		login.setReadBi(preferenceslogin.getString("readBi", ""));
		login.setUserName(preferenceslogin.getString("userName", ""));
		login.setVip(preferenceslogin.getString("vip", ""));
		((Data) getApplication()).setResp(login);
	}

	/**
	 * 判断是否是第一次登录
	 */
	public void getFirst() {
		if (update == false) {
			
			String frist = preferences.getString("first", "yes");
			// With no stored choice the gender defaults to "male".
			GenderTools.GENDER = preferences.getString("isMale", "male");
			System.out.println("WelcomeActivity------"+GenderTools.GENDER);
			if (frist.equals("yes")) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("first", "no");
				// The flag is committed before the guide opens, so every later launch goes
				// straight to the main screen.
				editor.commit();
				// The task runs on the Timer's own thread and opens the guide after 1000 ms; then
				// the Timer is cancelled, which ends its thread.
				final Timer timer = new Timer();
				TimerTask timerTask = new TimerTask() {
					@Override
					public void run() {
						Intent intent = new Intent(WelcomeActivity.this,GuideActivity.class);
						startActivity(intent);
						finish();
						timer.cancel();
					}
				};
				timer.schedule(timerTask, 1000 * 1);
			} else if(frist.equals("no")) {
				
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Any exception here, including an interrupted sleep, is swallowed, and
						// MainActivity is then not started.
						try {
							Thread.sleep(1500);
							Intent intent = new Intent(WelcomeActivity.this,MainActivity.class);
							Data data = (Data) getApplication();
							// Status 1 makes MainActivity show its first tab on the next fragment
							// resume.
							data.setStatus(1);
							setUserBean();
							startActivity(intent);
							finish();
						} catch (Exception e) {
						}
					}
				}).start();
			}
			
		}
	}
}
