package com.example.fivesky.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** Skeleton, filled in by issue 4. */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager pager) {
	}

	public void setShouldExpand(boolean shouldExpand) {
	}

	public void setDividerColor(int color) {
	}

	public void setUnderlineHeight(int height) {
	}

	public void setIndicatorHeight(int height) {
	}

	public void setTextSize(int textSizePx) {
	}

	public void setTabBackground(int resId) {
	}
}
