/*
 * Shows the about text: once the screen is set up it requests the about content as request 0, and
 * onSucceed unpacks it into the text view. The back button, the home button and the system back
 * key each write a status value into the shared application object before leaving.
 */
package com.example.fivesky.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.common.BaseActivity;
import com.example.common.Data;
import com.example.fivesky.R;
import com.example.fivesky.guide.activity.MainActivity;
import com.example.fivesky.nohttp.CallServer;
import com.example.fivesky.nohttp.HttpListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener,HttpListener<String>{
	
	private TextView about_us,biaoti ;
	private Button home ,back;
	String aboutS;
	/**
	 * Application object cast in initParms; status 0 is written when leaving backward and 1 when
	 * jumping to the main screen.
	 */
	Data data;

	@Override
	public void initParms(Bundle parms) {
		data=(Data) getApplication();
	}

	@Override
	public int bindLayout() {
		return R.layout.about_us_xml;
	}

	@Override
	public void initView(View view) {
		about_us=(TextView) findViewById(R.id.about_us);
		biaoti=(TextView) findViewById(R.id.textView1);
		biaoti.setText("关于我们");
		
		home= (Button) findViewById(R.id.about_imageButton1);
		home.setOnClickListener(this);
		back= (Button) findViewById(R.id.about_return);
		back.setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {
		Request<String> request=NoHttp.createStringRequest("https://app.reader.example:8443/app/aboutuAll", RequestMethod.GET);
		CallServer.getInstance().add(this, 0, request, this, true, true);
	}

	@Override
	public void widgetClick(View v) {
		if (v.getId()==R.id.about_return) {
			data.setStatus(0);
			finish();

		}else if (v.getId()==R.id.about_imageButton1) {
			data.setStatus(1);
			// This screen is not finished here, so it stays on the back stack under the main
			// screen.
			startActivity(MainActivity.class);

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		data.setStatus(0);
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		switch (what) {
		case 0:
			// 获取服务器返回的字符串
			try {
				JSONObject responseJson=new JSONObject(response.get());
				String aboutuString=responseJson.getString("aboutu");
				// The "aboutu" value is itself a JSON string, so it is parsed a second time to
				// reach "aboutTxt".
				JSONObject aboutJson=new JSONObject(aboutuString);
				aboutS=aboutJson.getString("aboutTxt");	
				// Paragraph tags become spaces and curly-quote entities become a spaced straight
				// quote; any other markup stays. Example: '<p>Hi &ldquo;x&rdquo;</p>' ends as ' Hi
				// " x "  '.
				aboutS=aboutS.replace("</p>", " ");
				aboutS=aboutS.replace("<p>", " ");
				aboutS=aboutS.replace("&ldquo;", " \" ");
				aboutS=aboutS.replace("&rdquo;", " \" ");
				about_us.setText(aboutS);				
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
