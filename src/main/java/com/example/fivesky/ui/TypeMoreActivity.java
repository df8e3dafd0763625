/*
 * Shows a paged list of books from the URL and title given in the launching intent, and opens
 * BookDetailActivity with the tapped book's bookId. The first request (code 0) replaces the list;
 * later ones (code 1), made by onLoad when the list reaches its end, append the next page. Each
 * response resets pageNumber and totalPage, which decide whether onLoad fetches more or reports
 * that everything is loaded.
 */
package com.example.fivesky.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.example.common.BaseActivity;
import com.example.fivesky.LoadListView;
import com.example.fivesky.R;
import com.example.fivesky.adapter.LibraryAdapter;
import com.example.fivesky.bean.OffGridBean;
import com.example.fivesky.bean.TypeMoreBean;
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

public class TypeMoreActivity extends BaseActivity implements HttpListener<String>, LoadListView.ILoadListener {
	private LoadListView typemoreLv;
	private ArrayList<OffGridBean.hitsBook> mDatas;
	private LibraryAdapter adapter;
	private Button type_back;
	private TextView title_text;
	/**
	 * Sent with each request and then overwritten by the server's current page from each response.
	 */
	private int pageNumber=1; //当前页
	/**
	 * Stays 0 until the first response, so an onLoad before then shows the all-loaded toast.
	 */
	private int totalPage;//总页数

	private String url;

	private String title;


	@Override
	public void initParms(Bundle parms) {
		mDatas = new ArrayList<>();
		url =getIntent().getStringExtra("url");
		title=getIntent().getStringExtra("title");


		Log.d("TypeMoreActivity","---->"+url+"----->title"+title);


	}

	@Override
	public int bindLayout() {
		return R.layout.type_more;
	}

	@Override
	public void initView(View view) {

		title_text = (TextView) view.findViewById(R.id.type_text);
		title_text.setText(title);

		type_back = (Button) view.findViewById(R.id.type_more_back);
		type_back.setOnClickListener(this);
		typemoreLv = (LoadListView) view.findViewById(R.id.type_more_lv);
		typemoreLv.setInterface(this);
		adapter = new LibraryAdapter(mDatas,getApplicationContext());
	    typemoreLv.setAdapter(adapter);

		typemoreLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TypeMoreActivity.this,BookDetailActivity.class);
				intent.putExtra("bookId", mDatas.get(position).getBookId());
				startActivity(intent);

			}
		});

	}

	@Override
	public void doBusiness(Context mContext) {
		getHttp(0);
	}

	@Override
	public void widgetClick(View v) {


		// Any click ends the screen; type_back is the only view this class gives the listener.
		finish();
	}


	//请求网络
	private void getHttp(int what) {
		// The same POST serves both the first load and each next page; only pageNumber changes.
		Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
		request.add("pageNumber",pageNumber);
		CallServer.getInstance().add(this,what,request,this,true,true);
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		switch (what){
			case 0:
				// A code 0 reply replaces the list, while code 1 below appends to it.
				mDatas.clear();	
				Gson gson  = new Gson();
				Log.d("TypeMoreActivity",response.get());
				TypeMoreBean bean = gson.fromJson(response.get(),TypeMoreBean.class);
				pageNumber = bean.getCurrentPage();
				totalPage = bean.getTotalPage();
				List<OffGridBean.hitsBook> list  = bean.getBookList();
				String imageUrl = bean.getImageUrl();
				adapter.setImageUrl(imageUrl);
				mDatas.addAll(list);
				adapter.notifyDataSetInvalidated();
				break;
			case 1:		
				Gson gson1  = new Gson();
				Log.d("TypeMoreActivity",response.get());
				TypeMoreBean bean1 = gson1.fromJson(response.get(),TypeMoreBean.class);
				pageNumber = bean1.getCurrentPage();
				totalPage = bean1.getTotalPage();
				List<OffGridBean.hitsBook> list1  = bean1.getBookList();
				String imageUrl1 = bean1.getImageUrl();
				adapter.setImageUrl(imageUrl1);
				mDatas.addAll(list1);
				adapter.notifyDataSetChanged();
				// Ends the list's loading state once the new page is in.
				typemoreLv.loadComplete();

				break;

		}

	}

	@Override
	public void onFailed(int what, Response<String> response) {
		// A next page that did not come is asked for again on the next scroll.
		if (what == 1) {
			pageNumber--;
			typemoreLv.loadComplete();
		}
	}



	@Override
	public void onLoad() {
		// With pageNumber 2 and totalPage 3, page 3 is requested; once pageNumber reaches 3 the
		// all-loaded toast shows instead.
		if(pageNumber<totalPage){
			pageNumber++;
			getHttp(1);
		}else{
			AndroidTool.getToast(this,"数据全部加载完成");
			typemoreLv.loadComplete();

		}
		
	}
}
