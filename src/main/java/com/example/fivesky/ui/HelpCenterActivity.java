/*
 * Shows the help centre: a help-topic list fetched from the server, two service entries, and back
 * and home buttons. The request is sent in initParms with request code 0. onSucceed parses the
 * response into HelpBean and appends its entries to mDatas, which the adapter shows. A tapped row
 * opens CommonProblemActivity with that entry's id. The back button, system back and the home
 * button each set a status on the shared Data application object before leaving.
 */
package com.example.fivesky.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.common.BaseActivity;
import com.example.common.Data;
import com.example.fivesky.R;
import com.example.fivesky.adapter.HelpCenterAdapter;
import com.example.fivesky.bean.HelpBean;
import com.example.fivesky.guide.activity.MainActivity;
import com.example.fivesky.nohttp.CallServer;
import com.example.fivesky.nohttp.HttpListener;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助中心
 */
public class HelpCenterActivity extends BaseActivity implements HttpListener<String> {

	private ListView mListview;
	private HelpCenterAdapter adapter;
	/**
	 * Backing list shared with the adapter, so it is changed in place and never replaced.
	 */
	private List<HelpBean.helpList> mDatas;
	private Button back, home;
	private TextView title;
	Data data;

	private RelativeLayout help_service_rl,help_service_rl_listen;


	@Override
	public void initParms(Bundle parms) {
		data  = (Data) getApplication();
		// Request code 0 is the only case onSucceed handles; a different code would be ignored.
		Request<String> request = NoHttp.createStringRequest("https://app.bookstore.example:8443/app/help", RequestMethod.GET);
		CallServer.getInstance().add(this, 0, request, this, true, true);
	}

	@Override
	public int bindLayout() {
		return R.layout.mebook_help;
	}

	@Override
	public void initView(View view) {
		mDatas = new ArrayList<>();
		mListview = (ListView) findViewById(R.id.help_listview);
		adapter = new HelpCenterAdapter(mDatas, this);
		mListview.setAdapter(adapter);

		help_service_rl = (RelativeLayout) findViewById(R.id.help_service_rl);
		help_service_rl.setOnClickListener(this);

		help_service_rl_listen = (RelativeLayout) findViewById(R.id.help_service_listen);
		help_service_rl_listen.setOnClickListener(this);

		back = (Button) findViewById(R.id.about_return);
		back.setOnClickListener(this);
		home = (Button) findViewById(R.id.about_imageButton1);
		home.setOnClickListener(this);
		title = (TextView) findViewById(R.id.textView1);
		title.setText("帮助中心");
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(HelpCenterActivity.this, CommonProblemActivity.class);
				// position indexes mDatas directly, which is safe because the adapter is built
				// over this same list.
				intent.putExtra("id", mDatas.get(position).getId());
				startActivity(intent);
			}
		});
	}

	@Override
	public void doBusiness(Context mContext) {
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.help_service_rl: // 在线客服
			startActivity(OnlineServiceActivity.class);
			break;

			case R.id.help_service_listen: // 听读指南
				startActivity(ReadGuideActivity.class);
				break;

		case R.id.about_return:
			// Status 0 is written on this button and in onBackPressed; the home button writes 1
			// before opening MainActivity.
			data.setStatus(0);
			finish();
			break;
		case R.id.about_imageButton1:
			data.setStatus(1);
			startActivity(MainActivity.class);
			finish();
			break;
		}
	}
	@Override public void onBackPressed() {
		super.onBackPressed();
		data.setStatus(0);
	}
	@Override
	public void onSucceed(int what, Response<String> response) {
		switch (what) {
		case 0:
			Gson gson = new Gson();
			// The online-service entry is made visible only after the help list arrives.
			findViewById(R.id.help_service_rl).setVisibility(View.VISIBLE);
			HelpBean bean=gson.fromJson(response.get(), HelpBean.class);
			List<HelpBean.helpList> list = bean.getManranklist();
			// Entries are appended, not replaced, so a second successful response would list every
			// topic twice.
			mDatas.addAll(list);
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onFailed(int what, Response<String> response) {
		
	}
}
