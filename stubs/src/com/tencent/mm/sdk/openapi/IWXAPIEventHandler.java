// Stand-in of the WeChat SDK's answer callback (what the app's WXPayEntryActivity implements).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
