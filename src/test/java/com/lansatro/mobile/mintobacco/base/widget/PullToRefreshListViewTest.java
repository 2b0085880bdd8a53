/*
 * Checks PullToRefreshListView's own header row and its pull gesture by feeding it synthetic touch
 * events. The list adds one header, so each adapter row sits one position lower. A 5 px drag
 * leaves the listener alone. A 600 px drag calls onRefresh with the list and shows the header at
 * zero top padding, and onRefreshComplete hides it again with negative padding.
 */
package com.lansatro.mobile.mintobacco.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

	@Test
	public void pullPastTheHeaderRefreshesAndRowsAreOffsetByTheOwnHeader() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final PullToRefreshListView list = new PullToRefreshListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				Arrays.asList("a", "b", "c")));
		activity.setContentView(list);
		// Idling the main looper lets the pending layout run, so the header child exists when
		// getChildAt is read.
		shadowOf(getMainLooper()).idle();
		// one own header row: the callers' adapter row is position - 1
		assertEquals(1, list.getHeaderViewsCount());
		assertEquals("a", list.getItemAtPosition(1));

		final PullToRefreshListView[] refreshed = new PullToRefreshListView[1];
		list.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshListView listView) {
				refreshed[0] = listView;
			}
		});
		drag(list, 5);          // a short pull does not refresh
		assertNull(refreshed[0]);
		drag(list, 600);
		assertSame(list, refreshed[0]);
		assertEquals(0, list.getChildAt(0).getPaddingTop());   // header shown while refreshing
		list.onRefreshComplete();
		assertTrue(list.getChildAt(0).getPaddingTop() < 0);    // and hidden again
	}

	/**
	 * Sends a down at y 10, then moves in steps of a quarter of dy (at least 1 px), then an up at
	 * 10 + dy, all at x 50. For dy 5 the step is 1, giving six moves at 10 to 15; for dy 600 the
	 * step is 150, giving moves at 10, 160, 310, 460 and 610.
	 */
	private static void drag(PullToRefreshListView list, int dy) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 10; y <= 10 + dy; y += Math.max(1, dy / 4))
			list.onTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		// The up time, t + dy + 20, comes after the last move at t + 10 + dy, so event times stay
		// in order.
		list.onTouchEvent(MotionEvent.obtain(t, t + dy + 20, MotionEvent.ACTION_UP, 50, 10 + dy, 0));
	}
}
