// Stand-in of the Alipay SDK's PayTask (the SDK is a billing service that can't be had here): it
// shows no cashier and answers as if the user cancelled. Only a test sets paid to get "9000".
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Set only by tests: the payment then succeeds. */
    public static boolean paid;

    public PayTask(Activity activity) {
    }

    /** Pays the signed order; blocks like the real SDK, so it runs off the main thread. */
    public String pay(String payInfo, boolean isShowPayLoading) {
        return paid ? "resultStatus={9000};memo={};result={" + payInfo + "&success=\"true\"}"
                : "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
