// Stand-in of the WeChat SDK's pay request (the SDK is a billing service that can't be had here).
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign;
}
