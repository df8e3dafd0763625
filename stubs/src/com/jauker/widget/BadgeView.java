package com.jauker.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/** Skeleton, filled in by issue 6. */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		super(context);
	}

	public void setBadgeMargin(int dipMargin) {
	}

	public void setTargetView(View target) {
	}
}
