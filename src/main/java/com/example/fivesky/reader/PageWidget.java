package com.example.fivesky.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Skeleton, filled in by issue 6. */
public class PageWidget extends View {

	public PageWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTouchListener(TouchListener touchListener) {
	}

	public void setPageMode(int pageMode) {
	}

	public interface TouchListener {
		void center();

		Boolean prePage();

		Boolean nextPage();

		void cancel();

		void hide();
	}
}
