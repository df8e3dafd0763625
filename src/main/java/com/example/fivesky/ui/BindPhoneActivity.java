/*
 * Lets a signed-in user bind a phone number with an SMS code. On each resume it reads the user
 * name from the application object and asks whether a number is already bound (request 0), and the
 * reply reveals either the masked bound number or the bind form. Sending a code (request 1) and
 * submitting it (request 2) first validate the phone field and report errors through the warning
 * row's animation. onSucceed tells the three replies apart by request id.
 */
package com.example.fivesky.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.common.BaseActivity;
import com.example.common.Data;
import com.example.fivesky.R;
import com.example.fivesky.guide.activity.MainActivity;
import com.example.fivesky.nohttp.CallServer;
import com.example.fivesky.nohttp.HttpListener;
import com.example.fivesky.util.AndroidTool;
import com.example.fivesky.util.TimeCountUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity implements  HttpListener<String>{

	/**
	 * Assigned only in onResume, which runs before any click, so widgetClick can rely on it.
	 */
	private Data data;
	private Button bind_OK_bt,top_area_right_btn,bind_send_code_bt,top_area_left_btn, bind_solution_bt;
	private TextView top_area_middle_title;
	private EditText bind_tel_et;
	private EditText bind_code;
	private LinearLayout bind_phone_show_ll,bind_phone_success;
	private TextView bind_phone_tv;
	private AnimationSet animationset;
	private LinearLayout bind_danger_ll;
	private TextView bind_wrong_tv;
	/**
	 * Typed code and phone, read again from the fields on each click. onSucceed declares local
	 * variables also named code that hide this field.
	 */
	private String code, phone;
	private String userName;
	/**
	 * Mobile number from the status reply, handed to SolutionActivity; it stays null until that
	 * reply arrives.
	 */
	String userMobile;
	@Override
	public void initParms(Bundle parms) {
	}

	@Override
	public int bindLayout() {
		return R.layout.bind_phone;
	}

	@Override
	public void initView(View view) {
		// One animation set, restarted on the warning row for every validation error.
		animationset=AndroidTool.AnimiationMethon();

		top_area_left_btn=(Button) findViewById(R.id.about_return);
		top_area_left_btn.setOnClickListener(this);
		top_area_right_btn=(Button) findViewById(R.id.about_imageButton1);
		top_area_right_btn.setOnClickListener(this);
		top_area_middle_title=(TextView) findViewById(R.id.textView1);
		top_area_middle_title.setText("绑定手机");
		bind_danger_ll=(LinearLayout) findViewById(R.id.bind_danger_ll);
		bind_wrong_tv=(TextView) findViewById(R.id.bind_wrong_tv);
		bind_tel_et=(EditText) findViewById(R.id.bind_tel_et);
		bind_code=(EditText) findViewById(R.id.bind_code_et);
		bind_send_code_bt=(Button) findViewById(R.id.bind_send_code_bt);
		bind_send_code_bt.setOnClickListener(this);
		bind_OK_bt=(Button) findViewById(R.id.bind_OK_bt);
		bind_OK_bt.setOnClickListener(this);
		bind_phone_show_ll=(LinearLayout) findViewById(R.id.bind_phone_show);
		bind_phone_success=(LinearLayout) findViewById(R.id.bind_phone_success);
		bind_phone_tv=(TextView) findViewById(R.id.bind_phone_tv);
		bind_solution_bt=(Button) findViewById(R.id.bind_solution_bt);
		bind_solution_bt.setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.bind_send_code_bt:

			phone = bind_tel_et.getText().toString();
			// Checks run in order: empty, then format. An empty field shows only the first
			// message, and AndroidTool.isMobileNo decides the format.
			if (TextUtils.isEmpty(phone)) {

				bind_wrong_tv.setText("请输入手机号码");	
				bind_danger_ll.startAnimation(animationset);

			} else if (!AndroidTool.isMobileNo(phone)) {

				bind_wrong_tv.setText("请输入正确的手机号码");	
				bind_danger_ll.startAnimation(animationset);

			}else {				

				Request<String> request=NoHttp.createStringRequest("https://app.reader.example:8443/app/registerSendSms",RequestMethod.GET);
				request.add("sendTo", phone);
				// userName is the value read in the last onResume.
				request.add("userName", userName);
				request.add("sendType", "3");

				// Request id 1 sends the reply to the countdown branch of onSucceed.
				CallServer.getInstance().add(this, 1, request, this, true, true);

			}
			break;

		case R.id.bind_OK_bt:

			phone = bind_tel_et.getText().toString();
			code = bind_code.getText().toString();
			if (TextUtils.isEmpty(phone)) {

				bind_wrong_tv.setText("请输入手机号码");	
				bind_danger_ll.startAnimation(animationset);

			} else if (!AndroidTool.isMobileNo(phone)) {

				bind_wrong_tv.setText("请输入正确的手机号码");	
				bind_danger_ll.startAnimation(animationset);


			}else if (TextUtils.isEmpty(code)) {

				bind_wrong_tv.setText("请输入验证码");	
				bind_danger_ll.startAnimation(animationset);

			} else{	

				Request<String> request=NoHttp.createStringRequest("https://app.reader.example:8443/app/user/pwd_submit_sms",RequestMethod.GET);
				request.add("userName", userName);
				request.add("sendTo", phone);	
				request.add("code", code);

				// Request id 2 sends the reply to the branch that closes the screen on success.
				CallServer.getInstance().add(this, 2, request, this, true, true);

			}
			break;
		case R.id.bind_solution_bt:
			Intent intent = new Intent(this, SolutionActivity.class);
			intent.putExtra("userMobile", userMobile);
			startActivity(intent);
			break;

		case R.id.about_return:
			finish();
			break;

		case R.id.about_imageButton1:

			data.setStatus(1);
			startActivity(MainActivity.class);
			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		data=(Data) getApplication();
		userName=data.getUserName();
		// Without a user name no status request is sent, so neither the bound panel nor the bind
		// form is made visible here.
		if(TextUtils.isEmpty(userName)){
			AndroidTool.getToast(this, "请先登录");
		}else {
			Request<String> request=NoHttp.createStringRequest("https://app.reader.example:8443/app/user/personal_bindsuccess",RequestMethod.GET);
			request.add("userName", userName);
			CallServer.getInstance().add(this, 0, request, this, true, true);
		}
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		switch (what) {
		case 0:
			// 获取服务器返回的字符串
			try {
				System.out.println(response.get());
				JSONObject jsonObj = new JSONObject(response.get());
				int code = jsonObj.getInt("code");
				userMobile = jsonObj.getString("userMobile");

				// Code 1 shows the bound panel with the masked number, code 0 shows the bind form,
				// and any other value changes neither.
				if (code == 1) {
					bind_phone_success.setVisibility(View.VISIBLE);
					// userMobile needs at least 7 characters or substring throws. Example:
					// "13812345678" becomes "138****5678": only the 4th to 7th digits are masked.
					String newPhone = userMobile.substring(0, 3) + "****" + userMobile.substring(7);
					bind_phone_tv.setText(newPhone);
				} else if (code == 0) {
					bind_phone_show_ll.setVisibility(View.VISIBLE);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 1:
			// 获取服务器返回的字符串
			try {
				JSONObject jsonObj = new JSONObject(response.get());
				String info=jsonObj.getString("info");
				String code=jsonObj.getString("code");
				AndroidTool.getToast(BindPhoneActivity.this, info);
				// Here the code is a string, so only the exact text "1000" starts the resend
				// countdown. TimeCountUtil gets the send button, a 60000 ms span and a 1000 ms
				// step.
				if (code.equals("1000")) {

					TimeCountUtil timer = new TimeCountUtil(BindPhoneActivity.this, bind_send_code_bt, 60000L, 1000L);
					timer.start();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			// 获取服务器返回的字符串
			try {
				JSONObject jsonObj = new JSONObject(response.get());
				// This reply carries its message under "msg_txt", not "info" as the send-code
				// reply does.
				String info=jsonObj.getString("msg_txt");
				String code=jsonObj.getString("code");
				AndroidTool.getToast(BindPhoneActivity.this, info);
			// On "1000" the screen closes; otherwise it stays open with the typed values after the
			// toast.
			if (code.equals("1000")) {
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
