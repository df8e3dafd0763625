/*
 * Shows the logged-in user's consumption records one page at a time. doBusiness stops with a login
 * toast when no user name is stored; otherwise getNohttp requests the page numbered by
 * currentPage. onSucceed copies the server's currentPage and totalPage into the fields and appends
 * that page's records to consumption_lists, the list the adapter reads. When the LoadListView
 * calls onLoad, the next page is requested only while currentPage is below totalPage, so paging
 * depends on values set by an earlier reply.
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
import com.example.fivesky.adapter.ConsumptionAdapter;
import com.example.fivesky.bean.ConsumptionBean;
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

public class ConsumptionActivity extends BaseActivity implements LoadListView.ILoadListener,HttpListener<String>{

	private Button back,home;
	private String userName;
	/**
	 * Starts at 1 for the first request and is then overwritten by the page number in each reply.
	 */
	private int currentPage = 1;
	/**
	 * Stays 0 until the first reply arrives. An onLoad before then finds 1 < 0 false and takes the
	 * all-loaded branch.
	 */
	private int totalPage;
	private LoadListView consumption_listview;
	public List<ConsumptionBean.consumptionSum> consumption_lists;
	private ConsumptionAdapter consumptionAdapter;
	private TextView consumption_text,biaoti;
	Data data;
	@Override
	public void initParms(Bundle parms) {
		data = (Data) getApplication();
		userName = data.getUserName();

	}

	@Override
	public int bindLayout() {
		return R.layout.consumption_xml;
	}

	@Override
	public void initView(View view) {
		back = (Button) findViewById(R.id.about_return);
		back.setOnClickListener(this);
		home = (Button) findViewById(R.id.about_imageButton1);
		home.setOnClickListener(this);
		biaoti = (TextView) findViewById(R.id.textView1);
		biaoti.setText("消费记录");
		consumption_text  = (TextView) findViewById(R.id.consumption_text);
		consumption_listview = (LoadListView) findViewById(R.id.consumption_listview);
		//listview关联加载更多功能
		consumption_listview. setInterface(this);
		consumption_lists = new ArrayList<>();
		consumptionAdapter = new ConsumptionAdapter(ConsumptionActivity.this, consumption_lists);
		consumption_listview.setAdapter(consumptionAdapter);
	}
	@Override
	public void doBusiness(Context mContext) {
		if(TextUtils.isEmpty(userName)){
			AndroidTool.getToast(ConsumptionActivity.this, "请先登录");
			return;
		}
		getNohttp();
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.about_return:
			data.setStatus(0);
			finish();
			break;
		case R.id.about_imageButton1:
			data.setStatus(1);
			startActivity(MainActivity.class);
			break;
	}

	}
	//nohttp封装
		private void getNohttp(){
			Request<String> request = NoHttp.createStringRequest("https://api.service.example:8443/app/user/consumeRecode", RequestMethod.GET);
			request.add("userName",userName);
			// All requests use id 0, so first loads and load-more replies go through the same
			// onSucceed branch.
			request.add("currentPage",currentPage);
			CallServer.getInstance().add(ConsumptionActivity.this, 0, request, this, true, true);
		}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back sets status 0, like the return button. The home button sets status 1.
		data.setStatus(0);
		finish();
	}

	@Override
	public void onLoad() {
		// Example: a reply carries currentPage 2 and totalPage 3, so the next onLoad raises
		// currentPage to 3 and requests page 3. After that page arrives, the following onLoad
		// shows the all-loaded toast and calls loadComplete.
		if(currentPage<totalPage){
			currentPage += 1;
			getNohttp();
		}else{
			AndroidTool.getToast(ConsumptionActivity.this, "数据全部加载完成");
			consumption_listview.loadComplete();
		}
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		switch (what) {
			case 0:
				Gson gson = new Gson();
				ConsumptionBean consumption = gson.fromJson(response.get(), ConsumptionBean.class);
				currentPage = consumption.getCurrentPage();
				totalPage = consumption.getTotalPage();
				List<ConsumptionBean.consumptionSum> pageBean = consumption.getPageBean();
				// An empty page hides the list and shows consumption_text in its place.
				// loadComplete is called here only in the branch that adds rows.
				if(pageBean.size() == 0){
					consumption_text.setVisibility(View.VISIBLE);
					consumption_listview.setVisibility(View.GONE);
				}else{
					consumption_text.setVisibility(View.GONE);
					consumption_listview.setVisibility(View.VISIBLE);
					consumption_lists.addAll(pageBean);
					consumptionAdapter.notifyDataSetChanged();
					consumption_listview.loadComplete();
				}
				break;
		}
	}

	@Override
	public void onFailed(int what, Response<String> response) {
		// The list is told loading has ended even though no rows arrived.
		consumption_listview.loadComplete();
	}

}
