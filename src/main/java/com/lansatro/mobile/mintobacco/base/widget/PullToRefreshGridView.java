/*
 * Adds pull-to-refresh to a GridView by delegating to a PullToRefreshHeader, which drives the
 * separately placed head view. The header is registered as the grid's scroll listener and reports
 * the first visible item, and listeners set by callers are handed to it. Each touch is offered to
 * the header first, together with whether the grid is at its top. When the header consumes the
 * touch, the grid does not scroll, and the release after such a pull reaches the grid only as a
 * cancel. The header's Runnable calls the refresh listener, and onRefreshComplete passes control
 * back to the header.
 */
package com.lansatro.mobile.mintobacco.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lansatro.mobile.cmappcust_myzx.R;

/**
 * 下拉刷新的GridView. GridView不能加header, 刷新头由getHeadView()交给调用者放在表格上方;
 * 表格在顶部时下拉即拉出刷新头, 超过其高度松开回调OnRefreshListener.onRefresh. 表格的position不偏移.
 */
public class PullToRefreshGridView extends GridView {

	private LinearLayout headView;
	private PullToRefreshHeader header;
	private OnRefreshListener refreshListener;
	private boolean pulling;

	public PullToRefreshGridView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// 0 sets a transparent cache color hint.
		setCacheColorHint(0);
		headView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.pull_to_refresh_head, null);
		headView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Measured up front with unspecified specs, so its measured height is available before it
		// is laid out.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		header = new PullToRefreshHeader(headView, new Runnable() {
			@Override
			public void run() {
				if (refreshListener != null) {
					refreshListener.onRefresh(PullToRefreshGridView.this);
				}
			}
		});
		// Calls super directly, because the overridden setOnScrollListener below hands listeners
		// to the header instead of the grid.
		super.setOnScrollListener(header);
	}

	/**
	 * 刷新头, 由调用者放在表格上方
	 */
	public View getHeadView() {
		return headView;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stores the caller's listener in the header, so the header remains the grid's registered
		// scroll listener.
		header.setOnScrollListener(l);
	}

	/** 表格是否在顶部 (第一格完全可见) */
	private boolean isAtTop() {
		// The grid is at its top when the header reports first index 0 and the first child's top
		// is not above the top padding. With no children, only the index check applies.
		return header.getFirstItemIndex() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			// Each gesture starts with pulling cleared, so only a pull within the current gesture
			// affects its release.
			pulling = false;
		}
		if (header.onTouchEvent(event, isAtTop())) {
			// 拉动刷新头时表格本身不滚动
			pulling = true;
			return true;
		}
		if (pulling && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			// 拉过刷新头后松开, 表格只收到取消, 不触发点击
			pulling = false;
			// A copy of the event is used so the original is left untouched, and the copy is
			// recycled after use.
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 刷新回调
	 */
	public interface OnRefreshListener {
		public void onRefresh(PullToRefreshGridView view);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 刷新完成, 收起刷新头并记下更新时间
	 */
	public void onRefreshComplete() {
		header.onRefreshComplete();
	}
}
