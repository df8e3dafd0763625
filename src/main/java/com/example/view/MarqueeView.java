package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/** Skeleton, filled in by issue 4. */
public class MarqueeView extends ViewFlipper {

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startWithList(List<String> notices) {
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
	}

	public interface OnItemClickListener {
		void onItemClick(int position, TextView textView);
	}
}
