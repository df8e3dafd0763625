/*
 * Shows a book's chapter list and opens the reader at a tapped chapter. The book id comes in as
 * the "bookId" extra; doBusiness requests the catalog with it, and onSucceed fills the chapters
 * list, which the adapter reads in place. The two order buttons and the response both work on that
 * one list and the reversed flag, so the shown order stays right whichever comes first.
 */
package com.example.fivesky.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.common.BaseActivity;
import com.example.common.Include;
import com.example.fivesky.R;
import com.example.fivesky.adapter.CommendAdapter;
import com.example.fivesky.adapter.ViewHolder;
import com.example.fivesky.bean.BookDetailBean;
import com.example.fivesky.nohttp.CallServer;
import com.example.fivesky.nohttp.HttpListener;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A book's chapter directory, in order (正序) or reversed (倒序); a tapped chapter opens the reader.
 */
public class MoreChapterActivity extends BaseActivity implements HttpListener<String> {

	private String bookId;
	/**
	 * Shared by reference with the adapter and the click listener, so it is only changed in place
	 * (clear, addAll, reverse) and then followed by notifyDataSetChanged; it is never replaced.
	 */
	private List<BookDetailBean.BookCatalogBean.BookChapterBasesBean> chapters = new ArrayList<>();
	private BaseAdapter adapter;
	/** Whether chapters is in reverse order now. */
	private boolean reversed;

	@Override
	public void initParms(Bundle parms) {
		bookId = getIntent().getStringExtra("bookId");
	}

	@Override
	public int bindLayout() {
		return R.layout.morechapter;
	}

	@Override
	public void initView(View view) {
		Include include = new Include(getWindow().getDecorView(), this);
		include.changeTitle("目录");
		include.cludeClick();
		findViewById(R.id.morechapter_zx_rb).setOnClickListener(this);
		findViewById(R.id.morechapter_dx_rb).setOnClickListener(this);

		ListView listView = (ListView) findViewById(R.id.morechapter_list);
		adapter = new CommendAdapter<BookDetailBean.BookCatalogBean.BookChapterBasesBean>(chapters) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder = ViewHolder.get(MoreChapterActivity.this, R.layout.bookdetail_morechapterlist_item, convertView, parent);
				((TextView) holder.getView(R.id.bookdetail_morechapter_tv)).setText(chapters.get(position).getChapterTitle());
				return holder.getContentView();
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MoreChapterActivity.this, BookReadActivity.class);
				intent.putExtra("bookId", bookId);
				// position indexes the list in its current order, so in 倒序 the first row holds the
				// server's last entry and opens that chapter.
				intent.putExtra("chapterId", chapters.get(position).getChapterId());
				startActivity(intent);
				// The directory closes, so leaving the reader does not return here.
				finish();
			}
		});
	}

	@Override
	public void doBusiness(Context mContext) {
		Request<String> request = NoHttp.createStringRequest("https://app.bookserver.example:8443/app/book/list", RequestMethod.GET);
		request.add("bookId", bookId);
		CallServer.getInstance().add(this, 0, request, this, true, true);
	}

	@Override
	public void widgetClick(View v) {
		// Each radio button reverses the list only when it changes the order.
		if (reversed != (v.getId() == R.id.morechapter_dx_rb)) {
			reversed = !reversed;
			Collections.reverse(chapters);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		BookDetailBean bean = new Gson().fromJson(response.get(), BookDetailBean.class);
		chapters.clear();
		chapters.addAll(bean.getBookCatalog().getBookChapterBases());
		// The server sends its own order, so a user who picked 倒序 before the response arrived
		// keeps that order.
		if (reversed) {
			Collections.reverse(chapters);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailed(int what, Response<String> response) {
	}
}
