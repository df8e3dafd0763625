/*
 * Replacement of the BadgeView widget (com.jauker.widget, not served by any registry): a small
 * round TextView badge pinned to the top-right corner of a target view. The target is wrapped in a
 * FrameLayout that takes its place and layout parameters in its parent, and the badge goes on top.
 */
package com.jauker.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

	public BadgeView(Context context) {
		super(context);
		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(Color.RED);
		setBackground(dot);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		int pad = dip(4);
		setPadding(pad, 0, pad, 0);
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
	}

	public void setBadgeMargin(int dipMargin) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.setMargins(0, dip(dipMargin), dip(dipMargin), 0);
		setLayoutParams(params);
	}

	public void setTargetView(View target) {
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		if (target == null) {
			return;
		}
		if (target.getParent() instanceof FrameLayout) {
			((FrameLayout) target.getParent()).addView(this);
			return;
		}
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout frame = new FrameLayout(getContext());
		frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		frame.addView(this);
		parent.addView(frame, index, params);
	}

	private int dip(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
