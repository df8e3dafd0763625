/*
 * Flips through a list of single-line notices. The constructor reads interval, animation duration,
 * text size, colour and alignment from the layout attributes and loads the in and out animations.
 * startWithList replaces the lines with one TextView per notice and starts flipping when there are
 * two or more. Taps go to the item listener with the notice's position.
 */
package com.example.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.example.fivesky.R;

import java.util.List;

/**
 * Notice ticker: one line per notice, flipping upwards to the next every interval; a tap on a
 * line reports its position.
 */
public class MarqueeView extends ViewFlipper {
	private final float textSize;
	private final int textColor;
	private final int gravity;
	private OnItemClickListener onItemClickListener;

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle);
		setFlipInterval(a.getInteger(R.styleable.MarqueeViewStyle_mvInterval, 3000));
		int animDuration = a.getInteger(R.styleable.MarqueeViewStyle_mvAnimDuration, 1000);
		// getDimension yields pixels, with a 14sp default converted to pixels, which is why
		// startWithList sets the size in pixels.
		textSize = a.getDimension(R.styleable.MarqueeViewStyle_mvTextSize,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
		textColor = a.getColor(R.styleable.MarqueeViewStyle_mvTextColor, 0xFF747474);
		int g = a.getInt(R.styleable.MarqueeViewStyle_mvGravity, 0);
		// mvGravity 1 centres the text, 2 aligns it right, and any other value aligns it left; the
		// text is always centred vertically.
		gravity = Gravity.CENTER_VERTICAL | (g == 1 ? Gravity.CENTER_HORIZONTAL : g == 2 ? Gravity.RIGHT : Gravity.LEFT);
		a.recycle();
		Animation in = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_in);
		in.setDuration(animDuration);
		setInAnimation(in);
		Animation out = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_out);
		out.setDuration(animDuration);
		setOutAnimation(out);
	}

	public void startWithList(List<String> notices) {
		// Stopping and clearing first lets a new list replace the old one instead of adding to it.
		stopFlipping();
		removeAllViews();
		for (int i = 0; i < notices.size(); i++) {
			final int position = i;
			final TextView textView = new TextView(getContext());
			textView.setText(notices.get(i));
			textView.setSingleLine();
			textView.setGravity(gravity);
			textView.setTextColor(textColor);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at tap time, so it may be set before or after
					// startWithList, or not at all.
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(position, textView);
					}
				}
			});
			addView(textView);
		}
		if (notices.size() > 1) {
			startFlipping();
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener {
		void onItemClick(int position, TextView textView);
	}
}
