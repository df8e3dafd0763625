/*
 * Holds static constants for Alipay payments: the merchant partner ID, the seller account, a PKCS8
 * private key and the Alipay public key.
 */
package com.example.fivesky.alip.sdk;

public final class Keys {

	// 商户PID
	public static final String DEFAULT_PARTNER = "YOUR_PARTNER_ID";
	// 商户收款账号
	public static final String DEFAULT_SELLER = "YOUR_SELLER_ACCOUNT";
	// 商户私钥，pkcs8格式
	public static final String PRIVATE = "YOUR_PRIVATE_KEY";
	
	// 支付宝公钥
	public static final String PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB";

}
