/*
 * Shows the logged-in user's bookshelf as a paged list, with pull-to-refresh, load-more on scroll,
 * opening a book's details or last chapter, and deleting a book. Every request goes through
 * getNohttp or getDeleteNohttp with a request code, and onSucceed and onFailed branch on that
 * code: 0 appends the next page, 1 is a delete, and 2 replaces the list with page 1. The
 * currentPage and totalPage fields are shared by these paths and overwritten from each page
 * response. onResume always restarts at page 1, so a full reload follows every return to this
 * screen.
 */
package com.example.fivesky.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.common.Data;
import com.example.fivesky.LoadListView;
import com.example.fivesky.LoadListView.ILoadListener;
import com.example.fivesky.R;
import com.example.fivesky.adapter.MyBookShelfAdapter;
import com.example.fivesky.bean.MyBookShelfBean;
import com.example.fivesky.bean.MyBookShelfBean.bookshelfBean;
import com.example.fivesky.guide.activity.GenderTools;
import com.example.fivesky.nohttp.CallServer;
import com.example.fivesky.nohttp.DeleteBookListener;
import com.example.fivesky.nohttp.HttpListener;
import com.example.fivesky.ui.BookDetailActivity;
import com.example.fivesky.ui.BookReadActivity;
import com.example.fivesky.ui.BookSearchActivity;
import com.example.fivesky.ui.LoginActivity;
import com.example.fivesky.util.AndroidTool;
import com.example.swiprefreshviewdemo.Utils.SwipyRefreshLayout;
import com.example.swiprefreshviewdemo.Utils.SwipyRefreshLayout.OnRefreshListener;
import com.example.swiprefreshviewdemo.Utils.SwipyRefreshLayoutDirection;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的书架
 */
public class MyBookShelf extends Fragment implements ILoadListener,HttpListener<String>,DeleteBookListener {

	/**
	 * Load-more list view, which calls back into onLoad through setInterface(this); loadComplete
	 * must be called after each code 0 load, whether it succeeds or fails, to reset its footer.
	 */
	private LoadListView mListview;
	private SwipyRefreshLayout refresh;
	private MyBookShelfAdapter adapter;
	/**
	 * Backing list handed to the adapter; the fragment changes it in place and then notifies the
	 * adapter, and row positions index straight into it.
	 */
	private List<bookshelfBean> mLists = new ArrayList<bookshelfBean>();
	private String userName;
	/**
	 * 1-based page number of the last page shown; onLoad advances it before sending a request, and
	 * onFailed takes it back for code 0.
	 */
	private int currentPage = 1;
	/**
	 * Set only from code 0 and code 2 responses; before the first one it is 0, so onLoad just
	 * reports that everything has loaded.
	 */
	private int totalPage;
	/**
	 * Position and list size captured in onDeleteClick, then read when the delete response
	 * arrives.
	 */
	private int deletePosition;
	private int totalItemCount;
	private TextView my_bookshelf_tv;
	private ImageView bookshelf_search_xml;
	private String gender;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		gender = GenderTools.GENDER;
		FragmentUtil.setTheme(getActivity(), gender);
		view = inflater.inflate(R.layout.my_bookshelf, null);
		initView(view);
		return view;
	}
	/*
	 * 网络请求返回给服务器拿数据
	 * 刷新数据
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The shelf is reloaded from page 1 on every resume, and any pages loaded by scrolling are
		// dropped when the code 2 response clears the list.
		currentPage = 1;
		Data data = (Data) getActivity().getApplication();
		userName = data.getUserName();
		if(TextUtils.isEmpty(userName)){
			AndroidTool.getToast(getActivity(), "请先登录");
			// With no user, the list is emptied so no books from an earlier load stay on screen.
			mLists.clear();
			adapter.notifyDataSetChanged();
		}else{
			// Posted to the view's queue, so the spinner and the request start after the current
			// UI pass.
			refresh.post(new Runnable() {
				
				@Override
				public void run() {
					refresh.setRefreshing(true);
					getNohttp(2);
				}
			});
		}
	}
	
	/**
	 * Root view from onCreateView; initView receives it as a parameter of the same name.
	 */
	View view;
	private void initView(View view) {
		my_bookshelf_tv = (TextView) view.findViewById(R.id.my_bookshelf_tv);
		refresh = (SwipyRefreshLayout) view.findViewById(R.id.my_bookshelf_refresh_sl);
		refresh.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				refresh.setRefreshing(true);
				// A pull in either direction reloads from page 1 rather than loading more.
				currentPage = 1;
				getNohttp(2);
			}
		});
		
		bookshelf_search_xml = (ImageView) view.findViewById(R.id.bookshelf_search_xml);
		bookshelf_search_xml.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),BookSearchActivity.class);
				startActivity(intent);
			}
		});
		/*
		 * 获取用户名
		 * 如果用户名为空，跳转界面
		 */
		Data data = (Data) getActivity().getApplication();
		userName = data.getUserName();
		// This check runs once per view creation and opens the login screen; onResume repeats the
		// check without navigating.
		if(TextUtils.isEmpty(userName)){
			AndroidTool.getToast(getActivity(), "请先登录");
			mLists.clear();
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		}
		
		mListview = (LoadListView) view.findViewById(R.id.my_bookshelf_lv);
		mListview.setInterface(this);
		// The fragment is passed as DeleteBookListener, so taps on the row buttons come back to
		// onDeleteClick.
		adapter = new MyBookShelfAdapter(mLists, getActivity(),this);
		mListview.setAdapter(adapter);
		
		//点击每个子条目时候跳转显示书本的详情界面
		mListview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), BookDetailActivity.class);
				intent.putExtra("bookId", mLists.get(position).getBookId());
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 加载数据
	 */
	public void getNohttp(int what) {
		// GET with the user name and currentPage; the reply arrives in onSucceed or onFailed under
		// the given code.
		Request<String> request = NoHttp.createStringRequest("https://app.novelshelf.example:8443/app/myCollection/mybook", RequestMethod.GET);
		request.add("userName", userName);
		request.add("pageNumber", currentPage);
		CallServer.getInstance().add(getActivity(), what, request, this, true,false);
	}


	@Override
	public void onLoad() {
		// Example: with currentPage 2 and totalPage 3, page 3 is requested with code 0 and
		// appended.
		if (currentPage < totalPage) {
			currentPage++;
			getNohttp(0);
		} else {
			AndroidTool.getToast(getActivity(), "数据全部加载完成");
			mListview.loadComplete();
		}
	}
	@Override
	public void onSucceed(int what, Response<String> response) {
		// 请求成功
		Gson gson = new Gson();
		// Every successful code stops the spinner.
		refresh.setRefreshing(false);
		switch (what) {
		case 0:
			// The server's currentPage and totalPage overwrite the local values, and the page's
			// books are appended after those already shown.
			MyBookShelfBean bean = gson.fromJson(response.get(), MyBookShelfBean.class);
			currentPage = bean.getCurrentPage();
			String imgUrl = bean.getImageUrl();
			totalPage = bean.getTotalPage();
			List<bookshelfBean> list = bean.getPageBean();

			mLists.addAll(list);
			adapter.setImageUrl(imgUrl);
			adapter.notifyDataSetChanged();

			/*
			 * mListView加载完成，重置状态
			 */
			mListview.loadComplete();
			break;
		case 1:
			try {
				JSONObject obj = new JSONObject(response.get());
				String msg = obj.getString("msg");
				AndroidTool.getToast(getActivity(), msg);
				// totalItemCount is recorded at delete time in onDeleteClick. At 10 or more the
				// row is dropped locally and the last page shown is fetched again, as the server's
				// pages now start one book later; below that the shelf is fetched again from page 1.
				if(totalItemCount >= 10){
					mLists.remove(deletePosition);
					// Example: with currentPage 3 and 30 rows, deleting row 4 leaves 29; indices
					// 20 to 28 are cleared, leaving pages 1 and 2, and page 3 is fetched again
					// with code 0 and appended. Math.min keeps the start index within the list.
					mLists.subList(Math.min((currentPage - 1) * 10, mLists.size()), mLists.size()).clear();
					getNohttp(0);
					adapter.notifyDataSetChanged();
				}else{
					// Fewer than ten rows: the shelf is reloaded from page 1 with code 2.
					currentPage = 1;
					refresh.post(new Runnable() {
						
						@Override
						public void run() {
							refresh.setRefreshing(false);
							getNohttp(2);
						}
					});
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			// Code 2 replaces the whole list with the first page.
			mLists.clear();
			MyBookShelfBean bean1 = gson.fromJson(response.get(), MyBookShelfBean.class);

			currentPage = bean1.getCurrentPage();
			String imgUrl1 = bean1.getImageUrl();
			totalPage = bean1.getTotalPage();
			List<bookshelfBean> list1 = bean1.getPageBean();
			// An empty first page shows the empty-shelf text, any other hides it; the list is still
			// cleared above.
			if(list1.size() == 0){
				my_bookshelf_tv.setVisibility(View.VISIBLE);
			}else{
				my_bookshelf_tv.setVisibility(View.GONE);
			}
			mLists.addAll(list1);
			adapter.setImageUrl(imgUrl1);
			adapter.notifyDataSetInvalidated();
			
			break;
		}
	}
	
	/**
	 * 删除网络请求
	 */
	public void getDeleteNohttp(final int position) {
		Request<String> request = NoHttp.createStringRequest("https://app.novelshelf.example:8443/app/myCollection/delColl", RequestMethod.GET);
		// collectionId, not bookId, identifies the shelf entry to delete; the reply comes back
		// under code 1.
		request.add("collectionId", mLists.get(position).getCollectionId());
		CallServer.getInstance().add(getActivity(), 1, request, this, true,true);
	}

	@Override
	public void onFailed(int what, Response<String> response) {
		// A failure can come from a page load, a refresh or a delete, so both the footer and the
		// spinner are reset; a failed page load gives back its page, to be asked for again.
		if (what == 0) currentPage--;
		mListview.loadComplete();
		refresh.setRefreshing(false);
	}

	@Override
	public void onDeleteClick(View v, final int position) {
		// Adapter rows report two views here: the last-chapter text opens the reader at the saved
		// chapter, and the delete icon removes the book.
		switch (v.getId()) {
		case R.id.my_bookshelf_lastchapter_tv:
			Intent intent = new Intent(getActivity(), BookReadActivity.class);
			intent.putExtra("userName", userName);
			intent.putExtra("bookId", mLists.get(position).getBookId());
			intent.putExtra("chapterId", mLists.get(position).getLastChapterId());
			startActivity(intent);
			
			break;
		case R.id.my_bookshelf_delete_iv:
			// The position and size recorded next are used only when the code 1 response arrives.
			getDeleteNohttp(position);
			deletePosition = position;
			
			// The count the list view reports, less two, is compared with 10 in onSucceed to
			// choose between trimming the list and a full reload.
			totalItemCount = mListview.getTotalItemCount()-2;
			break;

		}
	}

}
