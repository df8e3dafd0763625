/*
 * Paged list of the signed-in user's recharge history. initView builds the adapter over
 * recharges_lists and, if a user name is known, getNohttp asks for the page numbered currentPage.
 * onSucceed parses the reply into RecordRecharge, takes the current and total page from its page
 * bean and appends the rows. LoadListView calls onLoad when more rows are wanted, and it requests
 * the next page until currentPage reaches totalPage.
 */
package com.example.fivesky.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.common.BaseActivity;
import com.example.common.Data;
import com.example.fivesky.LoadListView;
import com.example.fivesky.R;
import com.example.fivesky.adapter.RecordAdapter;
import com.example.fivesky.bean.RecordRecharge;
import com.example.fivesky.guide.activity.MainActivity;
import com.example.fivesky.nohttp.CallServer;
import com.example.fivesky.nohttp.HttpListener;
import com.example.fivesky.util.AndroidTool;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class RechargeRecordActivity extends BaseActivity implements
		HttpListener<String>, LoadListView.ILoadListener {
	private TextView biaoti;
	private Button home, back;
	private RecordAdapter adapter;
	private String userName;
	public RecordRecharge recordRecharge;
	/**
	 * The same list instance is given to RecordAdapter, and onSucceed only appends to it, followed
	 * by notifyDataSetChanged.
	 */
	public List<RecordRecharge.rechargeDetail> recharges_lists;
	private LoadListView record_ListView;
	private TextView record_text;
	private Data data;

	private int currentPage = 1;// 表示当前的页数
	/**
	 * Stays 0 until the first reply, so an onLoad before then treats the list as fully loaded.
	 */
	private int totalPage;// 表示总的页数

	@Override
	public void initParms(Bundle parms) {
		data = (Data) getApplication();
		userName = ((Data) getApplication()).getUserName();
	}

	@Override
	public int bindLayout() {
		return R.layout.rechargerecord_xml;
	}

	@Override
	public void initView(View view) {
		biaoti = (TextView) findViewById(R.id.textView1);
		biaoti.setText("充值记录");
		home = (Button) findViewById(R.id.about_imageButton1);
		home.setOnClickListener(this);
		back = (Button) findViewById(R.id.about_return);
		back.setOnClickListener(this);

		// 新建一个数组的适配器
		recharges_lists = new ArrayList<>();

		record_ListView = (LoadListView) findViewById(R.id.recode_listview);
		adapter = new RecordAdapter(this, recharges_lists);
		record_ListView.setAdapter(adapter);
		record_ListView.setInterface(this);
		record_text = (TextView) findViewById(R.id.recode_text);
		// Without a user name no request is sent and the list stays empty.
		if (TextUtils.isEmpty(userName)) {
			AndroidTool.getToast(this, "请先登录");
		} else {
			getNohttp();
		}
	}

	@Override
	public void doBusiness(Context mContext) {
	}

	@Override
	public void widgetClick(View v) {
		if (v.getId() == R.id.about_return) {
			data.setStatus(0);
			finish();
		} else if (v.getId() == R.id.about_imageButton1) {
			data.setStatus(1);
			startActivity(MainActivity.class);
		}
	}

	private void getNohttp() {
		Request<String> request = NoHttp
				.createStringRequest(
						"https://app.bookserver.example:8443/app/user/payRecode",
						RequestMethod.GET);

		request.add("userName", userName);
		request.add("currentPage", currentPage);
		// Request code 0 is the only case onSucceed handles.
		CallServer.getInstance().add(this, 0, request, this, true, true);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Records the same status 0 as the back button before the screen closes.
		data.setStatus(0);
		finish();
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		switch (what) {
		case 0:

			Gson gson = new Gson();
			RecordRecharge recharge = gson.fromJson(response.get(),
					RecordRecharge.class);
			// The page counters come from the nested page bean and replace the local ones, so the
			// next onLoad continues from the page the server reports.
			currentPage = recharge.getPageBean().getCurrentPage();
			totalPage = recharge.getPageBean().getTotalPage();
			List<RecordRecharge.rechargeDetail> list = recharge.getPageBean()
					.getList();
			// An empty page hides the list and shows the text view in its place.
			if (list.size() == 0) {
				record_text.setVisibility(View.VISIBLE);
				record_ListView.setVisibility(View.INVISIBLE);
			} else {
				recharges_lists.addAll(list);
				adapter.notifyDataSetChanged();
				record_ListView.loadComplete();
			}

			break;
		}
	}

	@Override
	public void onFailed(int what, Response<String> response) {
		// Ends the footer loading state so that a later onLoad can try again.
		record_ListView.loadComplete();
	}

	@Override
	public void onLoad() {
		// Example: with currentPage 1 and totalPage 4 it requests page 2; once a reply reports
		// page 4 of 4, the next call shows the completion toast and ends the footer instead.
		if (currentPage < totalPage) {
			currentPage++;
			getNohttp();
		} else {
			AndroidTool.getToast(this, "数据加载完成");
			record_ListView.loadComplete();
		}

	}
}
