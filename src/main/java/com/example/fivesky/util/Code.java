package com.example.fivesky.util;

import android.graphics.Bitmap;

/** Skeleton, filled in by issue 7. */
public class Code {
	private static Code code;

	public static Code getInstance() {
		if (code == null) {
			code = new Code();
		}
		return code;
	}

	public Bitmap getBitmap() {
		return null;
	}

	public String getCode() {
		return null;
	}
}
