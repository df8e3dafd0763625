/*
 * Shows a paged book list for one category and lets the user filter it by channel, completion
 * progress and sort order. Five query parameters are kept in fields: typeOrderby, pdt, rate, sort
 * and pageNumber. Every request sends all of them, and a request code tells onSucceed what to do
 * with the result. Code 0 replaces the list after a filter change or the first load. Code 1
 * appends the next page when LoadListView reaches the end. Code 2 replaces the list with a random
 * page on pull-to-refresh. One PopupWindow serves all three filter menus; menuIndex records which
 * menu is showing so the row handler knows which parameter to change.
 */
package com.example.fivesky.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.common.BaseActivity;
import com.example.common.Data;
import com.example.fivesky.LoadListView;
import com.example.fivesky.R;
import com.example.fivesky.adapter.LibraryAdapter;
import com.example.fivesky.adapter.LibraryPopAdapter;
import com.example.fivesky.bean.LibraryBean;
import com.example.fivesky.bean.OffGridBean;
import com.example.fivesky.guide.activity.GenderTools;
import com.example.fivesky.guide.activity.MainActivity;
import com.example.fivesky.nohttp.CallServer;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类
 */
public class LibraryActivity extends BaseActivity implements HttpListener<String>, LoadListView.ILoadListener {
	private LoadListView mListview;
	private ListView mPopListview;
	private LibraryAdapter adapter;
	private List<OffGridBean.hitsBook> mDatas;
	private Button back, home;
	private TextView title;
	private LibraryPopAdapter mMenuAdapter1;
	private LibraryPopAdapter mMenuAdapter2;
	private LibraryPopAdapter mMenuAdapter3;
	private List<Map<String, String>> mMenuData1;
	private List<Map<String, String>> mMenuData2;
	private List<Map<String, String>> mMenuData3;
	/**
	 * type is only the title text; typeOrderby is what the server receives as its "type"
	 * parameter.
	 */
	private String type, typeOrderby;
	private PopupWindow popupMenu;
	private View library_view;
	private String gender, color;
	/**
	 * Set by widgetClick to 0 (channel), 1 (progress) or 2 (sort) and read by the popup row
	 * handler.
	 */
	private int menuIndex = 0;
	/**
	 * Filter values as the server receives them; "0" means no filter, and each is reset to "0"
	 * when its menu row is tapped twice.
	 */
	private String pdt = "0", sort = "0", rate = "0";
	/**
	 * Taken from the server's currentPage after each success, and raised by onLoad before a
	 * next-page request.
	 */
	private int pageNumber = 1;
	private SwipyRefreshLayout refresh;
	private TextView supplier_list_product_tv;
	private TextView supplier_list_sort_tv;
	private TextView supplier_list_activity_tv;
	private LinearLayout supplier_list_product;
	private LinearLayout supplier_list_sort;
	private LinearLayout supplier_list_activity;

	private Data data;
	private int code;
	/**
	 * Stays 0 until the first response arrives, so onLoad falls into its "all loaded" branch
	 * before then.
	 */
	private int totalPage;

	@Override
	public void initParms(Bundle parms) {
		data  = (Data) getApplication();
		code = getIntent().getIntExtra("code", 0);
		// The "code" extra defaults to 0 when absent and is passed on to Data unchanged.
		data.setCurrentLocation(code);
		gender = GenderTools.GENDER;
		// The highlight colour is chosen once here and used for the active filter label and the
		// menu adapters. Any gender value other than "female" gets the green colour.
		if (gender.equals("female")) {
			color = "#f87c8a";
		} else {
			color = "#6FBA68";
		}
		mMenuData1 = new ArrayList<Map<String, String>>();
		// Each menu row is a map with a single "name" key. The popup handler reads that key, and
		// for the channel menu compares it with these exact strings.
		String[] menuStr1 = new String[]{"全部", "男生频道", "女生频道"};
		for (int i = 0; i < menuStr1.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", menuStr1[i]);
			mMenuData1.add(map);
		}
		mMenuData2 = new ArrayList<Map<String, String>>();
		String[] menuStr2 = new String[]{"全部", "未完结", "已完结"};
		for (int i = 0; i < menuStr2.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", menuStr2[i]);
			mMenuData2.add(map);
		}
		mMenuData3 = new ArrayList<Map<String, String>>();
		String[] menuStr3 = new String[]{"默认", "字数", "点击", "收藏"};
		for (int i = 0; i < menuStr3.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", menuStr3[i]);
			mMenuData3.add(map);
		}

		type = getIntent().getExtras().getString("type");
		typeOrderby = getIntent().getExtras().getString("typeOrderby");
		mDatas = new ArrayList<>();
		data  = (Data) getApplication();
	}

	@Override
	public int bindLayout() {
		return R.layout.library_xml;
	}

	@Override
	public void initView(View view) {
		back = (Button) findViewById(R.id.about_return);
		back.setOnClickListener(this);
		home = (Button) findViewById(R.id.about_imageButton1);
		home.setOnClickListener(this);
		title = (TextView) findViewById(R.id.textView1);
		title.setText(type);
		library_view = findViewById(R.id.library_view);
		// Loads page 1 with code 0, so the list starts empty and is then replaced.
		getNohttp(pageNumber, 0);

		refresh = (SwipyRefreshLayout) findViewById(R.id.library_item_refresh);
		refresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(final SwipyRefreshLayoutDirection direction) {
				// Pull-to-refresh loads a random page, not the next one: for totalPage 10 this gives
				// 1 to 10. While totalPage is still 0 it is always 1.
				final int randomPageNumber = ((int) (1+Math.random()*totalPage));
				getNohttpMost(randomPageNumber, 2);
			}
		});

		supplier_list_product_tv = (TextView) findViewById(R.id.supplier_list_product_tv);
		supplier_list_sort_tv = (TextView) findViewById(R.id.supplier_list_sort_tv);
		supplier_list_activity_tv = (TextView) findViewById(R.id.supplier_list_activity_tv);
		supplier_list_product = (LinearLayout) findViewById(R.id.supplier_list_product);
		supplier_list_product.setOnClickListener(this);
		supplier_list_sort = (LinearLayout) findViewById(R.id.supplier_list_sort);
		supplier_list_sort.setOnClickListener(this);
		supplier_list_activity = (LinearLayout) findViewById(R.id.supplier_list_activity);
		supplier_list_activity.setOnClickListener(this);
		// Looks up the same view again as the refresh field assigned above, which onSucceed and
		// onFailed then use.
		refresh = (SwipyRefreshLayout) findViewById(R.id.library_item_refresh);
		mListview = (LoadListView) findViewById(R.id.library_item_lv);
		// Registers this activity as the load-more callback, so reaching the list end calls
		// onLoad.
		mListview.setInterface(this);
		adapter = new LibraryAdapter(mDatas, getApplicationContext());
		mListview.setAdapter(adapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(LibraryActivity.this, BookDetailActivity.class);
				intent.putExtra("bookId", mDatas.get(position).getBookId());
				startActivity(intent);
			}
		});
		initPopMenu();
	}

	@Override
	public void doBusiness(Context mContext) {
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.supplier_list_product:
			// All three branches share one list view and one popup. Each swaps in its own adapter,
			// highlights its label, and records menuIndex so a row tap applies to the right
			// filter.
			supplier_list_product_tv.setTextColor(Color.parseColor(color));
			mPopListview.setAdapter(mMenuAdapter1);
			popupMenu.showAsDropDown(library_view, 0, 2);
			menuIndex = 0;
			break;
		case R.id.supplier_list_sort:
			supplier_list_sort_tv.setTextColor(Color.parseColor(color));
			mPopListview.setAdapter(mMenuAdapter2);
			popupMenu.showAsDropDown(library_view, 0, 2);
			menuIndex = 1;
			break;
		case R.id.supplier_list_activity:
			supplier_list_activity_tv.setTextColor(Color.parseColor(color));
			mPopListview.setAdapter(mMenuAdapter3);
			popupMenu.showAsDropDown(library_view, 0, 2);
			menuIndex = 2;
			break;
		case R.id.about_return:
			data.setStatus(0);
			finish();
			break;
		case R.id.about_imageButton1:
			data.setStatus(1);
			startActivity(MainActivity.class);
			// Unlike the back button, this branch does not call finish.
			break;
		}
	}
	/**
	 * Builds the same query as getNohttp and differs only in the last flag passed to CallServer.
	 * This variant is used for load-more (code 1) and pull-to-refresh (code 2).
	 */
	public void getNohttpMost(int pageNumber,int what){
		Request<String> request = NoHttp.createStringRequest("https://app.bookstore.example:8443/app/all/index", RequestMethod.GET);
		request.add("type",typeOrderby);
		request.add("pdt",pdt);
		request.add("sort",sort);
		request.add("rate",rate);
		request.add("pageNumber",pageNumber);
		CallServer.getInstance().add(this, what, request,this,true,false);
	}
	/**
	 * Used for the first load and every filter change, always with code 0, so the list is
	 * replaced.
	 */
	public void getNohttp(int pageNumber,int what){
		Request<String> request = NoHttp.createStringRequest("https://app.bookstore.example:8443/app/all/index", RequestMethod.GET);
		request.add("type",typeOrderby);
		request.add("pdt",pdt);
		request.add("sort",sort);
		request.add("rate",rate);
		request.add("pageNumber",pageNumber);
		CallServer.getInstance().add(this, what, request,this,true,true);
	}
	/**
	 * 初始化popWindow
	 */
	private void initPopMenu() {
		View popView = LayoutInflater.from(this).inflate(R.layout.popwin_supplier_list, null);
		mPopListview = (ListView) popView.findViewById(R.id.popwin_supplier_list_lv);
		popupMenu = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Outside touches close the popup together with focus and a background drawable. The
		// dismiss listener then greys all three labels, whichever menu was open.
		popupMenu.setOutsideTouchable(true);
		popupMenu.setBackgroundDrawable(new BitmapDrawable());
		popupMenu.setFocusable(true);
		popupMenu.setAnimationStyle(R.style.popwin_anim_style);
		popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				supplier_list_product_tv.setTextColor(Color.parseColor("#a5a5a5"));
				supplier_list_sort_tv.setTextColor(Color.parseColor("#a5a5a5"));
				supplier_list_activity_tv.setTextColor(Color.parseColor("#a5a5a5"));
			}
		});
		popView.findViewById(R.id.popwin_supplier_list_bottom).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupMenu.dismiss();
			}
		});
		mMenuAdapter1 = new LibraryPopAdapter(mMenuData1, this);
		mMenuAdapter2 = new LibraryPopAdapter(mMenuData2, this);
		mMenuAdapter3 = new LibraryPopAdapter(mMenuData3, this);
		mMenuAdapter1.setColor(color);
		mMenuAdapter2.setColor(color);
		mMenuAdapter3.setColor(color);
		// Each menu toggles. Tapping the highlighted row clears the selection (-1), restores the
		// default label and sets the parameter back to "0". Any other row selects itself. Every
		// choice resets to page 1 and reloads with code 0.
		mPopListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				popupMenu.dismiss();
				String currentProduct;
				String currentSort;
				String currentAct;
				switch (menuIndex){
				case 0://按频道筛选
					currentProduct = mMenuData1.get(i).get("name");
					//如果已经被选中的再次被选中就把它变成未选中状态
					if(mMenuAdapter1.getmPosition() == i) {
						mMenuAdapter1.setPosition(-1);
						supplier_list_product_tv.setText("频道");
						pageNumber = 1;
						pdt = "0";
						getNohttp(pageNumber,0);
					}else {
						mMenuAdapter1.setPosition(i);
						supplier_list_product_tv.setText(currentProduct);
						pageNumber = 1;
						// Channel is mapped by row text: "男生频道" gives pdt "1", "女生频道" gives "2",
						// and "全部" gives "0".
						if(currentProduct.equals("男生频道")){
							pdt = "1";
						}else if(currentProduct.equals("女生频道")) {
							pdt = "2";
						}else if(currentProduct.equals("全部")){
							pdt = "0";
						}
						getNohttp(pageNumber,0);
					}
					break;
				case 1://按进度筛选
					currentSort = mMenuData2.get(i).get("name");
					//如果已经被选中的再次被选中就把它变成未选中状态
					if(mMenuAdapter2.getmPosition() == i){
						mMenuAdapter2.setPosition(-1);
						supplier_list_sort_tv.setText("进度");
						rate = "0";
						pageNumber = 1;
						getNohttp(pageNumber,0);
					}else {
						mMenuAdapter2.setPosition(i);
						supplier_list_sort_tv.setText(currentSort);
						pageNumber = 1;
						// Progress is mapped by row index. Tapping "已完结" (index 2) sets rate "2";
						// tapping it again resets rate to "0".
						if(i==0){
							rate = "0";
						}else if(i==1) {
							rate = "1";
						}else if(i==2) {
							rate = "2";
						}
						getNohttp(pageNumber,0);
					}
					break;
				case 2://按排序方式
					currentAct = mMenuData3.get(i).get("name");
					//如果已经被选中的再次被选中就把它变成未选中状态
					if(mMenuAdapter3.getmPosition() == i){
						mMenuAdapter3.setPosition(-1);
						supplier_list_activity_tv.setText("排序");
						sort = "0";
						pageNumber = 1;
						getNohttp(pageNumber,0);
					}else {
						mMenuAdapter3.setPosition(i);
						supplier_list_activity_tv.setText(currentAct);
						pageNumber = 1;
						// Sort is mapped by row index to the same digit, 0 to 3, one per row in
						// mMenuData3.
						if(i==0){
							sort = "0";
						}else if(i==1) {
							sort = "1";
						}else if(i==2) {
							sort = "2";
						}else if(i==3) {
							sort = "3";
						}
						getNohttp(pageNumber,0);
					}
					break;
				default:break;
				}
			}
		});
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		Gson gson = new Gson();
		switch (what) {
		// The list is cleared only once the response arrives. invalidate, not change, is signalled
		// because the whole content is new.
		case 0:
			Log.e("LIB",response.get());
			mDatas.clear();
			LibraryBean bean=gson.fromJson(response.get(), LibraryBean.class);
			// The server's currentPage and totalPage become the new paging state, so onLoad
			// continues from this page.
			pageNumber = bean.getCurrentPage();
			totalPage=bean.getTotalPage();
			List<OffGridBean.hitsBook> list = bean.getPageBean();
			String url = bean.getImageUrl();
			adapter.setImageUrl(url);
			mDatas.addAll(list);
			adapter.notifyDataSetInvalidated();
			break;
		// Appends the next page and ends the load-more indicator. onFailed restores pageNumber if
		// this request fails.
		case 1:
			LibraryBean bean1=gson.fromJson(response.get(), LibraryBean.class);
			pageNumber = bean1.getCurrentPage();
			totalPage=bean1.getTotalPage();
			List<OffGridBean.hitsBook> list1 = bean1.getPageBean();
			String url1 = bean1.getImageUrl();
			adapter.setImageUrl(url1);
			mDatas.addAll(list1);
			adapter.notifyDataSetChanged();
			mListview.loadComplete();
			break;
		// Like 0, the shown random page sets pageNumber and totalPage, so the next load-more
		// continues from it.
		case 2:
			mDatas.clear();
			LibraryBean bean2=gson.fromJson(response.get(), LibraryBean.class);
			pageNumber = bean2.getCurrentPage();
			totalPage=bean2.getTotalPage();
			List<OffGridBean.hitsBook> list2 = bean2.getPageBean();
			String url2 = bean2.getImageUrl();
			adapter.setImageUrl(url2);
			mDatas.addAll(list2);
			adapter.notifyDataSetInvalidated();
			// Ends the pull-to-refresh spinner that started this request.
			refresh.setRefreshing(false);
			break;
		}
	}

	@Override
	public void onFailed(int what, Response<String> response) {
		// Either indicator may be active, so both are cleared whichever request failed. A next
		// page that did not come is asked for again on the next scroll.
		mListview.loadComplete();
		refresh.setRefreshing(false);
		if (what == 1) {
			// onLoad raised pageNumber before sending code 1, so this puts it back: from 3 back to
			// 2 if page 3 failed.
			pageNumber--;
		}
	}

	@Override
	public void onLoad() {
		Log.i("LoadList","onLoad() ");
		// With pageNumber 2 and totalPage 5 this asks for page 3. With pageNumber 5 of 5 it shows
		// the "all loaded" toast and only ends the indicator.
		if(pageNumber< totalPage){
			pageNumber++;
			getNohttpMost(pageNumber,1);
		}else{
			AndroidTool.getToast(this,"数据全部加载完成");
			mListview.loadComplete();
		}
	}
}
