/*
 * Shows one book comment passed in the intent extras under "bean", with its author, text, time,
 * reply count and each of its replies, and lets the signed-in user post a reply. The user name is
 * read in onResume, so a login made from this screen is seen on return. A reply goes to replySave
 * with the comment's id; the server's info text is shown, and a code of 1000 closes the screen.
 */
package com.example.fivesky.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.common.BaseActivity;
import com.example.common.Data;
import com.example.common.Include;
import com.example.fivesky.R;
import com.example.fivesky.bean.BookDetailBean;
import com.example.fivesky.nohttp.CallServer;
import com.example.fivesky.nohttp.HttpListener;
import com.example.fivesky.util.AndroidTool;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCommentActivity extends BaseActivity implements
		View.OnClickListener, HttpListener<String> {

	private Bundle bundle;
	private Button commentBtn;
	private TextView userNameText;
	private TextView contentText;
	private TextView timeText;
	private TextView replyNumText;
	private BookDetailBean.BookCatalogBean.BookCommentsBean userBean;
	private Include include;
	private EditText commentEdit;
	/**
	 * Unset until onResume, which reads it again on every resume.
	 */
	private String userName;
	private LinearLayout usercommmentList;

	@Override
	public void initParms(Bundle parms) {

		bundle = getIntent().getExtras();
		// The comment shown and replied to is whatever object the caller put under "bean".
		userBean = (BookDetailBean.BookCatalogBean.BookCommentsBean) bundle.get("bean");
	}

	@Override
	public int bindLayout() {

		return R.layout.user_comment;
	}

	@Override
	public void initView(View view) {

		include = new Include(getWindow().getDecorView(), this);
		include.changeTitle("用户评论");
		include.cludeClick();

		commentBtn = (Button) findViewById(R.id.usercomment_bt);
		commentBtn.setOnClickListener(this);
		commentEdit = (EditText) findViewById(R.id.usercomment_et);
		userNameText = (TextView) findViewById(R.id.usercomment_username);
		userNameText.setText(userBean.getNikeName());

		contentText = (TextView) findViewById(R.id.usercomment_content);
		contentText.setText(userBean.getCommentContent());

		timeText = (TextView) findViewById(R.id.usercomment_time);
		timeText.setText(userBean.getCreateTime());
		replyNumText = (TextView) findViewById(R.id.usercomment_reply_num);
		replyNumText.setText(userBean.getReplySum());
		commentEdit = (EditText) findViewById(R.id.usercomment_et);
		commentEdit.setHint("回复 :" +  userBean.getNikeName());
		commentBtn = (Button) findViewById(R.id.usercomment_bt);
		usercommmentList = (LinearLayout) findViewById(R.id.usercomment_list);
		// Adds one comment_item_data row per reply, in list order; with no replies the list stays
		// empty.
		for (int i = 0; i < userBean.getBookCommentReplys().size(); i++) {

			View replyView = LayoutInflater.from(this).inflate(
					R.layout.comment_item_data, null);
			TextView username = (TextView) replyView
					.findViewById(R.id.comment_item_username);

			TextView content = (TextView) replyView
					.findViewById(R.id.comment_item_content);

			username.setText(userBean.getBookCommentReplys().get(i)
					.getNikeName() + " :");
			content.setText(userBean.getBookCommentReplys().get(i)
					.getReplyContent());

			usercommmentList.addView(replyView);

		}

	}

	@Override
	public void doBusiness(Context mContext) {

	}

	@Override
	public void widgetClick(View v) {

		// Spaces are removed only for the empty check, so "   " counts as empty, while the text
		// sent keeps its spaces.
		String content = commentEdit.getText().toString()
				.replace(" ", "");

		// With no user name the login screen opens over this one, and onResume reads the name
		// again on return.
		if (TextUtils.isEmpty(userName)) {
			AndroidTool.getToast(this, "请先登录");
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else if (content.length() == 0) {
			AndroidTool.getToast(this, "评论不能为空");
		}else{
			
		getSendComment(commentEdit.getText().toString());
		}

	}

	@Override
	protected void onResume() {

		super.onResume();
		Data data = (Data) getApplication();
		// Re-read on each resume so a login finished elsewhere is picked up.
		userName = data.getUserName();

	}

	/**
	 * 回复评论的请求
	 */
	public void getSendComment(String replyContent) {

		Request<String> request = NoHttp.createStringRequest(
				"https://app.bookhub.example:8443/app/book/replySave",
				RequestMethod.GET);
		request.add("userName", userName);
		// The comment's id links the reply to the comment shown.
		request.add("commentId", userBean.getId());
		request.add("replyContent", replyContent);
		CallServer.getInstance().add(this, 0, request, this, true, true);

	}

	@Override
	public void onSucceed(int what, Response<String> response) {

		switch (what) {
		case 0:

			try {
				System.out.println(response.get());
				JSONObject object = new JSONObject(response.get());

				// Both keys are read before anything is shown; a missing key throws JSONException,
				// which is printed and leaves the screen open.
				String info = object.getString("info");
				int code = object.getInt("code");
				AndroidTool.getToast(this, info);
				// Only code 1000 closes the screen; with any other code the typed reply stays in
				// the box.
				if (code == 1000) {
					finish();
				}
			} catch (JSONException e) {

				e.printStackTrace();

			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onFailed(int what, Response<String> response) {

	}

}
