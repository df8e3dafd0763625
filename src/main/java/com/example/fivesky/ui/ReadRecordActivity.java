/*
 * Paged list of the signed-in user's reading records. Every request goes to one GET endpoint with
 * the user name and currentPage, and the request code tells onSucceed what to do: 0 (first load
 * and onLoad's next page) appends to mLists, while 1 (pull-to-refresh) clears mLists and starts
 * again at page 1. Each reply resets currentPage and totalPage from the server, and onLoad
 * compares them to decide whether another page exists. Tapping a row opens the book's details, and
 * the adapter's row callback opens the reader at the recorded chapter.
 */
package com.example.fivesky.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.example.common.BaseActivity;
import com.example.common.Data;
import com.example.fivesky.LoadListView;
import com.example.fivesky.R;
import com.example.fivesky.adapter.ReadRecordAdapter;
import com.example.fivesky.bean.ReadRecordBean;
import com.example.fivesky.guide.activity.MainActivity;
import com.example.fivesky.nohttp.CallServer;
import com.example.fivesky.nohttp.DeleteBookListener;
import com.example.fivesky.nohttp.HttpListener;
import com.example.fivesky.util.AndroidTool;
import com.example.swiprefreshviewdemo.Utils.SwipyRefreshLayout;
import com.example.swiprefreshviewdemo.Utils.SwipyRefreshLayoutDirection;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class ReadRecordActivity extends BaseActivity implements
		HttpListener<String>, LoadListView.ILoadListener, DeleteBookListener {
	private Button back, home;
	private TextView title, reading_record_tv;
	private SwipyRefreshLayout refresh_sl;
	private LoadListView mListView;

	private ReadRecordAdapter adapter;
	/**
	 * When it is empty, initView only shows a toast and sends no first request.
	 */
	private String userName;// 实现判断是否已经登录
	/**
	 * Starts at 1 and is then overwritten by the page number the server reports in each reply.
	 */
	private int currentPage = 1;// 每次翻页时使用来区别当前页数
	private int totalPage;

	/**
	 * This one list backs ReadRecordAdapter, so every append or clear has to be followed by
	 * notifyDataSetChanged before the view shows it.
	 */
	private List<ReadRecordBean.readBean> mLists = new ArrayList<ReadRecordBean.readBean>();
	private Data data;// 用来实现页面的跳动

	@Override
	public void initParms(Bundle parms) {
		data = (Data) getApplication();
		userName = data.getUserName();
	}

	@Override
	public int bindLayout() {
		return R.layout.reading_record_xml;
	}

	@Override
	public void initView(View view) {
		back = (Button) findViewById(R.id.about_return);
		back.setOnClickListener(this);
		home = (Button) findViewById(R.id.about_imageButton1);
		home.setOnClickListener(this);
		title = (TextView) findViewById(R.id.textView1);
		title.setText("阅读记录");

		reading_record_tv = (TextView) findViewById(R.id.reading_record_tv);
		if (TextUtils.isEmpty(userName)) {
			AndroidTool.getToast(this, "请先登录");
		} else {
			getNohttp(0);
		}

		refresh_sl = (SwipyRefreshLayout) findViewById(R.id.read_record_refresh_sl);

		mListView = (LoadListView) findViewById(R.id.read_record_lv);
		mListView.setInterface(this);
		adapter = new ReadRecordAdapter(mLists, this, this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ReadRecordActivity.this,
						BookDetailActivity.class);
				// The position indexes mLists directly, so rows must keep the same order as the
				// adapter's data.
				intent.putExtra("bookId", mLists.get(position).getBookId());
				startActivity(intent);
			}

		});
		mListView.setAdapter(adapter);

		refresh_sl
				.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh(SwipyRefreshLayoutDirection direction) {
						// Resetting to page 1 before the request makes refresh fetch the first
						// page, and code 1 makes onSucceed replace the list instead of appending
						// to it.
						currentPage = 1;
						getNohttp(1);

					}
				});
	}

	@Override
	public void doBusiness(Context mContext) {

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

	/**
	 * The what value picks append (0) or replace (1) in onSucceed; pageNumber is read from
	 * currentPage at call time, so callers set currentPage first.
	 */
	public void getNohttp(int what) {
		Request<String> request = NoHttp
				.createStringRequest(
						"https://app.bookserver.example:8443/app/myCollection/myblog",
						RequestMethod.GET);

		request.add("userName", userName);
		request.add("pageNumber", currentPage);
		CallServer.getInstance().add(this, what, request, this, true, true);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Same status 0 that the back button records.
		data.setStatus(0);
	}

	@Override
	public void onLoad() {
		// Example: with currentPage 2 and totalPage 3 it asks for page 3; that reply sets
		// currentPage to 3, so the next call finds 3 < 3 false, shows the "all data loaded" toast
		// and ends the footer. totalPage is 0 until the first reply, so an earlier call only shows
		// the toast.
		if (currentPage < totalPage) {
			currentPage++;
			getNohttp(0);
		} else {
			AndroidTool.getToast(this, "数据全部加载完成");
			mListView.loadComplete();
		}

	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		Gson gson = new Gson();
		switch (what) {
		case 0:
			ReadRecordBean bean = gson.fromJson(response.get(),
					ReadRecordBean.class);
			String imgUrl = bean.getImageUrl();
			currentPage = bean.getCurrentPage();
			totalPage = bean.getTotalPage();
			List<ReadRecordBean.readBean> list = bean.getPageBean();
			// An empty page shows the empty-state text view; rows already in mLists are kept.
			if (list.size() == 0) {
				AndroidTool.getToast(this, "当前你还没有阅读记录");
				reading_record_tv.setVisibility(View.VISIBLE);
			} else {
				mLists.addAll(list);
				// 发送适配器
				adapter.setImageUrl(imgUrl);
				adapter.notifyDataSetChanged();
				// Ends the footer loading state that onLoad started, so another page can be
				// requested.
				mListView.loadComplete();
			}


			break;
		case 1:
			// The list is cleared before parsing, so it stays empty (and the list is told) if the
			// refreshed result has no rows.
			mLists.clear();
			ReadRecordBean beanzw = gson.fromJson(response.get(),
					ReadRecordBean.class);
			String imgUrlzw = beanzw.getImageUrl();
			currentPage = beanzw.getCurrentPage();
			totalPage = beanzw.getTotalPage();
			List<ReadRecordBean.readBean> listzw = beanzw.getPageBean();
			if (listzw.size() == 0) {
				AndroidTool.getToast(this, "当前你还没有阅读记录");
				adapter.notifyDataSetChanged();
				// Both refresh branches stop the pull-to-refresh spinner once the list is updated.
				refresh_sl.setRefreshing(false);
			} else {
				mLists.addAll(listzw);
				// 发送适配器
				adapter.setImageUrl(imgUrlzw);
				adapter.notifyDataSetChanged();
				refresh_sl.setRefreshing(false);

			}
			break;
		}

	}

	@Override
	public void onFailed(int what, Response<String> response) {
		// Both indicators are stopped because the failed request could have been a load-more or a
		// refresh.
		mListView.loadComplete();
		refresh_sl.setRefreshing(false);
	}

	@Override
	public void onDeleteClick(View v, int i) {
		Intent intent = new Intent(ReadRecordActivity.this,
				BookReadActivity.class);
		intent.putExtra("userName", userName);
		intent.putExtra("bookId", mLists.get(i).getBookId());
		intent.putExtra("chapterId", mLists.get(i).getChapterId());
		intent.putExtra("way", 1);
		startActivity(intent);
	}
}
