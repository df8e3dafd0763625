/*
 * Hosts the main screen as a four-tab FragmentTabHost and asks a server at start whether a newer
 * app version exists. onCreate restores the saved user name into the shared Data application
 * object, builds the tabs and sends the version request through CallServer. The JSON answer
 * arrives in onSucceed, which hands off to UpdateManager only when an update is flagged. When
 * fragments resume, a status of 1 left in Data by the welcome or guide flow forces the first tab.
 * Back must be pressed twice within two seconds to close the screen.
 */
package com.example.fivesky.guide.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.common.Data;
import com.example.fivesky.R;
import com.example.fivesky.bean.UpdataBean;
import com.example.fivesky.fragment.Bookstore;
import com.example.fivesky.fragment.MeBook;
import com.example.fivesky.fragment.MyBookShelf;
import com.example.fivesky.fragment.Ranking;
import com.example.fivesky.nohttp.CallServer;
import com.example.fivesky.nohttp.HttpListener;
import com.example.fivesky.util.AndroidTool;
import com.example.fivesky.util.AutoUtils;
import com.example.fivesky.util.UpdateManager;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity implements
		HttpListener<String> {
	private FragmentTabHost mTabhost;
	/**
	 * fragments, imgRes and titles are parallel by index. The tab loop runs over titles.length, so
	 * the other two arrays need at least as many entries or it throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private Class[] fragments = { Bookstore.class, MyBookShelf.class, Ranking.class,
			MeBook.class };// 我的

	private int[] imgRes = { R.drawable.tab_select_selector,// 精選
			R.drawable.tab_bookcase_selector,// 書架
			R.drawable.tab_ranking_selector,// 排行
			R.drawable.tab_account_selector };// 賬戶
	private String[] titles = { "精选", "书架", "排行", "账户" };
	private String gender;
	private int status = 0;
	private Data data;
	/**
	 * Time of the last back press that showed the hint. It starts at 0, so the first press always
	 * shows the toast.
	 */
	private long exitTime;
	SharedPreferences preferences;
	private UpdataBean bean;
	Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		RequstPermisson.verifyReadPhonePermissions(this);
		PushAgent.getInstance(this).onAppStart();
		AutoUtils.auto(this);
		// WelcomeActivity reads this same "LoginStatusInfo" file. With no saved userName the name
		// set on Data is "".
		preferences = getSharedPreferences("LoginStatusInfo",
				Context.MODE_PRIVATE);
		String userName = preferences.getString("userName", "");
		// data must be assigned before getNohttp, which reads data.logChannelId, and before
		// onResumeFragments reads the status.
		data = (Data) getApplication();
		((Data) getApplication()).setUserName(userName);
		// The tab host has to exist before onResumeFragments calls mTabhost.setCurrentTab.
		initFragmentTabhost();
		getNohttp();
	}

	/**
	 * 使用nohttp获取更新信息
	 */
	public void getNohttp() {
		Request<String> request = NoHttp.createStringRequest(
				"https://app.bookapp.example:8443/appVer/isNewVer", RequestMethod.GET);
		request.add("apkType", "D");
		request.add("IMEI", "123456");
		request.add("systemType", "android.2.2");
		request.add("versionID", AndroidTool.getCurrentVersion(MainActivity.this));
		request.add("logChannelId", data.logChannelId);
		// Request code 0 ties this call to the case 0 branch in onSucceed.
		CallServer.getInstance()
				.add(MainActivity.this, 0, request, MainActivity.this, true, false);
	}

	/**
	 * Picks RedStyle only for "female" and GreenStyle for every other value. setTheme affects only
	 * views inflated afterwards, so it has to run before setContentView.
	 */
	private void setBaseTheme() {
		gender = GenderTools.GENDER;
		if (gender.equals("female")) {
			setTheme(R.style.RedStyle);
		} else {
			setTheme(R.style.GreenStyle);
		}
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// The status is set to 1 by GuideActivity and WelcomeActivity before they start this
		// screen. It is cleared once the first tab is shown, so later resumes keep the user's tab.
		status = data.getStatus();
		if (status == 1) {
			mTabhost.setCurrentTab(0);
			data.setStatus(0);
		}
	}

	/**
	 * 设置页面
	 */
	private void initFragmentTabhost() {
		mTabhost = (FragmentTabHost) findViewById(R.id.main_tabHost_ft);

		mTabhost.setup(this, getSupportFragmentManager(),
				android.R.id.tabcontent);

		// Each tab uses its title as tag and an inflated tab_item with that index's selector icon
		// as indicator.
		for (int i = 0; i < titles.length; i++) {
			View view = getLayoutInflater().inflate(R.layout.tab_item, null);

			ImageView ivTab = (ImageView) view.findViewById(R.id.tab_item_iv);
			ivTab.setImageResource(imgRes[i]);
			mTabhost.addTab(mTabhost.newTabSpec(titles[i]).setIndicator(view),
					fragments[i], null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 友盟统计的开始

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// 友盟统计的结束

	}

	@Override
	public void onBackPressed() {
		exit();
	}

	public void exit() {
		// Example: the first press at time t toasts and stores t. A second press at t+1500 gives
		// 1500, which is not above 2000, so the screen finishes. A press at t+2500 toasts again
		// and restarts the window.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序！",
					Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		switch (what) {
		case 0:
			Gson gson = new Gson();
			// A body that is not valid JSON makes Gson throw here, before the null check below.
			bean = gson.fromJson(response.get(), UpdataBean.class);
			System.out.println("update---" + response.get());
			// Only isUpdate == 1 starts the update check. Any other value, or an empty answer
			// (null bean), is ignored.
			if (bean != null && bean.getIsUpdate() == 1) {
				UpdateManager manager = new UpdateManager();
				manager.checkAppUpdate(this, bean, 2);
			}
			break;
		}

	}

	/**
	 * A failed version check is ignored, so no update prompt appears.
	 */
	@Override
	public void onFailed(int what, Response<String> response) {

	}
}
