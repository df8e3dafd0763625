// Stand-in for Umeng's PushAgent in this project: push is an outside service, so this does nothing.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    private PushAgent() {
    }

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    /** Does nothing. */
    public void onAppStart() {
    }
}
