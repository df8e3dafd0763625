/*
 * Custom view showing two full-screen bitmaps that PageFactory fills, and animating a turn from
 * one to the other. A tap or drag asks TouchListener for the previous or next page; a true answer
 * starts the turn, with curPage drawn as the old page and nextPage as the new one, and offset then
 * runs from the drag position to the full width. When the turn ends the bitmaps swap and the new
 * page is copied onto both, so curPage holds what is shown between turns. A drag released back
 * past its start calls cancel instead.
 */
package com.example.fivesky.reader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 翻页控件：显示PageFactory画好的页面。点中间三分之一为菜单，点右侧/左滑为下一页，点左侧/右滑为上一页；
 * 拖动中往回拖为取消。翻页方式：仿真、覆盖、平移、无
 */
public class PageWidget extends View {
	/**
	 * Sized to the display when the view is built and not resized with the view.
	 */
	private Bitmap curPage, nextPage;
	private TouchListener listener;
	private int pageMode = Config.PAGE_MODE_SIMULATION;
	private final int touchSlop;
	private final Paint shadow = new Paint();

	private float downX;
	/** 正在翻页：1下一页，-1上一页，0没有 */
	private int direction;
	private boolean dragging;
	/** 已翻过的距离，0到宽度 */
	private float offset;
	private ValueAnimator animator;

	public PageWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		curPage = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
		nextPage = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public interface TouchListener {
		void center();

		Boolean prePage();

		Boolean nextPage();

		void cancel();

		void hide();
	}

	public void setTouchListener(TouchListener touchListener) {
		this.listener = touchListener;
	}

	public void setPageMode(int pageMode) {
		this.pageMode = pageMode;
	}

	public Bitmap getCurPage() {
		return curPage;
	}

	public Bitmap getNextPage() {
		return nextPage;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (listener == null) {
			return false;
		}
		// Measured from the last ACTION_DOWN; a negative dx is a leftward swipe, which asks for
		// the next page.
		float dx = event.getX() - downX;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch first completes any running animation or pending swap, so the bitmaps
			// match the shown page before the next gesture.
			finishTurn();
			downX = event.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Past the touch slop the gesture becomes a drag and its direction is fixed for the
			// rest of the gesture.
			if (!dragging && Math.abs(dx) > touchSlop) {
				dragging = true;
				listener.hide();
				// If the listener refuses, direction stays 0 and the drag only hides the menu.
				if (start(dx < 0 ? 1 : -1)) {
					direction = dx < 0 ? 1 : -1;
				}
			}
			// In no-animation mode offset stays 0 while dragging, so only the current page shows.
			if (direction != 0 && pageMode != Config.PAGE_MODE_NONE) {
				// Distance dragged in the turn's direction, clamped to the width; e.g. a next turn
				// with dx -300 gives 300, and dragging back to dx +50 gives 0.
				offset = Math.max(0, Math.min(getWidth(), -direction * dx));
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				// Taps split the width in thirds: e.g. width 1080 gives 360, so a tap at 800 turns
				// forward, 500 opens the menu and 200 turns back.
				int third = getWidth() / 3;
				if (downX > third && downX < getWidth() - third) {
					listener.center();
				} else if (start(downX >= getWidth() - third ? 1 : -1)) {
					direction = downX >= getWidth() - third ? 1 : -1;
					animate(getWidth());
				}
			} else if (direction != 0) {
				// 松手时若已往回拖过起点，取消这次翻页
				if (-direction * dx <= 0) {
					listener.cancel();
					direction = 0;
					offset = 0;
					invalidate();
				} else {
					animate(getWidth());
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A gesture cancelled by the system undoes the turn the same way.
			if (direction != 0) {
				listener.cancel();
				direction = 0;
				offset = 0;
				invalidate();
			}
			break;
		}
		return true;
	}

	private boolean start(int towards) {
		Boolean turn = towards > 0 ? listener.nextPage() : listener.prePage();
		// A null answer counts as a refusal.
		return turn != null && turn;
	}

	/** 翻页动画：无动画模式直接换页 */
	private void animate(float to) {
		// In no-animation mode the turn completes at once.
		if (pageMode == Config.PAGE_MODE_NONE) {
			finishTurn();
			return;
		}
		// Runs from the current offset, so a released drag continues from the finger's position,
		// always over 300 ms.
		animator = ValueAnimator.ofFloat(offset, to);
		animator.setDuration(300);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				offset = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Cleared before finishTurn, which would otherwise only call end again instead of
				// swapping.
				animator = null;
				finishTurn();
			}
		});
		animator.start();
	}

	/** 翻页结束：下一页成为当前页 */
	private void finishTurn() {
		if (animator != null) {
			// Ending a running animation jumps to its last value and fires onAnimationEnd, which
			// clears animator and calls back here to swap.
			animator.end();
			return;
		}
		if (direction != 0) {
			Bitmap old = curPage;
			curPage = nextPage;
			nextPage = old;
			// After the swap both bitmaps hold the new page, ready for the next turn to redraw
			// them.
			new Canvas(nextPage).drawBitmap(curPage, 0, 0, null);
			direction = 0;
			offset = 0;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		if (direction == 0 || offset == 0) {
			canvas.drawBitmap(curPage, 0, 0, null);
			return;
		}
		// 下一页：当前页向左移出；上一页：新页从左边移入
		float edge = direction > 0 ? width - offset : offset;
		// edge is where the pages meet: width 1080 and offset 300 put it at 780 for a next turn
		// and 300 for a previous one; left is the page to its left.
		Bitmap left = direction > 0 ? curPage : nextPage;
		Bitmap right = direction > 0 ? nextPage : curPage;
		if (pageMode == Config.PAGE_MODE_SLIDE) {
			// Slide moves both pages with the edge.
			canvas.drawBitmap(left, edge - width, 0, null);
			canvas.drawBitmap(right, edge, 0, null);
			return;
		}
		if (pageMode == Config.PAGE_MODE_COVER) {
			// Cover keeps the right page still and slides the left page over it.
			canvas.drawBitmap(right, 0, 0, null);
			canvas.drawBitmap(left, edge - width, 0, null);
		} else {
			// 仿真：左边那页卷起，露出下面的页，卷边画一道阴影
			canvas.drawBitmap(right, 0, 0, null);
			canvas.save();
			// The clip keeps the left page from showing past the edge.
			canvas.clipRect(0, 0, edge, getHeight());
			canvas.drawBitmap(left, 0, 0, null);
			canvas.restore();
		}
		// A 30 px gradient from translucent black to transparent is drawn right of the edge in
		// cover and simulation modes; slide returns before it.
		shadow.setShader(new LinearGradient(edge, 0, edge + 30, 0, 0x66000000, 0, Shader.TileMode.CLAMP));
		canvas.drawRect(edge, 0, edge + 30, getHeight(), shadow);
	}
}
