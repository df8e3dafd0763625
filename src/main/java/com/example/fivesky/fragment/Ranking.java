/*
 * Shows ranked books: a fixed left list of five ranking categories picks a server endpoint, and a
 * paged right list shows that ranking's books. The chosen endpoint is kept in url, and every
 * request goes through getNohttp with a code that onSucceed branches on. Code 0 appends the next
 * page for onLoad, code 1 replaces the list with a random page on pull-to-refresh, and code 2
 * replaces it with page 1 on first show or when the category changes. The currentPage and
 * totalPage values from the responses decide whether onLoad asks for more.
 */
package com.example.fivesky.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.fivesky.LoadListView;
import com.example.fivesky.LoadListView.ILoadListener;
import com.example.fivesky.R;
import com.example.fivesky.adapter.RankNumberAdapter;
import com.example.fivesky.adapter.RankTypeAdapter;
import com.example.fivesky.bean.RankBean;
import com.example.fivesky.bean.RankBean.ListBook;
import com.example.fivesky.bean.RankBean.book;
import com.example.fivesky.guide.activity.GenderTools;
import com.example.fivesky.nohttp.CallServer;
import com.example.fivesky.nohttp.HttpListener;
import com.example.fivesky.ui.BookDetailActivity;
import com.example.fivesky.ui.BookSearchActivity;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排行榜界面
 */
public class Ranking extends Fragment implements HttpListener<String>,ILoadListener{

	private ListView mListType;
	private LoadListView mListNumber;
	/**
	 * Category titles stored as maps under "name"; their order must match the positions that the
	 * category click handler maps to endpoints.
	 */
	private List<Map<String, String>> mlists;
	private RankTypeAdapter Type_Adapter;
	private RankNumberAdapter Number_adapter;
	/**
	 * Backing list for the right-hand adapter; it is changed in place and then the adapter is
	 * notified.
	 */
	private List<book> NumberLists = new ArrayList<book>();
	/**
	 * Page last shown; only responses change it, apart from the reset to 1 when the category
	 * changes.
	 */
	private int currentPage = 1;
	/**
	 * Endpoint of the selected ranking; the first load, onLoad and pull-to-refresh all reuse it.
	 */
	private String url;
	private int mPosition = 0;
	private Request<String> request;
	/**
	 * Total pages, updated by codes 0 and 2 but not by the random refresh.
	 */
	private int totalPage;
	private String imageUrl;
	private SwipyRefreshLayout rank_refresh_sl;
	private ImageView ranking_search_xml;
	private String gender;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		gender = GenderTools.GENDER;
		FragmentUtil.setTheme(getActivity(), gender);
		View view = inflater.inflate(R.layout.ranking_xml, null);
		// Runs before initViews because the category adapter is built from mlists.
		initDataType();
		initViews(view);
		return view;
	}

	/*
	 * 初始化左侧列表
	 */
	private void initDataType() {
		mlists = new ArrayList<Map<String, String>>();
		String[] titles = { "男生榜","女生榜","收藏榜","点击榜","完本榜" };
		for (int i = 0; i < titles.length; i++) {
			Map<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("name", titles[i]);
			mlists.add(hashMap);
		}

	}

	private void initViews(View view) {
		mListType = (ListView) view.findViewById(R.id.rank_type_lv);
		mListNumber = (LoadListView) view.findViewById(R.id.rank_Number_lv);
		mListNumber.setInterface(this);
		

		// 适配左侧列表
		Type_Adapter = new RankTypeAdapter(mlists, getActivity());
		mListType.setAdapter(Type_Adapter);
		// The adapter's selected position is read and written back, while url starts as the first
		// category's endpoint whatever that position is.
		mPosition = Type_Adapter.getmPosition();
		url = "https://app.novelshelf.example:8443/app/myranking/manranklist";
		
		ranking_search_xml = (ImageView) view.findViewById(R.id.ranking_search_xml);
		ranking_search_xml.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),BookSearchActivity.class);
				startActivity(intent);
			}
		});
		Type_Adapter.setmPosition(mPosition);
		rank_refresh_sl = (SwipyRefreshLayout) view.findViewById(R.id.rank_refresh_sl);
		// First load when shown: page 1 with code 2, which replaces the list.
		rank_refresh_sl.post(new Runnable() {
			
			@Override
			public void run() {
				//第一次进来加载
				rank_refresh_sl.setRefreshing(true);
				getNohttp(url, currentPage, 2);
			}
		});
		
		
		rank_refresh_sl.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				//随机数刷新
				int Page = (int) (1 + Math.random() * (totalPage - 1));
				getNohttp(url, Page, 1);
			}
		});
		// 适配右侧列表
		Number_adapter = new RankNumberAdapter(NumberLists, getActivity());
		mListNumber.setAdapter(Number_adapter);
		//点击每个子条目跳转到详情页面
		mListNumber.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), BookDetailActivity.class);
				intent.putExtra("bookId", NumberLists.get(position).getBookId());
				startActivity(intent);
			}
		});

		// 左侧列表每个条目的点击事件
		mListType.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Selecting a category sets its endpoint, resets currentPage to 1 and reloads with
				// code 2.
				Type_Adapter.setmPosition(position);
				// 对每个左侧列表设置对应的右侧列表
				if (position == 0) {
					url = "https://app.novelshelf.example:8443/app/myranking/manranklist";
					currentPage = 1;
				} else if (position == 1) {
					url = "https://app.novelshelf.example:8443/app/myranking/femaleRanklist";
					currentPage = 1;
				} else if (position == 2) {
					url = "https://app.novelshelf.example:8443/app/myranking/collectionList";
					currentPage = 1;
				} else if (position == 3) {
					url = "https://app.novelshelf.example:8443/app/myranking/bookhitsList";
					currentPage = 1;
				} else if (position == 4) {
					url = "https://app.novelshelf.example:8443/app/myranking/bookAllList";
					currentPage = 1;
				}
				//刷新加载
				rank_refresh_sl.post(new Runnable() {
					
					@Override
					public void run() {
						rank_refresh_sl.setRefreshing(true);
						getNohttp(url, currentPage, 2);
					}
				});
				
				// Redraws the left list so the new selection shows.
				Type_Adapter.notifyDataSetChanged();
			}
		});

	}

	/*
	 * 网络请求加载数据
	 */
	public void getNohttp(String url,int currentPage,int what) {
		// POST with pageNumber only; the parameter shadows the currentPage field, which this
		// method leaves untouched.
		request = NoHttp.createStringRequest(url, RequestMethod.POST);
		request.add("pageNumber", currentPage);
		CallServer.getInstance().add(getActivity(), what, request, this, true,false);
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		Gson gson = new Gson();
		switch (what) {
			case 0:
				RankBean bean = gson.fromJson(response.get(), RankBean.class);
				System.out.println("--->"+response.get());
				imageUrl = bean.getImageUrl();
				// Every endpoint's response is read through getManranklist, whichever category is
				// selected.
				ListBook listBook = bean.getManranklist();
				currentPage = listBook.getCurrentPage();//当前页
				totalPage = listBook.getTotalPage();//总页数
				List<book> list = listBook.getList();//封装数据
				
				Number_adapter.setImageUrl(imageUrl);//图片地址
				// Appends after the rows already shown, then resets the footer.
				NumberLists.addAll(list);
				rank_refresh_sl.setRefreshing(false);
				Number_adapter.notifyDataSetChanged();
				mListNumber.loadComplete();
				break;
			case 1:
				// currentPage becomes the random page shown, so a later onLoad continues after it.
				NumberLists.clear();
				RankBean bean1 = gson.fromJson(response.get(), RankBean.class);
				imageUrl = bean1.getImageUrl();
				ListBook listBook1 = bean1.getManranklist();
				currentPage = listBook1.getCurrentPage();//当前页
				List<book> list1 = listBook1.getList();//封装数据
				
				Number_adapter.setImageUrl(imageUrl);//图片地址
				NumberLists.addAll(list1);
				rank_refresh_sl.setRefreshing(false);
				Number_adapter.notifyDataSetInvalidated();
				break;
			// Replaces the list with page 1 of the selected endpoint; totalPage is updated here so
			// onLoad knows when to stop.
			case 2:
				rank_refresh_sl.setRefreshing(false);
				NumberLists.clear();
				RankBean bean2 = gson.fromJson(response.get(), RankBean.class);
				imageUrl = bean2.getImageUrl();
				ListBook listBook2 = bean2.getManranklist();
				currentPage = listBook2.getCurrentPage();//当前页
				totalPage = listBook2.getTotalPage();//总页数
				List<book> list2 = listBook2.getList();//封装数据
				
				Number_adapter.setImageUrl(imageUrl);//图片地址
				NumberLists.addAll(list2);
				Number_adapter.notifyDataSetInvalidated();
				break;
		}
	}

	@Override
	public void onFailed(int what, Response<String> response) {
		// Whichever code failed, both the footer and the spinner are reset so the user can try
		// again.
		AndroidTool.getToast(getActivity(), "网络加载异常，请重试");
		mListNumber.loadComplete();
		rank_refresh_sl.setRefreshing(false);
	}

	/**
	 * 加载数据
	 */
	@Override
	public void onLoad() {
		if (currentPage < totalPage) {
			// currentPage moves only when the page arrives, so a failed load is asked for again.
			getNohttp(url, currentPage + 1, 0);
		} else {
			// Also reached before the first response, while totalPage is still 0.
			AndroidTool.getToast(getActivity(), "数据全部加载完成");
			mListNumber.loadComplete();
		}
	}
}
