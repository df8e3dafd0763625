/*
 * Detail screen for the book whose id arrives in the "bookId" extra. initParms reads the id,
 * initView wires the views to adapters over two empty lists, and doBusiness sends the detail
 * request. onSucceed later fills the views and appends to those same lists, then makes the comment
 * list tall enough to show every row. Until that reply arrives catalog is null and widgetClick
 * ignores the buttons. Adding to the shelf needs the user name reread in onResume; otherwise it
 * opens the login screen.
 */
package com.example.fivesky.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.common.BaseActivity;
import com.example.common.Data;
import com.example.common.Include;
import com.example.fivesky.R;
import com.example.fivesky.adapter.BookDetailCommentListAdapter;
import com.example.fivesky.adapter.OffGridAdapter;
import com.example.fivesky.bean.BookDetailBean;
import com.example.fivesky.bean.OffGridBean;
import com.example.fivesky.nohttp.CallServer;
import com.example.fivesky.nohttp.HttpListener;
import com.example.fivesky.util.AndroidTool;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One book: its data, latest chapter, recommended books and a few comments. Request 0 loads the
 * detail, request 1 adds the book to the user's bookshelf.
 */
public class BookDetailActivity extends BaseActivity implements HttpListener<String> {

	/**
	 * Sent with each request and passed to each screen opened from here.
	 */
	private String bookId;
	/**
	 * Reread on every onResume, so a login finished in another screen is seen on return.
	 */
	private String userName;
	private BookDetailBean.BookCatalogBean catalog;
	private ImageView imageView;
	private TextView nameText, authorText, statusText, totalNumText, hitnumsText, descText, chapterText;
	private ListView commentList;
	private GridView tuijianGrid;
	/**
	 * The adapters hold these lists and they are filled in place, so notifyDataSetChanged is
	 * enough to show new rows.
	 */
	private List<BookDetailBean.BookCatalogBean.BookCommentsBean> comments = new ArrayList<>();
	private List<OffGridBean.recommendBook> recommends = new ArrayList<>();
	private BookDetailCommentListAdapter commentAdapter;
	private OffGridAdapter gridAdapter;

	@Override
	public void initParms(Bundle parms) {
		bookId = getIntent().getStringExtra("bookId");
	}

	@Override
	public int bindLayout() {
		return R.layout.bookdetail_xml;
	}

	@Override
	public void initView(View view) {
		// Include sets the shared title bar text and its click handling.
		Include include = new Include(getWindow().getDecorView(), this);
		include.changeTitle("书籍详情");
		include.cludeClick();

		imageView = (ImageView) findViewById(R.id.bookdetail_image);
		nameText = (TextView) findViewById(R.id.bookdetail_name);
		authorText = (TextView) findViewById(R.id.bookdetail_author);
		statusText = (TextView) findViewById(R.id.bookdetail_status);
		totalNumText = (TextView) findViewById(R.id.bookdetail_totalNum);
		hitnumsText = (TextView) findViewById(R.id.bookdetail_hitnums);
		descText = (TextView) findViewById(R.id.expandable_text);
		chapterText = (TextView) findViewById(R.id.bookdetail_chapter);
		findViewById(R.id.bookdetail_morechapter_list).setOnClickListener(this);
		findViewById(R.id.bookdetail_comment_more_linear).setOnClickListener(this);
		findViewById(R.id.bookdetail_startread_bt).setOnClickListener(this);
		findViewById(R.id.bookdetail_takein_bt).setOnClickListener(this);

		commentList = (ListView) findViewById(R.id.bookdetail_comment_list);
		commentAdapter = new BookDetailCommentListAdapter(this, comments);
		commentList.setAdapter(commentAdapter);

		tuijianGrid = (GridView) findViewById(R.id.bookdetail_tuijian_grid);
		gridAdapter = new OffGridAdapter(recommends, this);
		tuijianGrid.setAdapter(gridAdapter);
		tuijianGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A recommended book opens another detail screen with that book's id on top of
				// this one.
				Intent intent = new Intent(BookDetailActivity.this, BookDetailActivity.class);
				intent.putExtra("bookId", recommends.get(position).getBookId());
				startActivity(intent);
			}
		});
	}

	@Override
	public void doBusiness(Context mContext) {
		Request<String> request = NoHttp.createStringRequest("https://app.bookserver.example:8443/app/book/list", RequestMethod.GET);
		request.add("bookId", bookId);
		// Tag 0 selects the detail branch in onSucceed.
		CallServer.getInstance().add(this, 0, request, this, true, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		userName = ((Data) getApplication()).getUserName();
	}

	@Override
	public void widgetClick(View v) {
		// Nothing but the title can be used before the detail has arrived.
		if (catalog == null) {
			return;
		}
		Intent intent;
		switch (v.getId()) {
		case R.id.bookdetail_morechapter_list:
			intent = new Intent(this, MoreChapterActivity.class);
			intent.putExtra("bookId", bookId);
			startActivity(intent);
			break;
		case R.id.bookdetail_comment_more_linear:
			intent = new Intent(this, BookCommentActivity.class);
			intent.putExtra("bookId", bookId);
			intent.putExtra("bookName", catalog.getBookName());
			startActivity(intent);
			break;
		case R.id.bookdetail_startread_bt:
			intent = new Intent(this, BookReadActivity.class);
			intent.putExtra("bookId", bookId);
			// Reading starts at the first entry of getBookChapterBases, so that list must not be
			// empty.
			intent.putExtra("chapterId", catalog.getBookChapterBases().get(0).getChapterId());
			startActivity(intent);
			break;
		case R.id.bookdetail_takein_bt:
			// Without a user name the login screen opens; after login, onResume picks up the new
			// name.
			if (TextUtils.isEmpty(userName)) {
				AndroidTool.getToast(this, "请先登录");
				startActivity(LoginActivity.class);
			} else {
				Request<String> request = NoHttp.createStringRequest("https://app.novelshelf.example:8443/app/myCollection/addColl", RequestMethod.GET);
				request.add("userName", userName);
				request.add("bookId", bookId);
				// Tag 1 selects the toast branch in onSucceed.
				CallServer.getInstance().add(this, 1, request, this, true, true);
			}
			break;
		}
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		switch (what) {
		case 0:
			// The whole body maps onto BookDetailBean; getImageUrl is a prefix joined with each
			// cover file name, here and in the grid adapter.
			BookDetailBean bean = new Gson().fromJson(response.get(), BookDetailBean.class);
			catalog = bean.getBookCatalog();
			// Picasso loads the cover in the background and shows errorbookimg if the load fails.
			Picasso.with(this).load(bean.getImageUrl() + catalog.getBookIco()).error(R.drawable.errorbookimg).into(imageView);
			nameText.setText(catalog.getBookName());
			authorText.setText("作者：" + catalog.getBookAuthor());
			statusText.setText("状态：" + catalog.getBookStatus());
			totalNumText.setText("字数：" + catalog.getBookTotleWord());
			hitnumsText.setText("点击：" + catalog.getBookHitsNum());
			descText.setText(catalog.getBookDesc());
			// The latest chapter is the first entry of getBookChapterMax.
			chapterText.setText("最新章节：" + catalog.getBookChapterMax().get(0).getChapterTitle());
			// Rows are appended to the existing lists, not replaced.
			comments.addAll(catalog.getBookComments());
			commentAdapter.notifyDataSetChanged();
			// Measured after notifyDataSetChanged so the new comment rows are counted.
			fitHeight(commentList);
			recommends.addAll(bean.getRecommendSiteBooks_jp());
			gridAdapter.setImageUrl(bean.getImageUrl());
			gridAdapter.notifyDataSetChanged();
			break;
		case 1:
			try {
				// The reply's "msg" is shown as it is; if it is missing the exception is only
				// logged and nothing shows.
				AndroidTool.getToast(this, new JSONObject(response.get()).getString("msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onFailed(int what, Response<String> response) {
	}

	/** The comment list sits in a ScrollView, so it is made as tall as all its rows. */
	private void fitHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int height = 0;
		// Each row is built fresh and measured with unspecified size in both directions, plus one
		// divider per row; e.g. three 120 px rows with 2 px dividers give 366.
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight() + listView.getDividerHeight();
		}
		listView.getLayoutParams().height = height;
		listView.requestLayout();
	}
}
