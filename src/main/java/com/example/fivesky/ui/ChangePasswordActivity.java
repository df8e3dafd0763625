/*
 * Lets a logged-in user change their password. initParms reads the user name from the application
 * object and fetches a captcha image with its text from Code, and initView wires the inputs and
 * displays that image. A tap on the confirm button checks the inputs on the device and, only if
 * all checks pass, posts them as request id 0. The server's reply comes back in onSucceed under
 * that id, where its msg is shown and the page closes when the code field equals "1000".
 */
package com.example.fivesky.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.common.BaseActivity;
import com.example.common.Data;
import com.example.fivesky.R;
import com.example.fivesky.guide.activity.MainActivity;
import com.example.fivesky.nohttp.CallServer;
import com.example.fivesky.nohttp.HttpListener;
import com.example.fivesky.util.AndroidTool;
import com.example.fivesky.util.Code;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements HttpListener<String>{
	private String userName;
	private Data data;
	private String pw1 , pw2,pw3;
	private EditText oldpassword,newpassword, que_password;
	private Bitmap bitmap_code;
	/**
	 * Holds the text of the captcha now on screen. It is read right after bitmap_code each time,
	 * so widgetClick compares the typed code against the image the user sees.
	 */
	private String start_code;
	private EditText change_pw_code_et,change_pw_meg_code_et;
	private AnimationSet animationset;
	private LinearLayout change_pw_danger_ll;
	private TextView change_pw_wrong_tv,change_pw_username;
	private Button change_pw_send_code,change_pw_OK_bt;
	private ImageView change_pw_send_code_iv;
	private Button back,home;
	private TextView title;

	@Override
	public void initParms(Bundle parms) {
		// The application object is cast to Data. It supplies the logged-in user name here and
		// receives setStatus calls from the home button.
		data = (Data) getApplication();
		userName = data.getUserName();
		//图片验证码操作
		bitmap_code = Code.getInstance().getBitmap();
		start_code = Code.getInstance().getCode();
		//给提示框加入动画抖动效果
		animationset = AndroidTool.AnimiationMethon();
	}

	@Override
	public int bindLayout() {
		return R.layout.change_password;
	}

	@Override
	public void initView(View view) {
		back = (Button) findViewById(R.id.about_return);
		back.setOnClickListener(this);
		home = (Button) findViewById(R.id.about_imageButton1);
		home.setOnClickListener(this);
		title = (TextView) findViewById(R.id.textView1);
		title.setText("修改密码");
		//错误信息
		change_pw_danger_ll = (LinearLayout) findViewById(R.id.change_pw_danger_ll);
		change_pw_wrong_tv = (TextView) findViewById(R.id.change_pw_wrong_tv);
		//输入框
		oldpassword = (EditText) findViewById(R.id.change_pw_oldpassword);
		AndroidTool.setEdittext(oldpassword, this);
		newpassword = (EditText) findViewById(R.id.change_pw_newpassword);
		AndroidTool.setEdittext(newpassword, this);
		que_password = (EditText) findViewById(R.id.change_pw_que_password);
		AndroidTool.setEdittext(que_password, this);
		change_pw_code_et = (EditText) findViewById(R.id.change_pw_code_et);
	    change_pw_send_code_iv = (ImageView) findViewById(R.id.change_pw_send_code_iv);
		change_pw_send_code_iv.setOnClickListener(this);
		//图片验证码
		change_pw_send_code_iv.setImageBitmap(bitmap_code);
		//确定修改按钮
		change_pw_OK_bt= (Button) findViewById(R.id.change_pw_OK_bt);
		change_pw_OK_bt.setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {

	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()){
		case R.id.about_return:
			finish();
			break;
			case R.id.about_imageButton1:
				// Sets status 1 on the shared Data object before opening MainActivity. The home
				// buttons in ConsumptionActivity and FindPasswordActivity do the same.
				data.setStatus(1);
				startActivity(MainActivity.class);
				break;
			case R.id.change_pw_send_code_iv:
				//刷新图片验证码
				bitmap_code = Code.getInstance().getBitmap();
				// Fetching a new image and a new expected text together means a code typed for the
				// previous image no longer matches.
				start_code = Code.getInstance().getCode();
				change_pw_send_code_iv.setImageBitmap(bitmap_code);
				break;
			case R.id.change_pw_OK_bt:
			//点击提交
			pw1 = oldpassword.getText().toString();
			pw2 = newpassword.getText().toString();
			pw3 = que_password.getText().toString();
			String code = change_pw_code_et.getText().toString();
			// The checks run in order and stop at the first failure. Each failure writes its
			// message into the warning text and shakes the warning row with the animation built in
			// initParms. Example: both passwords are filled but the typed captcha belongs to an
			// older image, so only the captcha message appears and nothing is sent.
			if(TextUtils.isEmpty(pw1)){
				change_pw_wrong_tv.setText("请输入您的旧密码");
				change_pw_danger_ll.startAnimation(animationset);
				return;
			}
				if(TextUtils.isEmpty(pw2)){
					change_pw_wrong_tv.setText("请输入您的新密码");
					change_pw_danger_ll.startAnimation(animationset);
					return;
				}
			if(TextUtils.isEmpty(pw3)){
				change_pw_wrong_tv.setText("请再次输入您的新密码");
				change_pw_danger_ll.startAnimation(animationset);
				return;
			}
			// String.equals makes this an exact, case-sensitive match against start_code.
			if(!code.equals(start_code)){
				change_pw_wrong_tv.setText("请输入正确的验证码");
				change_pw_danger_ll.startAnimation(animationset);
				return;
			}
			// The login check comes after the input checks, so a logged-out user sees the "please
			// log in" toast only once every field passes.
			if(TextUtils.isEmpty(userName)){
				AndroidTool.getToast(ChangePasswordActivity.this, "请先登录");
				return;
			}
			Request<String> request = NoHttp.createStringRequest("https://api.service.example:8443/app/user/submit_UpdatePwd", RequestMethod.POST);
			request.add("userName", userName);
			request.add("pwd2", pw2);
			request.add("pwd3", pw3);
			request.add("pwd1", pw1);
			// Request id 0 is the value onSucceed switches on to find this reply.
			CallServer.getInstance().add(ChangePasswordActivity.this, 0, request, this, true, true);
			break;
		}
		
	}
	@Override
	public void onSucceed(int what, Response<String> response) {
		switch (what) {
		//修改密码的返回结果
		case 0:
			try {
				// The reply must be a JSON object with string fields code and msg. If it is not,
				// JSONException is caught and printed, no message is shown and the page stays
				// open.
				JSONObject  jo = new JSONObject(response.get());
				String msg_code = jo.getString("code");
				String msg  = jo.getString("msg");
				// msg is shown whether the change succeeded or not. Only the code field decides
				// whether the page closes.
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
				//成功后关闭本页
				if(msg_code.equals("1000")){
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
		
	}

}
