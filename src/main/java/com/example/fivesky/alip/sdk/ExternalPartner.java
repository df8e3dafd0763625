package com.example.fivesky.alip.sdk;

import android.app.Activity;
import android.os.Handler;

/** Skeleton, filled in by issue 9. */
public class ExternalPartner {

	public static ExternalPartner getInstance(Activity activity, String subject, String outTradeNo, Handler handler,
			String price, String notifyUrl) {
		return new ExternalPartner();
	}

	public void doOrder() {
	}
}
