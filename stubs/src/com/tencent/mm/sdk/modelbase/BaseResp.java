// Stand-in of the WeChat SDK's answer: errCode 0 = paid, -1 = failed, -2 = the user cancelled.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
}
