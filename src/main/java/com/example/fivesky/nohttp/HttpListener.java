/*
 * Receives each request's outcome, tagged with the caller's request code.
 */
package com.example.fivesky.nohttp;

import com.yanzhenjie.nohttp.rest.Response;

public interface HttpListener<T> {

    void onSucceed(int what, Response<T> response);
	
	void onFailed(int what,Response<T> response);

}
