package com.example.fivesky.reader;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;

/** Skeleton, filled in by issue 6. */
public class SettingDialog extends Dialog {

	public SettingDialog(Context context) {
		super(context);
	}

	public void setSettingListener(SettingListener listener) {
	}

	public interface SettingListener {
		void changeSystemBright(Boolean isSystem, float brightness);

		void changeFontSize(int fontSize);

		void changeBookBg(int type);

		void changeTypeFace(Typeface typeface);
	}
}
