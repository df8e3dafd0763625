package com.example.fivesky.util;

import android.content.Context;

import com.example.fivesky.bean.UpdataBean;

/** Skeleton, filled in by issue 9. */
public class UpdateManager {

	public void checkAppUpdate(Context context, UpdataBean bean, int mode) {
	}
}
