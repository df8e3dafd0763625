package com.example.fivesky.ui.event;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.example.fivesky.R;
import com.example.fivesky.nohttp.CallServer;
import com.example.fivesky.nohttp.HttpListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewLoadHtml extends Activity {
	WebView webView;
	private String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);	
		
		Intent intent = getIntent();
		userName = intent.getStringExtra("userName");
		
		webView = (WebView) findViewById(R.id.wv_webview);
		initWebView();
        webView.loadUrl("file:///android_asset/index.html");

	}
	
	@SuppressLint("JavascriptInterface")
	@TargetApi(19)
	private void initWebView() {
		// This is a static switch, so it affects every WebView in the process: on for debuggable
		// builds only. It needs API 19, hence @TargetApi(19).
		WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setDrawingCacheEnabled(true);
        // 屏蔽长按
        webView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                // Returning true marks the long press as handled, so the WebView's own long-press
                // handling, such as text selection, never runs.
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        // 页面中以 "button" 为名调用
        ButtonClick buttonClick = new ButtonClick(); 
        // The JavaScript name is whatever toString returns, so changing toString renames the
        // object the page sees.
        webView.addJavascriptInterface(buttonClick, buttonClick.toString());
	}
	
	class ButtonClick implements HttpListener<String>  {
		@JavascriptInterface
		public void click0() {
			finish();
		}
		@JavascriptInterface
		public void click1() {
			String url = "https://app.reader.example:8443/app/addReadBi";
			Request<String> request = NoHttp.createStringRequest(url,
					RequestMethod.POST);
			request.add("userName", userName);
			// The request uses what 0. Success shows a toast and closes the screen; a refusal shows
			// the server's info; failure does nothing.
			CallServer.getInstance().add(getParent(), 0, request, this, true, false);
		}
		
		@Override
		@JavascriptInterface
		public String toString() {
			return "button";
		}
		@Override
		public void onSucceed(int arg0, Response<String> response) {
			Log.i("WebView", response.get());
			// WebViewLoadHtml.this is passed so that a 1000 answer closes this screen.
			ADActivity.showClaim(WebViewLoadHtml.this, response.get());
		}

		@Override
		public void onFailed(int arg0, Response<String> response) {			
		}
	}

}
