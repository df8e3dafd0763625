/*
 * A spinner progress dialog with no title bar, a fixed waiting message and no closing by outside
 * touch; the themed constructor applies none of these settings.
 */
package com.example.fivesky.nohttp;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;

public class WaitDialog extends ProgressDialog {

	public WaitDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		setProgressStyle(ProgressDialog.STYLE_SPINNER);
		setMessage("正在请求，请稍候…");
	}
	
	public WaitDialog(Context context,int theme) {
		super(context,theme);
	}
}
