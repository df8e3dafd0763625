// Stand-in of the Alipay SDK's PayTask (the SDK is a billing service that can't be had here): it
// shows no cashier and answers as if the user cancelled. Only a test gives it another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";
    /** What every payment answers; only a test changes it. */
    public static String answer = CANCELLED;
    /** The last order it was handed (what the cashier would charge). */
    public static String lastPayInfo;

    public PayTask(Activity activity) {
    }

    /** Pays the signed order; blocks like the real SDK, so it runs off the main thread. */
    public String pay(String payInfo, boolean isShowPayLoading) {
        lastPayInfo = payInfo;
        return answer;
    }
}
