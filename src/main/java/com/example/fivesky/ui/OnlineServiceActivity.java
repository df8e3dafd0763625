/*
 * Contact page with two ways to reach support: tapping the image opens a chat link, and tapping
 * the phone text calls the number that view shows. The chat link depends on isQQClientAvailable,
 * which scans installed package names to decide between an app-scheme link and a web link. Back
 * just finishes; home sets status 1 on the shared Data object, opens MainActivity and finishes.
 */
package com.example.fivesky.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.common.BaseActivity;
import com.example.common.Data;
import com.example.fivesky.R;
import com.example.fivesky.guide.activity.MainActivity;

import java.util.List;

public class OnlineServiceActivity extends BaseActivity {
	private TextView title, online_tel;
	private Button back, home;
	private ImageView imageView;
	private Data data;

	@Override
	public void initParms(Bundle parms) {
		data = (Data) getApplication();
	}

	@Override
	public int bindLayout() {
		return R.layout.online_service_xml;
	}

	@Override
	public void initView(View view) {
		title = (TextView) findViewById(R.id.textView1);
		title.setText("在线客服");

		back = (Button) findViewById(R.id.about_return);
		back.setOnClickListener(this);
		home = (Button) findViewById(R.id.about_imageButton1);
		home.setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.online_qq);
		imageView.setOnClickListener(this);
        online_tel=(TextView) findViewById(R.id.online_tel);
        online_tel.setOnClickListener(this);

	}

	@Override
	public void doBusiness(Context mContext) {

	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.online_qq:

			String url;
			// The custom mqqwpa scheme needs the installed app to handle it, so without the app
			// the http link is opened instead and a toast asks the user to install the client.
			if (isQQClientAvailable(getApplicationContext())) {
				url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1&src_type=web&web_src=oicqzone.com";
			} else {
				url = "http://wpa.qq.com/msgrd?v=3&uin=123456789&site=qq&menu=yes";
				Toast.makeText(getApplicationContext(), "请先安装最新版QQ", Toast.LENGTH_LONG).show();
			}
			final Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			break;
        case R.id.online_tel:
        	// The number is read from the view's text at click time, so it changes with whatever
        	// the layout shows; ACTION_CALL places the call directly instead of opening the
        	// dialer, which Android allows only with the CALL_PHONE permission.
        	Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + online_tel.getText().toString()));  
    	    //启动
    	    startActivity(phoneIntent);   
			break;
		case R.id.about_return:
			finish();
			break;
		case R.id.about_imageButton1:
			data.setStatus(1);
			startActivity(MainActivity.class);
			finish();
			break;
		}

	}

	/**
	 * Linear scan of every installed package that returns true on the first exact package-name
	 * match; a null list counts as not installed.
	 */
	public static boolean isQQClientAvailable(Context context) {
		final PackageManager packageManager = context.getPackageManager();
		final List<PackageInfo> pinfo = packageManager
				.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				if (pinfo.get(i).packageName.equals("com.tencent.mobileqq")) {
					return true;
				}
			}
		}
		return false;
	}

}
