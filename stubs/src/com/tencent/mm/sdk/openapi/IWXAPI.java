// Stand-in of the WeChat SDK's API (the SDK is a billing service that can't be had here): no
// WeChat app opens; it answers as if the user cancelled (-2). Only a test gives it another answer.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class IWXAPI {
    public static final int CANCELLED = -2;
    /** The result code every payment answers; only a test changes it. */
    public static int answer = CANCELLED;
    private PayReq sent;

    IWXAPI() {
    }

    public boolean registerApp(String appId) {
        return true;
    }

    /** Hands the request to WeChat; its answer comes back through handleIntent. */
    public boolean sendReq(PayReq req) {
        sent = req;
        return true;
    }

    /** Gives the answer to the request sent to the handler, as WeChat's return intent would. */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (sent == null) {
            return false;
        }
        BaseResp resp = new BaseResp();
        resp.errCode = answer;
        sent = null;
        handler.onResp(resp);
        return true;
    }
}
