/*
 * Shows a banner of images that can turn by itself. setImageResources rebuilds the dot row and
 * gives the pager a new adapter over the list; the adapter asks the listener to load each image
 * and reports taps to it. startImageCycle and pushImageCycle switch a main-thread task on and off
 * that advances one page per interval and wraps to the first, and the pager's selection callback
 * moves the highlighted dot.
 */
package com.example.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.fivesky.R;
import com.example.fivesky.bean.ADInfo;

import java.util.ArrayList;

/**
 * Banner: the ADInfo images in a ViewPager with a row of dots under them; while started it turns
 * to the next image every few seconds.
 */
public class ImageCycleView extends LinearLayout {
	private static final long INTERVAL = 3000;
	private final ViewPager mBannerPager;
	private final ViewGroup mGroup;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private ArrayList<ADInfo> mInfos = new ArrayList<>();
	private ImageCycleViewListener mListener;
	/**
	 * Starts true, so nothing cycles until startImageCycle is called.
	 */
	private boolean isStop = true;

	private final Runnable mImageTimerTask = new Runnable() {
		@Override
		public void run() {
			if (isStop) {
				return;
			}
			// Example with three images: from page 2, (2 + 1) % 3 turns to page 0. With one image
			// the page stays, but the task keeps rescheduling itself.
			if (mInfos.size() > 1) {
				mBannerPager.setCurrentItem((mBannerPager.getCurrentItem() + 1) % mInfos.size());
			}
			mHandler.postDelayed(this, INTERVAL);
		}
	};

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_banner, this);
		mBannerPager = (ViewPager) findViewById(R.id.pager_banner);
		mGroup = (ViewGroup) findViewById(R.id.viewGroup);
		mBannerPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < mGroup.getChildCount(); i++) {
					((ImageView) mGroup.getChildAt(i)).setImageResource(i == position ? R.drawable.icon_point_pre : R.drawable.icon_point);
				}
			}
		});
	}

	public void setImageResources(ArrayList<ADInfo> infoList, ImageCycleViewListener listener) {
		// The list is kept by reference, not copied, so changes to it should be followed by
		// another call here.
		mInfos = infoList;
		mListener = listener;
		mGroup.removeAllViews();
		// A 4dp margin on each side of every dot, converted to pixels.
		int margin = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < infoList.size(); i++) {
			ImageView dot = new ImageView(getContext());
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, 0, margin, 0);
			dot.setImageResource(i == 0 ? R.drawable.icon_point_pre : R.drawable.icon_point);
			mGroup.addView(dot, params);
		}
		mBannerPager.setAdapter(new ImageCycleAdapter());
		// If cycling is running, restarting resets the timer so the new first image gets a full
		// interval.
		if (!isStop) {
			startImageCycle();
		}
	}

	public void startImageCycle() {
		isStop = false;
		// Removing any pending run first keeps repeated starts from queueing two tasks and
		// doubling the pace.
		mHandler.removeCallbacks(mImageTimerTask);
		mHandler.postDelayed(mImageTimerTask, INTERVAL);
	}

	public void pushImageCycle() {
		isStop = true;
		mHandler.removeCallbacks(mImageTimerTask);
	}

	private class ImageCycleAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mInfos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final ADInfo info = mInfos.get(position);
			ImageView imageView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.view_banner_content, container, false);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener must be set before the adapter creates pages, since this call
					// and displayImage both use it without a null check.
					mListener.onImageClick(info, position, v);
				}
			});
			mListener.displayImage(info.getUrl(), imageView);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	public interface ImageCycleViewListener {
		void displayImage(String imageURL, ImageView imageView);

		void onImageClick(ADInfo info, int position, View imageView);
	}
}
