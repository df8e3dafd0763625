/*
 * Starts a WeChat payment for an order the server has already placed. getInstance keeps the
 * activity and the order number. doPay fills a PayReq, signs it with md5 and sends it through the
 * WeChat API, and onResp passes the result code on as the message's what.
 */
package com.example.fivesky.wxpay;

import android.app.Activity;

import com.example.fivesky.ui.TopUpActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.util.Random;

/**
 * 微信支付：为服务器生成的订单号签名一个支付请求发给微信，微信返回的结果码（0成功，-1失败，-2取消）
 * 像WXPayEntryActivity那样发给TopUpActivity.handler
 */
public class WxPayUtile implements IWXAPIEventHandler {

	private static final String APP_ID = "YOUR_WX_APP_ID";
	private static final String MCH_ID = "YOUR_WX_MCH_ID";
	private static final String API_KEY = "YOUR_WX_API_KEY";
	private Activity mActivity;
	private String outTradeNo;

	/** totalFee、notifyUrl、body属于统一下单，订单由服务器按outTradeNo生成 */
	public static WxPayUtile getInstance(Activity activity, String totalFee, String notifyUrl, String body,
			String outTradeNo) {
		WxPayUtile util = new WxPayUtile();
		util.mActivity = activity;
		util.outTradeNo = outTradeNo;
		return util;
	}

	public void doPay() {
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.partnerId = MCH_ID;
		req.prepayId = outTradeNo;
		req.packageValue = "Sign=WXPay";
		// nonceStr is a random number below 100000000, and timeStamp is in seconds, not
		// milliseconds.
		req.nonceStr = String.valueOf(new Random().nextInt(100000000));
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// The fields are joined as key=value in ascending key order, the API key is appended as
		// key, and the upper-case MD5 of that string becomes the sign. Any change to a request
		// field needs the same change here.
		req.sign = md5("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
				+ "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
				+ "&key=" + API_KEY);
		IWXAPI api = WXAPIFactory.createWXAPI(mActivity, APP_ID);
		api.registerApp(APP_ID);
		api.sendReq(req);
		api.handleIntent(mActivity.getIntent(), this);
	}

	@Override
	public void onResp(BaseResp resp) {
		TopUpActivity.handler.sendEmptyMessage(resp.errCode);
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				// %02X gives two upper-case hex digits per byte and keeps leading zeros, so a
				// digest is 32 characters.
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
