/*
 * Starts an Alipay payment for one order. getInstance fills in the order fields; doOrder then
 * builds the order string, signs it with the private key from Keys, and runs PayTask on a new
 * thread because pay blocks until the user finishes. The raw result string goes back to the
 * caller's handler with what set to SDK_PAY_FLAG, where PayResult can parse it.
 */
package com.example.fivesky.alip.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝支付：用Keys里的商户信息生成并签名订单，在子线程里调起支付，结果以SDK_PAY_FLAG发给handler
 */
public class ExternalPartner {

	private static final int SDK_PAY_FLAG = 1;
	private Activity mActivity;
	private String subject, outTradeNo, price, notifyUrl;
	private Handler mHandler;

	public static ExternalPartner getInstance(Activity activity, String subject, String outTradeNo, Handler handler,
			String price, String notifyUrl) {
		ExternalPartner partner = new ExternalPartner();
		partner.mActivity = activity;
		partner.subject = subject;
		partner.outTradeNo = outTradeNo;
		partner.mHandler = handler;
		partner.price = price;
		partner.notifyUrl = notifyUrl;
		return partner;
	}

	public void doOrder() {
		String orderInfo = getOrderInfo();
		String sign = sign(orderInfo);
		try {
			// The Base64 signature can contain +, / and =, so it is URL-encoded before it goes
			// into payInfo.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The signature covers orderInfo exactly as built, so sign and sign_type are appended
		// after it without touching the signed part.
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 调用支付接口，获取支付结果
				String result = new PayTask(mActivity).pay(payInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// This runs on the worker thread; the handler delivers the message on its own
				// looper's thread, so the caller's UI work belongs in handleMessage.
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	private String getOrderInfo() {
		return "partner=\"" + Keys.DEFAULT_PARTNER + "\"" + "&seller_id=\"" + Keys.DEFAULT_SELLER + "\""
				+ "&out_trade_no=\"" + outTradeNo + "\"" + "&subject=\"" + subject + "\"" + "&body=\"" + subject + "\""
				+ "&total_fee=\"" + price + "\"" + "&notify_url=\"" + notifyUrl + "\""
				+ "&service=\"mobile.securitypay.pay\"" + "&payment_type=\"1\"" + "&_input_charset=\"utf-8\""
				+ "&it_b_pay=\"30m\"";
	}

	/** RSA签名（SHA1withRSA，pkcs8私钥）；私钥不可用时签名为空 */
	private String sign(String content) {
		try {
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(Keys.PRIVATE, Base64.DEFAULT));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(spec));
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}
}
