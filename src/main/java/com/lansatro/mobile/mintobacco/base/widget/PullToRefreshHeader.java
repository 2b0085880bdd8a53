/*
 * Drives the pull-to-refresh header through four states (done, pulling, ready to release,
 * refreshing). Touch events forwarded by the host move the header by changing its top padding.
 * Each state change swaps the arrow, spinner and tip text to match. The host measures the header
 * view before building this object and forwards every touch together with whether its first
 * visible row is zero. It later calls onRefreshComplete to collapse the header. As the host's
 * scroll listener it records the first visible row for that top check, then passes each scroll
 * callback on to any listener set through setOnScrollListener.
 */
package com.lansatro.mobile.mintobacco.base.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * PullToRefreshListView 与 PullToRefreshGridView 共用的刷新头: 下拉的状态、刷新头的显示、更新时间,
 * 并记下列表滚动到的第一行 (再转给调用者设的OnScrollListener).
 */
class PullToRefreshHeader implements AbsListView.OnScrollListener {

	/** 下拉距离与刷新头移动距离的比例 */
	private static final int RATIO = 2;

	/**
	 * Only PULL_TO_REFRESH and RELEASE_TO_REFRESH count as pulling, and moves are ignored in
	 * REFRESHING until onRefreshComplete runs.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	private final LinearLayout headView;
	private final TextView tipsTextView;
	private final TextView lastUpdatedTextView;
	private final ImageView arrowImageView;
	private final ProgressBar progressBar;
	/**
	 * Read once at construction, so the host must measure the header first. It is both the hidden
	 * offset and the pull distance needed to arm a refresh.
	 */
	private final int headContentHeight;
	/** 松开刷新时执行 */
	private final Runnable onRefresh;

	private int state = DONE;
	/** 本次触摸是否从列表顶部开始记录了起点 */
	private boolean isRecorded;
	/**
	 * Finger Y at the first touch seen while the list is at the top; pull distance is measured
	 * from here.
	 */
	private int startY;
	private int firstItemIndex;
	private AbsListView.OnScrollListener scrollListener;

	/**
	 * @param headView 已量过的 R.layout.pull_to_refresh_head
	 * @param onRefresh 松开刷新时执行
	 */
	PullToRefreshHeader(LinearLayout headView, Runnable onRefresh) {
		this.headView = headView;
		this.onRefresh = onRefresh;
		tipsTextView = (TextView) headView.findViewById(R.id.pull_to_refresh_tips);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.pull_to_refresh_last_updated);
		arrowImageView = (ImageView) headView.findViewById(R.id.pull_to_refresh_arrow);
		progressBar = (ProgressBar) headView.findViewById(R.id.pull_to_refresh_progress);
		headContentHeight = headView.getMeasuredHeight();
		// Starts in DONE, which hides the header with a top padding of minus its height.
		changeHeaderViewByState();
	}

	/** 列表滚到的第一行 */
	int getFirstItemIndex() {
		return firstItemIndex;
	}

	/** 刷新头是否正被拉出 */
	boolean isPulling() {
		return state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH;
	}

	void setOnScrollListener(AbsListView.OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Kept for the at-top check the host passes in with each touch.
		firstItemIndex = firstVisibleItem;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * 按一次触摸拉动刷新头.
	 * @param atTop 列表此刻是否在顶部
	 * @return 这次移动后刷新头是否正被拉出
	 */
	boolean onTouchEvent(MotionEvent event, boolean atTop) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A down event records a start point only when the list is already at the top.
			// Otherwise the first move that finds the list at the top takes it.
			if (atTop && !isRecorded) {
				isRecorded = true;
				startY = (int) event.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int tempY = (int) event.getY();
			if (!isRecorded && atTop) {
				isRecorded = true;
				startY = tempY;
			}
			if (state != REFRESHING && isRecorded) {
				// Finger travel is halved. For example, a 120 px drag gives pulled 60, which with
				// a 60 px header moves PULL_TO_REFRESH on to RELEASE_TO_REFRESH.
				int pulled = (tempY - startY) / RATIO;
				// A release-ready pull falls back to pulling when it drops under the header
				// height, and to done when it reaches zero or less.
				if (state == RELEASE_TO_REFRESH) {
					if (pulled < headContentHeight && pulled > 0) {
						state = PULL_TO_REFRESH;
						changeHeaderViewByState();
					} else if (pulled <= 0) {
						state = DONE;
						changeHeaderViewByState();
					}
				} else if (state == PULL_TO_REFRESH) {
					if (pulled >= headContentHeight) {
						state = RELEASE_TO_REFRESH;
						changeHeaderViewByState();
					} else if (pulled <= 0) {
						state = DONE;
						changeHeaderViewByState();
					}
				} else if (state == DONE && pulled > 0) {
					state = PULL_TO_REFRESH;
					changeHeaderViewByState();
				}
				if (isPulling()) {
					// Padding of pulled minus height slides the header with the finger. Pulled 0
					// hides it, pulled equal to the height shows it all, and more adds a gap
					// above.
					headView.setPadding(0, pulled - headContentHeight, 0, 0);
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Letting go short of the threshold collapses the header. Letting go past it switches
			// to REFRESHING, which pins the padding at 0, and then runs onRefresh.
			if (state == PULL_TO_REFRESH) {
				state = DONE;
				changeHeaderViewByState();
			} else if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				changeHeaderViewByState();
				onRefresh.run();
			}
			// Reset on every up or cancel so the next gesture takes a fresh start point.
			isRecorded = false;
			break;
		}
		// PullToRefreshListView does not use this result.
		return false;
	}

	/**
	 * Only DONE and REFRESHING set padding; in the two pulling states onTouchEvent sets it right
	 * after each change.
	 */
	private void changeHeaderViewByState() {
		switch (state) {
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setRotation(180);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.pull_to_refresh_release);
			break;
		case PULL_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setRotation(0);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.pull_to_refresh_pull);
			break;
		case REFRESHING:
			headView.setPadding(0, 0, 0, 0);
			arrowImageView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			tipsTextView.setText(R.string.pull_to_refresh_refreshing);
			break;
		case DONE:
		default:
			headView.setPadding(0, -headContentHeight, 0, 0);
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setRotation(0);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.pull_to_refresh_pull);
			break;
		}
	}

	/**
	 * 刷新完成, 收起刷新头并记下更新时间
	 */
	void onRefreshComplete() {
		// Sets DONE whatever the current state, so it always hides the header and stamps the time.
		state = DONE;
		// Formats the current time with the default locale and zone as year-month-day hour:minute
		// into the resource string's placeholder.
		lastUpdatedTextView.setText(headView.getContext().getString(R.string.pull_to_refresh_last_updated,
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
		changeHeaderViewByState();
	}
}
