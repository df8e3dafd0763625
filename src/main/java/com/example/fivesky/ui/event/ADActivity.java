/*
 * Shows an offer screen with two image buttons: tapping get posts the user name, taken from the
 * launching intent, to the addReadBi endpoint, and tapping close finishes the activity. The answer
 * comes back through the HttpListener callbacks, where onSucceed passes the body to showClaim and
 * onFailed does nothing.
 */
package com.example.fivesky.ui.event;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.fivesky.R;
import com.example.fivesky.nohttp.CallServer;
import com.example.fivesky.nohttp.HttpListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ADActivity extends Activity implements View.OnClickListener, HttpListener<String>{
	
	private ImageView get;
	private ImageView close;
	private String userName;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adxml);

		Intent intent = getIntent();
				// Read once here; every later tap on get sends this same value.
				userName = intent.getStringExtra("userName");
				
		get = (ImageView) findViewById(R.id.get);		
		close = (ImageView) findViewById(R.id.close);

		get.setOnClickListener(this);

		close.setOnClickListener(this);

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get:
			String url = "https://app.reader.example:8443/app/addReadBi";
			Request<String> request = NoHttp.createStringRequest(url,
					RequestMethod.POST);
			request.add("userName", userName);
			// The request is tagged what 0 and this activity is the listener, so the answer
			// arrives in onSucceed or onFailed below.
			CallServer.getInstance().add(this.getParent(), 0, request, this, true, false);
			break;

		case R.id.close:
			finish();
			break;
		default:
			break;
		}

	}
	
	@Override
	public void onFailed(int arg0, Response<String> response) {
	}

	@Override
	public void onSucceed(int arg0, Response<String> response) {
		showClaim(this, response.get());
	}

	/**
	 * The addReadBi answer, for this screen and WebViewLoadHtml alike: code 1000 shows the success
	 * toast and closes the screen, any other code shows the server's info.
	 */
	static void showClaim(Activity activity, String answer) {
		// Malformed JSON or a missing code or info key throws JSONException, which is only
		// printed, so the user sees no toast.
		try {
			JSONObject jo = new JSONObject(answer);
			if (jo.getString("code").equals("1000")) {
				// The toast uses the application context, so it does not depend on the activity
				// that finish() closes on the next line.
				Toast.makeText(activity.getApplication(), "恭喜您领取成功!", Toast.LENGTH_SHORT).show();
				activity.finish();
			} else {
				Toast.makeText(activity.getApplication(), jo.getString("info"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
