/*
 * Exercises AbsSubActivity, the base screen that wraps a subclass layout with a navigation bar and
 * a loading overlay. Two small subclasses supply a platform list-item layout and call
 * setTitleText, hideLoading and showLoading from initUI; one of them also hides the nav bar. The
 * tests check the title, the overlay's text and visibility, the second right nav button, and that
 * the back button finishes the screen.
 */
package com.lansatro.mobile.mintobacco.base.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbsSubActivityTest {

	/**
	 * initUI hides and then shows the overlay, so after setup it must be up with the last text.
	 * The android simple_list_item_1 layout makes text1 the proof that the subclass content was
	 * inflated.
	 */
	public static class TitledActivity extends AbsSubActivity {
		@Override
		protected int getLayoutResourceId() {
			return android.R.layout.simple_list_item_1;
		}

		@Override
		protected boolean getHideNavLayout() {
			return false;
		}

		@Override
		protected void initUI() {
			setTitleText("订单详情");
			hideLoading();
			showLoading("正在查询...");
		}
	}

	/**
	 * Only the nav-bar flag differs, so any difference in the second test comes from
	 * getHideNavLayout alone.
	 */
	public static class NoNavActivity extends TitledActivity {
		@Override
		protected boolean getHideNavLayout() {
			return true;
		}
	}

	@Test
	public void showsTitleAndLoadingOverTheScreensLayout() {
		TitledActivity a = Robolectric.buildActivity(TitledActivity.class).setup().get();
		assertEquals("订单详情", ((TextView) a.findViewById(R.id.nav_title)).getText().toString());
		assertTrue(a.findViewById(android.R.id.text1) != null);
		assertTrue(a.isLoadingLayoutShowing());
		assertTrue(a.findViewById(R.id.loading_txt).isShown());
		assertEquals("正在查询...", ((TextView) a.findViewById(R.id.loading_txt)).getText().toString());
		a.hideLoading();
		assertFalse(a.isLoadingLayoutShowing());
		assertFalse(a.findViewById(R.id.loading_txt).isShown());

		// With true as the third argument the button becomes VISIBLE. With false and image -1 it
		// becomes INVISIBLE, which keeps its room in the bar rather than going GONE.
		a.initRightNavButton2(R.drawable.base_nav_back, null, true);
		assertEquals(View.VISIBLE, a.findViewById(R.id.nav_right_btn2).getVisibility());
		a.initRightNavButton2(-1, null, false);
		assertEquals(View.INVISIBLE, a.findViewById(R.id.nav_right_btn2).getVisibility());

		a.findViewById(R.id.nav_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void hiddenNavLeavesOnlyTheLayout() {
		NoNavActivity a = Robolectric.buildActivity(NoNavActivity.class).setup().get();
		// With the nav hidden, the title view is absent from the tree, yet the loading overlay
		// still shows.
		assertNull(a.findViewById(R.id.nav_title));
		assertTrue(a.isLoadingLayoutShowing());
	}
}
