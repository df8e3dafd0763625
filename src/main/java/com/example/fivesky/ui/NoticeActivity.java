/*
 * Shows one notice: the id from the launching intent is posted to the notice endpoint, and the
 * reply's "notices" object is parsed with Gson into the title, time and body views. initParms
 * reads the id and the shared Data application object, initView binds the header buttons and the
 * three text views, doBusiness sends the request, and onSucceed fills the views once the reply
 * arrives. The back and home buttons each record a different status on Data before leaving.
 */
package com.example.fivesky.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.common.BaseActivity;
import com.example.common.Data;
import com.example.fivesky.R;
import com.example.fivesky.bean.Notices;
import com.example.fivesky.guide.activity.MainActivity;
import com.example.fivesky.nohttp.CallServer;
import com.example.fivesky.nohttp.HttpListener;
import com.example.fivesky.util.AndroidTool;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeActivity extends BaseActivity implements
		HttpListener<String> {

	private Button back;
	private Button home;
	private TextView biaoti;

	private TextView title;
	private TextView time;
	private TextView content;

	private String noticeId;
	private Data data;

	@Override
	public void initParms(Bundle parms) {
		// getStringExtra gives null when the launching intent carries no noticeId extra.
		noticeId = getIntent().getStringExtra("noticeId");
		data = (Data) getApplication();
	}

	@Override
	public int bindLayout() {
		return R.layout.notice;
	}

	@Override
	public void initView(View view) {
		biaoti = (TextView) findViewById(R.id.textView1);
		biaoti.setText("通  知");
		home = (Button) findViewById(R.id.about_imageButton1);
		home.setOnClickListener(this);

		back = (Button) findViewById(R.id.about_return);
		back.setOnClickListener(this);
		
		title = (TextView) findViewById(R.id.notice_title);
		time = (TextView) findViewById(R.id.notice_time);
		content = (TextView) findViewById(R.id.notice_content);
	}

	@Override
	public void doBusiness(Context mContext) {
		String url = "https://app.bookserver.example:8443/app/notice";
		Request<String> request = NoHttp
				.createStringRequest(url, RequestMethod.POST);

		request.add("noticeId", noticeId);
		// Request code 0 comes back as what in onSucceed and onFailed, neither of which looks at
		// it.
		CallServer.getInstance().add(this, 0, request, this, true, true);

	}

	@Override
	public void widgetClick(View v) {
		if (v.getId() == R.id.about_return) {
			// Back records status 0 and finishes, while home records status 1 and starts
			// MainActivity without finishing, so this screen stays on the stack.
			data.setStatus(0);
			finish();
		} else if (v.getId() == R.id.about_imageButton1) {
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			data.setStatus(1);
			startActivity(intent);
		}

	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		Gson gson = new Gson();
		System.out.println("notice----"+noticeId+"/n"+response.get().toString());
		// An empty body puts the "notice does not exist" text in the title; parsing still runs
		// next, and new JSONObject("") throws JSONException, which is only printed, so that text
		// stays.
		if (response.get().toString().equals("")
				|| response.get().toString() == null) {
			title.setText("该消息通知不存在！");

		}
		try {
			// The notice sits under the top-level "notices" key; the cast needs it to be a JSON
			// object, which is turned back into a string so Gson can map it onto Notices.
			JSONObject json = (JSONObject) new JSONObject(response.get())
					.get("notices");
			System.out.println("json++++" + json.toString());
			Notices notices = gson.fromJson(json.toString(), Notices.class);
			System.out.println("notices.getTitle()++:" + notices.getTitle() + 
					" "
					+ "notices.getCreatTime() ++: "+notices.getCreatTime() 
					+ "notices.getContent()++: "+ 
					notices.getContent());
			title.setText(notices.getTitle());
			// The time view shows the effective time, not the creation time printed in the log
			// line above.
			time.setText(notices.getEffectiveTime());
			content.setText(AndroidTool.deletHTML(notices.getContent()));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * A failed request leaves all three views as they were.
	 */
	@Override
	public void onFailed(int what, Response<String> response) {

	}

}
