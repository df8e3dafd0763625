package com.example.fivesky.reader;

import android.app.Dialog;
import android.content.Context;

/** Skeleton, filled in by issue 6. */
public class PageModeDialog extends Dialog {

	public PageModeDialog(Context context) {
		super(context);
	}

	public void setPageModeListener(PageModeListener listener) {
	}

	public interface PageModeListener {
		void changePageMode(int pageMode);
	}
}
