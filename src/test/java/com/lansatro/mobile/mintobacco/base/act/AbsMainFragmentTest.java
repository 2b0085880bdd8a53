package com.lansatro.mobile.mintobacco.base.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbsMainFragmentTest {
	static final int TAB_A = 0x7e000001, TAB_B = 0x7e000002, GROUP = 0x7e000003, CONTAINER = 0x7e000004;

	public static class TabA extends AbsSubFragment {
		public void initUI() { ((TextView) getView().findViewById(android.R.id.text1)).setText(getClass().getSimpleName()); }
		public int getLayoutResourceId() { return android.R.layout.simple_list_item_1; }
		public boolean initNavLayout() { return false; }
	}

	public static class TabB extends TabA {
	}

	public static class Main extends AbsMainFragment {
		boolean initSawTabs;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
			LinearLayout root = (LinearLayout) super.onCreateView(inflater, container, state);
			RadioGroup group = new RadioGroup(getActivity());
			group.setId(GROUP);
			for (int id : new int[] { TAB_A, TAB_B }) {
				RadioButton b = new RadioButton(getActivity());
				b.setId(id);
				group.addView(b);
			}
			root.addView(group);
			FrameLayout c = new FrameLayout(getActivity());
			c.setId(CONTAINER);
			root.addView(c);
			return root;
		}

		public void init() {
			initSawTabs = getActivity().findViewById(TAB_B) != null;
			initMsgListener(R.drawable.base_nav_back, null, true);
		}
		public int[] getRadioButtonIds() { return new int[] { TAB_A, TAB_B }; }
		public Class<? extends Fragment>[] getFragments() { return new Class[] { TabA.class, TabB.class }; }
		public String[] getFragmentTitles() { return new String[] { "在线订货", "配送服务" }; }
		public int getContainerId() { return CONTAINER; }
		public int getLayoutResourceId() { return android.R.layout.simple_list_item_1; }
		public int getRadioGroupId() { return GROUP; }
	}

	@Test
	public void radioButtonsSwitchTabFragmentsAndTitle() {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Main main = new Main();
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commit();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.initSawTabs);
		assertEquals(View.VISIBLE, main.rightNavBtn1.getVisibility());
		assertEquals("在线订货", ((TextView) a.findViewById(R.id.nav_title)).getText().toString());
		Fragment tabA = a.getSupportFragmentManager().findFragmentById(CONTAINER);
		assertTrue(tabA instanceof TabA && tabA.isVisible());

		((RadioGroup) a.findViewById(GROUP)).check(TAB_B);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("配送服务", ((TextView) a.findViewById(R.id.nav_title)).getText().toString());
		assertTrue(tabA.isHidden());
		TextView bText = (TextView) ((ViewGroup) a.findViewById(CONTAINER)).getChildAt(1).findViewById(android.R.id.text1);
		assertEquals("TabB", bText.getText().toString());

		((RadioGroup) a.findViewById(GROUP)).check(TAB_A);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(tabA.isHidden());
		assertEquals(2, ((ViewGroup) a.findViewById(CONTAINER)).getChildCount());
	}
}
