/*
 * Adds paging to a ListView by acting as its own scroll listener. onScroll records how far the
 * visible rows reach, and when scrolling stops at the end, onScrollStateChanged shows the footer's
 * loading row and asks the listener for more. The isLoading flag blocks further requests until the
 * caller has appended its rows and called loadComplete(). So while a load is pending, reaching the
 * end again triggers no second onLoad.
 */
package com.example.fivesky;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks for its next page: when it comes to rest on its last row it shows the
 * footer_layout footer and calls ILoadListener.onLoad(); loadComplete() hides the footer again.
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {
	private View footer;
	private int totalItemCount;
	private int lastVisibleItem;
	private boolean isLoading;
	private ILoadListener iLoadListener;

	public LoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = LayoutInflater.from(context).inflate(R.layout.footer_layout, null);
		footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
		// Added as not selectable, so the footer row ignores taps.
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// This is one past the index of the last visible row: first row 5 with 6 visible gives 11,
		// which equals totalItemCount of 11 when the last row is on screen.
		this.lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (totalItemCount == lastVisibleItem && scrollState == SCROLL_STATE_IDLE && !isLoading
				&& iLoadListener != null) {
			isLoading = true;
			footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
			iLoadListener.onLoad();
		}
	}

	public void loadComplete() {
		isLoading = false;
		footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
	}

	public int getTotalItemCount() {
		return totalItemCount;
	}

	public void setInterface(ILoadListener iLoadListener) {
		this.iLoadListener = iLoadListener;
	}

	public interface ILoadListener {
		void onLoad();
	}
}
