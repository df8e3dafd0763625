package com.example.swiprefreshviewdemo.Utils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull to refresh, done by the support library's SwipeRefreshLayout: a pull from the top
 * reports OnRefreshListener.onRefresh(TOP).
 */
public class SwipyRefreshLayout extends SwipeRefreshLayout {

	public SwipyRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(final OnRefreshListener listener) {
		super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				listener.onRefresh(SwipyRefreshLayoutDirection.TOP);
			}
		});
	}

	public interface OnRefreshListener {
		void onRefresh(SwipyRefreshLayoutDirection direction);
	}
}
