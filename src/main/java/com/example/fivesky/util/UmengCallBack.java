/*
 * Reports two statistics events to Umeng's MobclickAgent, using the context from Data: "register"
 * with the phone number, and "pay" with user name, order number, channel and price, each sent as a
 * string-to-string map.
 */
package com.example.fivesky.util;

import com.example.common.Data;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Umeng statistics events: a registration and a payment.
 */
public class UmengCallBack {

	public static void uMengRegister(String phone) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		MobclickAgent.onEvent(Data.getContext(), "register", map);
	}

	public static void uMengPay(String userName, String outTradeNo, String channel, String price) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userName", userName);
		map.put("outTradeNo", outTradeNo);
		map.put("channel", channel);
		map.put("price", price);
		MobclickAgent.onEvent(Data.getContext(), "pay", map);
	}
}
