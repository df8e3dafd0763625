package com.example.fivesky.wxpay;

import android.app.Activity;

/** Skeleton, filled in by issue 9. */
public class WxPayUtile {

	public static WxPayUtile getInstance(Activity activity, String totalFee, String notifyUrl, String body,
			String outTradeNo) {
		return new WxPayUtile();
	}

	public void doPay() {
	}
}
