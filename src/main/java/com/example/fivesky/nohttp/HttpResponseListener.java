/*
 * Adapts NoHttp's OnResponseListener to the app's HttpListener and adds UI around each request.
 * The queue calls onStart when the request begins, then onSucceed or onFailed, then onFinish. The
 * wait dialog built in the constructor is shown at the start and dismissed at the finish. Failures
 * are turned into a short toast before they are forwarded.
 */
package com.example.fivesky.nohttp;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.NotFoundCacheError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.net.ProtocolException;

/**
 * http响应监听器
 * 响应任何请求的时候，请求结束是都会响应此类中的onFinish()
 *                   如服务器的url写错之类的，也会响应onFailed()
 * 此类简化了，对异常错误的处理，并为些为好看些，加上
 * 当请求发出时，加上一个进度对话框
 * 请求失败时用toast提示一下
 *
 */


public class HttpResponseListener<T>  implements OnResponseListener<T>{
	private Request<T> mRequest;
	private HttpListener<T> mListener;
	private boolean isLoading;
	private Activity mActivity;
	private WaitDialog mWaitDialog;
	

	public HttpResponseListener(Activity activity, HttpListener<T>mListener,Request<T> request,boolean canCancle,boolean isLoading) {
		this.mListener=mListener;
		this.isLoading=isLoading;
		this.mRequest=request;
		this.mActivity=activity;

		// No dialog exists without an activity or when isLoading is false, so onStart and onFinish
		// then do nothing.
		if (activity!=null&&isLoading) {
			mWaitDialog=new WaitDialog(activity);
			// canCancle only controls whether a touch outside the dialog closes it.
			mWaitDialog.setCanceledOnTouchOutside(canCancle);
			mWaitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					mWaitDialog.cancel();
				}
			});
		}
	}

	@Override
	public void onStart(int what) {
		if (mWaitDialog!=null&&isLoading) {
			// Returning early keeps show() from running on a dialog that is already visible.
			if (mWaitDialog.isShowing()) return;
			mWaitDialog.show();
		}
	}

	@Override
	public void onSucceed(int what, Response<T> response) {
		if (mListener!=null) 
			mListener.onSucceed(what, response);
	}

	@Override
	public void onFailed(int what, Response<T> response) {
		Exception exception=response.getException();
		System.out.println("Get Http Failed!---->"+exception);
		// The first matching branch picks the message; any exception type not listed, including a
		// null exception, falls to the generic message.
		if (exception instanceof NetworkError) {
			Toast.makeText(mActivity, "网络不好",Toast.LENGTH_SHORT).show();
		}
		else if (exception instanceof TimeoutError) {
			Toast.makeText(mActivity, "请求超时",Toast.LENGTH_SHORT).show();
		}
		else if (exception instanceof UnKnownHostError) {
			Toast.makeText(mActivity, "找不到服务器",Toast.LENGTH_SHORT).show();
		}
		else if (exception instanceof URLError) {
			Toast.makeText(mActivity, "URL是错的",Toast.LENGTH_SHORT).show();
		}
		else if (exception instanceof NotFoundCacheError) {
			Toast.makeText(mActivity, "没有找到缓存",Toast.LENGTH_SHORT).show();
		}
		else if (exception instanceof ProtocolException) {
			Toast.makeText(mActivity, "系统不支持的请求方法",Toast.LENGTH_SHORT).show();
		}
		else {
			Toast.makeText(mActivity, "网络不好。",Toast.LENGTH_SHORT).show();
		}
		// The caller is notified after the toast, and only if it supplied a listener.
		if (mListener!=null) {
			mListener.onFailed(what, response);
		}
	}

	@Override
	public void onFinish(int what) {
		// Checking isShowing avoids dismissing a dialog the user has already cancelled.
		if (isLoading&&mWaitDialog!=null&&mWaitDialog.isShowing()) {
			mWaitDialog.dismiss();
		}
	}
	

}
