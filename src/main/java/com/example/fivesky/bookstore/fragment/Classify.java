/*
 * Shows book categories in a grid filled by one GET request. onCreateView inflates the layout,
 * sets isPrepared, builds the views and calls lazyLoad, which starts loading only when the
 * inherited isVisible flag is also set; a pull on the refresh layout sends the same request again.
 * Each successful reply with what 0 replaces the grid's list and image URL. Tapping a cell opens
 * LibraryActivity with that category's type name and order value.
 */
package com.example.fivesky.bookstore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.example.common.BaseFragment;
import com.example.fivesky.R;
import com.example.fivesky.adapter.ClassifyAdapter;
import com.example.fivesky.bean.ClassifyBean;
import com.example.fivesky.nohttp.CallServer;
import com.example.fivesky.nohttp.HttpListener;
import com.example.fivesky.ui.LibraryActivity;
import com.example.fivesky.util.AutoUtils;
import com.example.swiprefreshviewdemo.Utils.SwipyRefreshLayout;
import com.example.swiprefreshviewdemo.Utils.SwipyRefreshLayoutDirection;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class Classify extends BaseFragment implements HttpListener<String> {
	private ClassifyAdapter adapter;
	private List<ClassifyBean.bookType> lists;
	private GridView mgridView;
	private SwipyRefreshLayout classify_item_refresh;

	private boolean isPrepared;
	private Boolean isEvent=true;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, layout parameters declared on the layout's root element are not
		// applied.
		View view = inflater.inflate(R.layout.classify_xml, null);
		AutoUtils.auto(getActivity());
		isPrepared = true;
		initViews(view);
		// lazyLoad must come after initViews because it posts through classify_item_refresh, which
		// stays null until initViews assigns it.
		lazyLoad();
		return view;
	}

	private int currentCode = 6;//默认6分类

	private void initViews(View view) {
		classify_item_refresh = (SwipyRefreshLayout) view.findViewById(R.id.classify_item_refresh);
		classify_item_refresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				classify_item_refresh.setRefreshing(true);
				getNohttp();
			}
		});
		mgridView = (GridView) view.findViewById(R.id.classify_gv);
		lists = new ArrayList<>();
		adapter = new ClassifyAdapter(lists, getActivity());
		mgridView.setAdapter(adapter);
		mgridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), LibraryActivity.class);
				// position is used directly as an index into lists, so lists must hold the rows in
				// the order the grid shows them.
				intent.putExtra("type", lists.get(position).getTypeName());
				intent.putExtra("typeOrderby", lists.get(position).getTypeOrderby());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
		// View.post queues the runnable on the UI thread, so the spinner and request start after
		// the current view setup finishes rather than inside onCreateView.
		classify_item_refresh.post(new Runnable() {
			@Override
			public void run() {
				classify_item_refresh.setRefreshing(true);
				getNohttp();
			}
		});
	}
	public void getNohttp() {
		String url ="https://books.example:8443/app/all/category";
		Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
		// The request id 0 is the what value onSucceed switches on; a reply with any other id
		// falls through that switch untouched.
		CallServer.getInstance().add(getActivity(), 0, request, this, true, false);
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		switch (what) {
			case 0:
				// The spinner is stopped before parsing, so it stops even if parsing or the list
				// update that follows throws.
				classify_item_refresh.setRefreshing(false);
				lists.clear();
				Gson gson = new Gson();
				ClassifyBean bean = gson.fromJson(response.get(), ClassifyBean.class);
				String imageUrl = bean.getImageUrl();
				adapter.setImageUrl(imageUrl);
				// addAll needs a non-null list, so the reply must contain book types.
				List<ClassifyBean.bookType> list = bean.getBookTypes();
				lists.addAll(list);
				adapter.notifyDataSetChanged();
				break;

		}
	}

	@Override
	public void onFailed(int what, Response<String> response) {
		classify_item_refresh.setRefreshing(false);
	}
}
