package com.example.fivesky.util;

/** Skeleton, filled in by issue 7. */
public class UmengCallBack {

	public static void uMengRegister(String phone) {
	}

	public static void uMengPay(String userName, String outTradeNo, String channel, String price) {
	}
}
