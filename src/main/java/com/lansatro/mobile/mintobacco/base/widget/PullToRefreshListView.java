/*
 * A ListView with a built-in pull-to-refresh header. init inflates and measures the header layout
 * and hands it to PullToRefreshHeader with a callback to the refresh listener. It then adds the
 * header as the first row and installs the helper as the real scroll listener. Each touch goes to
 * the helper before normal ListView handling.
 */
package com.lansatro.mobile.mintobacco.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lansatro.mobile.cmappcust_myzx.R;

/**
 * 下拉刷新的ListView. 自带一个刷新头 (列表的第一个header), 所以适配器的行号为 position-1
 * (再加上调用者自己addHeaderView的行数). 下拉超过刷新头的高度后松开即回调OnRefreshListener.onRefresh,
 * 数据加载完后调用onRefreshComplete()收起刷新头.
 */
public class PullToRefreshListView extends ListView {

	private PullToRefreshHeader header;
	private OnRefreshListener refreshListener;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setCacheColorHint(0);
		LinearLayout headView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.pull_to_refresh_head, this, false);
		// Must run before the helper is built, because the helper reads the measured height only
		// once.
		measureView(headView);
		header = new PullToRefreshHeader(headView, new Runnable() {
			@Override
			public void run() {
				if (refreshListener != null) {
					refreshListener.onRefresh(PullToRefreshListView.this);
				}
			}
		});
		// Added before any caller header, so it is always row 0; isSelectable false keeps it from
		// being clicked.
		addHeaderView(headView, null, false);
		// Uses super because this class's override sends caller listeners to the helper, which
		// forwards the calls to them.
		super.setOnScrollListener(header);
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Width comes from the layout width with a zero parent size. Height is exact for a fixed
		// positive height, otherwise unbounded so the content's own height is measured.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int childHeightSpec;
		if (p.height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		header.setOnScrollListener(l);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 拉出刷新头时列表停在第一行
		if (event.getAction() == MotionEvent.ACTION_MOVE && header.isPulling()) {
			// Keeps row 0 in place so the list does not scroll while the header is pulled out.
			setSelection(0);
		}
		// Top means the first visible row last reported by onScroll is 0. The event still goes on
		// to ListView afterwards.
		header.onTouchEvent(event, header.getFirstItemIndex() == 0);
		return super.onTouchEvent(event);
	}

	/**
	 * 刷新回调
	 */
	public interface OnRefreshListener {
		public void onRefresh(PullToRefreshListView listView);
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
