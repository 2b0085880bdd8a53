/*
 * Draws a vertical picker over an adapter. The item at currentItem sits in the middle band, and
 * its neighbours are drawn above and below, shifted by scrollingOffset. Drags feed doScroll
 * directly. Flings and the snap-back both run through one Scroller, and computeScroll passes its
 * per-frame deltas to doScroll. doScroll turns whole rows into changes of currentItem, keeps the
 * remainder in scrollingOffset and clamps at both ends. When motion stops, justify animates to the
 * nearest item, and the end of that animation fires the scroll-finished listeners.
 */
package com.lansatro.mobile.mintobacco.base.wheel.xfz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 *         功能：
 *         滚轮选择控件: 上下拖动或快速滑动选择适配器中的一项, 停下时对齐到最近的一项, 选中项显示在中间.
 *         选中项改变时通知OnWheelChangedListener4Xfz, 滚动开始/结束时通知OnWheelScrollListener4Xfz.
 */
public class WheelView4Xfz extends View {

	/** 可见的项数 */
	private static final int VISIBLE_ITEMS = 5;
	/** 对齐动画时长 */
	private static final int JUSTIFY_DURATION = 300;

	private WheelAdapter4Xfz adapter;
	private int currentItem = 0;
	/** 拖动偏移 (像素, 向下为正), 始终小于一项的高度 */
	private int scrollingOffset = 0;
	/**
	 * Row height is fixed at 36dp. It is used for measuring, drawing and converting offsets into
	 * item steps.
	 */
	private int itemHeight;

	private Paint itemPaint;
	private Paint valuePaint;
	private Paint linePaint;

	private GestureDetector gestureDetector;
	private Scroller scroller;
	/**
	 * The last Scroller y that has already been applied. computeScroll turns absolute positions
	 * into deltas against it, so it is reset to 0 before every fling or justify.
	 */
	private int lastScrollY;
	/**
	 * True from the first drag or fling until alignment ends. It makes each start and finish
	 * notification fire once per gesture.
	 */
	private boolean isScrollingPerformed;
	/** 快速滑动或对齐动画进行中 */
	private boolean animating;
	/**
	 * True while the running animation is the snap to alignment rather than a fling. It tells
	 * computeScroll whether to align next or to finish.
	 */
	private boolean justifying;

	private List<OnWheelChangedListener4Xfz> changingListeners = new ArrayList<OnWheelChangedListener4Xfz>();
	private List<OnWheelScrollListener4Xfz> scrollingListeners = new ArrayList<OnWheelScrollListener4Xfz>();

	public WheelView4Xfz(Context context) {
		super(context);
		init(context);
	}

	public WheelView4Xfz(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView4Xfz(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Text sizes use scaledDensity so they follow the user's font scale. The row height uses
		// plain density.
		float density = context.getResources().getDisplayMetrics().scaledDensity;
		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setColor(Color.parseColor("#999999"));
		itemPaint.setTextSize(16 * density);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		valuePaint.setColor(Color.parseColor("#222222"));
		valuePaint.setTextSize(19 * density);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		linePaint = new Paint();
		linePaint.setColor(Color.parseColor("#3399FF"));
		linePaint.setStrokeWidth(density);
		itemHeight = (int) (36 * context.getResources().getDisplayMetrics().density);

		gestureDetector = new GestureDetector(context, gestureListener);
		// With long press disabled, a finger held still keeps producing scroll events.
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
	}

	/**
	 * 设置适配器. 当前项超出新的项数时移到最后一项
	 */
	public void setAdapter(WheelAdapter4Xfz adapter) {
		this.adapter = adapter;
		scrollingOffset = 0;
		// For example, current item 7 with a new 5-item adapter becomes 4. With an empty adapter,
		// setCurrentItem rejects index 0, so currentItem stays as it was.
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			setCurrentItem(Math.max(0, adapter.getItemsCount() - 1));
		}
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener4Xfz listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener4Xfz listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 选中第index项, 超出范围时不变
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount()) {
			return;
		}
		// Stops any fling or alignment so pending scroll deltas do not move away from the new
		// index.
		scroller.forceFinished(true);
		animating = false;
		justifying = false;
		scrollingOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	/**
	 * Listeners are told only when the index actually changes, and they receive the old and new
	 * values.
	 */
	private void changeCurrentItem(int index) {
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener4Xfz listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		if (adapter != null) {
			if (adapter.getMaximumLength() > 0) {
				// With a maximum length, the width is that many widths of "0" plus two. Otherwise
				// it is the widest of the first 100 items with "00" appended.
				width = (int) (valuePaint.measureText("0") * (adapter.getMaximumLength() + 2));
			} else {
				for (int i = 0; i < adapter.getItemsCount() && i < 100; i++) {
					String item = adapter.getItem(i);
					if (item != null) {
						width = Math.max(width, (int) valuePaint.measureText(item + "00"));
					}
				}
			}
		}
		width = Math.max(width + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
		// Height always fits five rows plus padding. For example, 36dp rows at density 2 give 72 *
		// 5 = 360px.
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int centerY = getHeight() / 2;
		float x = getWidth() / 2f;
		// 选中框
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);

		// Draws rows i = -3..3, one beyond each visible edge, so rows sliding in during a scroll
		// are already painted. The adapter is asked for indices outside 0..count-1 too, and rows
		// where it returns null are skipped.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = adapter.getItem(currentItem + i);
			if (text == null) {
				continue;
			}
			int itemCenter = centerY + i * itemHeight + scrollingOffset;
			// The row whose centre is within half a row of the middle uses the larger, darker
			// paint.
			Paint paint = Math.abs(itemCenter - centerY) < itemHeight / 2 ? valuePaint : itemPaint;
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Subtracting half of ascent plus descent centres the glyphs vertically on itemCenter.
			canvas.drawText(text, x, itemCenter - (fm.ascent + fm.descent) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return true;
		}
		gestureDetector.onTouchEvent(event);
		// onFling runs inside gestureDetector.onTouchEvent before this check, so a release that
		// flings skips this call. computeScroll aligns the wheel once the fling ends.
		if ((event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) && !animating) {
			justify();
		}
		return true;
	}

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// A touch stops any running animation. The parent is asked not to intercept, so a
			// scrolling container around the wheel does not take over vertical drags.
			scroller.forceFinished(true);
			animating = false;
			justifying = false;
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			// distanceY is the previous y minus the current y, so negating it makes a downward
			// drag positive, matching scrollingOffset.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			startScrolling();
			justifying = false;
			lastScrollY = 0;
			// Flings from 0 with wide bounds. Stopping at the list ends is left to doScroll, which
			// cancels the scroller when it clamps.
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
			animating = true;
			invalidate();
			return true;
		}
	};

	/**
	 * 按像素滚动, 跨过整项时改变当前项; 到两端时停住
	 */
	private void doScroll(int delta) {
		// For example, with itemHeight 72, currentItem 5, offset 0 and delta 150: count is 2 and
		// pos is 3. The offset becomes 150 - 2*72 = 6, so item 3 is shown shifted down 6px.
		scrollingOffset += delta;
		int count = scrollingOffset / itemHeight;
		int pos = currentItem - count;
		int last = adapter.getItemsCount() - 1;
		boolean atEnd = false;
		if (pos < 0) {
			pos = 0;
			atEnd = true;
		} else if (pos > last) {
			pos = last;
			atEnd = true;
		}
		// Subtracts only the steps actually applied. After clamping at an end, the leftover can
		// exceed a row, and the check below then sets it to zero.
		scrollingOffset -= (currentItem - pos) * itemHeight;
		// 第一项不能再往下拉, 最后一项不能再往上推
		if ((pos == 0 && scrollingOffset > 0) || (pos == last && scrollingOffset < 0)) {
			scrollingOffset = 0;
			atEnd = true;
		}
		// Reaching an end stops a fling at once. During alignment, the scroller is left to finish
		// its short run.
		if (atEnd && !justifying) {
			scroller.forceFinished(true);
		}
		changeCurrentItem(pos);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (!animating) {
			return;
		}
		boolean more = scroller.computeScrollOffset();
		int y = scroller.getCurrY();
		int delta = y - lastScrollY;
		lastScrollY = y;
		if (delta != 0) {
			doScroll(delta);
		}
		// Schedules the next frame while the scroller is still moving.
		if (more && !scroller.isFinished()) {
			postInvalidateOnAnimation();
			return;
		}
		animating = false;
		// A finished fling is followed by alignment. A finished alignment clears the offset and
		// reports that scrolling has finished.
		if (!justifying) {
			justify();
		} else {
			justifying = false;
			scrollingOffset = 0;
			finishScrolling();
			invalidate();
		}
	}

	/**
	 * 对齐到最近的一项
	 */
	private void justify() {
		if (adapter == null) {
			return;
		}
		int offset = scrollingOffset;
		int dy;
		// Snaps to the next item when past half a row, otherwise back to the current one. With
		// itemHeight 72, offset 50 gives dy 22, offset -50 gives -22, and offset 20 gives -20.
		// Applying dy through doScroll lands exactly on a row.
		if (Math.abs(offset) > itemHeight / 2) {
			dy = offset > 0 ? itemHeight - offset : -itemHeight - offset;
		} else {
			dy = -offset;
		}
		// The wheel is already aligned and no animation runs, so the finish notifications fire
		// here directly.
		if (dy == 0) {
			scrollingOffset = 0;
			finishScrolling();
			invalidate();
			return;
		}
		justifying = true;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, dy, JUSTIFY_DURATION);
		animating = true;
		invalidate();
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener4Xfz listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener4Xfz listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}
}
