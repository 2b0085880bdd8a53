/*
 * A ListView whose rows each hold a horizontally scrollable part, kept in step with a scrolling
 * header while a second header stays still. Every touch goes both to the ListView and to a
 * GestureDetector. A horizontal drag of 50 px or more moves one shared offset, clamped to the
 * headers' combined width minus the list width. That offset is then applied to every visible row
 * and to the moving header. Item clicks are passed on only after a short press. Both header
 * setters must be called before any sideways scrolling happens.
 */
package com.lansatro.mobile.mintobacco.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 与横向滚动条ListView同步的ListView
 */
public class HorizontalScrollListView extends ListView {

	/**
	 * Time of the last ACTION_DOWN, in milliseconds; it is compared against itemClickTime on
	 * ACTION_UP.
	 */
	private long time = 0;
	private int itemClickTime = 220;
	/**
	 * Shared horizontal scroll position applied to every row and to the moving header.
	 */
	private int offset = 0;
	private LinearLayout motionHeader;		// 滑动头
	private LinearLayout motionlessHeader;	// 不动头
	private boolean isSetMotionHeader = false;
	private boolean isSetMotionlessHeader = false;
	private GestureDetector gesture;		// 按键的手势
	/**
	 * Starts true, so item clicks are dropped until the first quick press has been measured.
	 */
	private boolean isScrolling = true;
	
	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 */
	public HorizontalScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A cache color hint of 0 is transparent, so rows are not painted with a solid color while
		// scrolling.
		setCacheColorHint(0);
		gesture = new GestureDetector(context,onGesture);
	}
	
	public void setClickTime(int time){
		itemClickTime = time;
	}
	
	public void setOnItemClickListener(final ItemClickListener listener){
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(isScrolling){
					return;
				}
				listener.onItemClick(parent, view, position, id);
			}
			
		});
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				time = System.currentTimeMillis();
			}
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				// Press length runs from DOWN to UP; with the default 220, a 150 ms press clears
				// the flag and the click goes through.
				if (System.currentTimeMillis() - time < itemClickTime){
					isScrolling = false;
				} else {
					isScrolling = true; 
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
		// Runs after the flag is set, so the ListView's own click handling already sees this
		// press's value.
		super.onTouchEvent(ev);
		return true;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		super.dispatchTouchEvent(ev);
		// Both the ListView and the gesture detector see every event; onDown returns true so the
		// detector keeps receiving the gesture.
		return gesture.onTouchEvent(ev);
	}

	/**
	 * 实现滑动效果
	 */
	private GestureDetector.OnGestureListener onGesture = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			try {
				if (isSetMotionHeader && isSetMotionlessHeader) {
					if (Math.abs(distanceX) < 50) return true;
					
					synchronized (HorizontalScrollListView.this) {
						// A measure spec of 0 is UNSPECIFIED, so each header reports the full
						// width it wants.
						motionHeader.measure(0, 0);
						motionlessHeader.measure(0, 0);

						int scrollX = (int) distanceX;						// 滑动距离
						int listX = motionHeader.getScrollX();				// 滑动头的起始position
						int listviewWidth = motionHeader.getMeasuredWidth() // 滑动头的总宽度
								+ motionlessHeader.getMeasuredWidth();		// 不动头的总宽度
						// 滑动后的目标位置
						int targetX = scrollX + listX;
						// 设置最左边的边界
						int dx = 0;
						// Example: listX 100, header widths 900, list width 500. A drag of 60
						// targets 160, within bounds, so offset grows by 60. A drag of 350 targets
						// 450, past 400, so scrollX becomes 300.
						if(targetX < 0 ){
							scrollX = 0;
							dx = 1;
						}
						// 设置最右边的边界
						if(targetX > listviewWidth - getScreenWidth()) {
							scrollX = listviewWidth - getScreenWidth() - listX;
							dx = 2;
						}
						offset += scrollX;
						// 滑动事件
						for (int i = 0; i < getChildCount(); i++) {
							// Each row must be a ViewGroup whose child at index 1 is the part that
							// scrolls sideways.
							View listLayout = ((ViewGroup) getChildAt(i)).getChildAt(1);
							// Going past the left edge snaps every row back to offset 0.
							if (dx == 1) offset = 0;
							listLayout.scrollTo(offset, 0);
						}
						// 滑动头头滚动
						motionHeader.scrollTo(offset, 0);
					}
					HorizontalScrollListView.this.requestLayout();
					return true;
				} else {
					System.out.print("请使用setMotionHeader() 和  setMotionlessHeader() 设置列表头");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
	};

	/**
	 * 滚动事件
	 */
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (isSetMotionHeader && isSetMotionlessHeader) {
			for (int i = 0; i < getChildCount(); i++) {
				View listLayout = ((ViewGroup) getChildAt(i)).getChildAt(1);
				// Vertical scrolling brings rows into view with their own scroll positions, so the
				// shared offset is applied again here.
				listLayout.scrollTo(offset, 0);
			}
			motionHeader.scrollTo(offset, 0);
		}
	}

	/**
	 * 设置滑动列表头
	 * @param motionHeader
	 */
	public void setMotionHeader(View motionHeader){
		isSetMotionHeader = true;
		this.motionHeader = (LinearLayout) motionHeader;
	}
	
	/**
	 * 设置不滑动列表头
	 * @param motionlessHeader
	 */
	public void setMotionlessHeader(View motionlessHeader){
		isSetMotionlessHeader = true;
		this.motionlessHeader = (LinearLayout) motionlessHeader;
	}
	
	public int getScreenWidth() {
		// The list's measured width is treated as the visible width when clamping the right edge.
		return getMeasuredWidth();
	}
	
	public interface ItemClickListener {
		
		void onItemClick(AdapterView<?> parent, View view, int position,
				long id);
	}
}
