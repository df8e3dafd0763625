/*
 * Requests a book's details by id with an HTTP GET and parses the JSON reply into a
 * BookDetailBean. goDetail queues the request with itself as listener under request code 0.
 * onSucceed later parses the body into the bookDetailBean field, and goDetail returns whatever
 * value that field holds at the moment it runs.
 */
package com.example.common;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.example.fivesky.bean.BookDetailBean;
import com.example.fivesky.nohttp.CallServer;
import com.example.fivesky.nohttp.HttpListener;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

public class ToBookDetail implements HttpListener<String> {

	private BookDetailBean bookDetailBean;
	private Intent intent;

	public BookDetailBean goDetail(Activity activity, String sBookid) {
		String url = "https://app.bookserver.example:8443/app/book/list";
		Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
		request.add("bookId", sBookid);
		CallServer.getInstance().add(activity, 0, request, this, true, true);
		System.out.println("1");
		return bookDetailBean;
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		switch (what) {
		case 0:
			System.out.println("2");
			Gson gson = new Gson();
			bookDetailBean = gson.fromJson(response.get(),BookDetailBean.class);

			Log.i("TT", response.get());
			break;
		}
	}

	/**
	 * Failures are ignored, so bookDetailBean keeps its previous value.
	 */
	@Override
	public void onFailed(int what, Response<String> response) {

	}
}
