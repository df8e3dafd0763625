/*
 * Lists a book's comments page by page and lets a signed-in user post a new one. The first page is
 * requested when the screen starts. After that, each onLoad from the list asks for the next page
 * until currentPage reaches totalPage, and onSucceed appends each page to arrayList, which feeds
 * the adapter. Posting goes out as request 1 and closes the screen when the server answers code
 * 1000.
 */
package com.example.fivesky.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.example.common.BaseActivity;
import com.example.common.Data;
import com.example.common.Include;
import com.example.fivesky.LoadListView;
import com.example.fivesky.R;
import com.example.fivesky.adapter.BookDetailCommentListAdapter;
import com.example.fivesky.bean.BookDetailBean;
import com.example.fivesky.bean.MoreCommentBean;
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

import org.json.JSONException;
import org.json.JSONObject;

public class BookCommentActivity extends BaseActivity implements HttpListener<String>,LoadListView.ILoadListener{

	private Button comment_button;
	private LoadListView comment_list;
	private EditText comment_edit;
	private List<BookDetailBean.BookCatalogBean.BookCommentsBean> arrayList;
	private String bookId,bookName;
	private BookDetailCommentListAdapter adapter;
	/**
	 * 1-based page number; onSucceed overwrites it with the page the server says it sent.
	 */
	private int currentPage=1;
	/**
	 * Stays 0 until the first page arrives, so an onLoad before then reports everything loaded.
	 */
	private int totalPage;
	private String userName;
	private Include include;
	private Data data;

	@Override
	public void initParms(Bundle parms) {
		// The starting intent must carry extras: getExtras returns null without them, and this
		// line would then throw.
		bookId=getIntent().getExtras().getString("bookId");
		bookName=getIntent().getExtras().getString("bookName");
	}

	@Override
	public int bindLayout() {
		return R.layout.bookcomment;
	}

	@Override
	public void initView(View view) {


		include=new Include(getWindow().getDecorView(), this);
		include.changeTitle(bookName);
		include.cludeClick();
		arrayList=new ArrayList<>();
		comment_list=(LoadListView) findViewById(R.id.bookcomment_list);
		comment_edit=(EditText) findViewById(R.id.bookcomment_et);
		comment_button=(Button) findViewById(R.id.bookcomment_bt);
		comment_button.setOnClickListener(this);
		// arrayList is filled in place after this, and each change is followed by
		// notifyDataSetChanged.
		adapter=new BookDetailCommentListAdapter(getApplicationContext(), arrayList);
		comment_list.setAdapter(adapter);	
		comment_list.setInterface(this);

		comment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(BookCommentActivity.this, UserCommentActivity.class);

				// This screen closes once the detail screen starts.
				intent.putExtra("bean", arrayList.get(position));

				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public void doBusiness(Context mContext) {
		getNohttp();
	}

	@Override
	public void widgetClick(View v) {

		// Spaces are stripped only for the emptiness test, and only ASCII spaces. The submitted
		// text keeps them.
		String content = comment_edit.getText().toString().replace(" ", "");
		switch (v.getId()) {
		case R.id.bookcomment_bt:
			// userName is refreshed in every onResume, including on return from LoginActivity.
			if(TextUtils.isEmpty(userName)){
				AndroidTool.getToast(this, "请先登录");
				Intent intent=new Intent(BookCommentActivity.this,LoginActivity.class);
				startActivity(intent);
			}else {
				if(content.length()==0){
					AndroidTool.getToast(this, "评论不能为空");
				}else {
					getBookComment(comment_edit.getText().toString());
				}
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		data=(Data) getApplication();
		userName=data.getUserName();
	}

	public void getNohttp(){
		// 创建对象
		Request<String> request=NoHttp.createStringRequest("https://app.reader.example:8443/app/book/commentList/page", RequestMethod.GET);
		request.add("bookId", bookId);
		request.add("currentPage", currentPage);
		CallServer.getInstance().add(this, 0, request, this, true, true);
	}
	public void getBookComment(String commentContent){
		// 创建对象
		Request<String> request=NoHttp.createStringRequest("https://app.reader.example:8443/app/book/commentSave", RequestMethod.GET);
		request.add("userName", userName);
		request.add("bookId", bookId);
		request.add("commentContent", commentContent);
		CallServer.getInstance().add(this, 1, request, this, true, true);

	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		switch (what) {
			case 0:
				// 获取服务器返回的字符串
				System.out.println(response.get());
				Gson gson = new Gson();
				MoreCommentBean moreCommentBean = gson.fromJson(response.get(), MoreCommentBean.class);
				MoreCommentBean.commentBean pagebean = moreCommentBean.getPageBean();
				// The page number is taken from the reply rather than kept from the request.
				currentPage = pagebean.getCurrentPage();
				totalPage = pagebean.getTotalPage();
				List<BookDetailBean.BookCatalogBean.BookCommentsBean> commentList = pagebean.getList();
				// Pages are appended and never replace earlier ones; loadComplete then clears the
				// list's loading state.
				arrayList.addAll(commentList);
				adapter.notifyDataSetChanged();
				comment_list.loadComplete();

				break;

			case 1:
				try {
					JSONObject jsonObj = new JSONObject(response.get());
					int code = jsonObj.getInt("code");
					String info=jsonObj.getString("info");
					AndroidTool.getToast(this, info);
					// Code 1000 closes the screen after the toast; any other code leaves the typed
					// comment in place.
					if (code == 1000) {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
	}

	@Override
	public void onFailed(int what, Response<String> response) {
		// Clears the loading state so the list does not stay stuck loading, and steps back from a
		// next page that did not come, so the next scroll asks for it again.
		comment_list.loadComplete();
		// If the first page fails, the list is empty and currentPage stays 1, so it never drops to
		// 0.
		if (what == 0 && !arrayList.isEmpty()) {
			currentPage--;
		}

	}
	@Override
	public void onLoad() {
		// Example: with totalPage 3 and currentPage 1, the next two scrolls request pages 2 and 3,
		// and the scroll after page 3 shows the all-loaded toast.
		if (currentPage<totalPage) {
			currentPage++;
			getNohttp();
		}else {
			AndroidTool.getToast(this,"数据全部加载完成");
			comment_list.loadComplete();
		}

	}
}
