/*
 * Hosts tab pages: each RadioButton from getRadioButtons selects, by its position, a stack of
 * fragments seeded from getFragments. initData builds these stacks, adds only the initially
 * checked tab's fragment into the frame and hides the navigation bar. Checking another button
 * hides the other tabs' top fragments and shows or adds the chosen one. Results are forwarded to
 * the top fragment of the checked tab.
 */
package cn.com.dordaren.base.activity;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * [TAB界面Fragment基类]
 */
public abstract class BaseTabFragment extends BaseFragment {
	/** Fragment container */
	private Map<Integer, Stack<BaseFragment>> fragmentStacks;
	/** RadioButton Group */
	private RadioButton[] mRadioButtons;
	/** Now checked RadioButton */
	private int mCurrentChecked = 0;
	/** Click the RadioButton how many times */
	private int clickCount = 2;

	/** Get FrameLayout resource of TAB */
	public abstract int getFrameLayoutResource();

	/** Tab page has no navigation title */
	@Override
	public String getNavTitle() {
		return "";
	}

	@Override
	public void initData() {
		initTabView();
		hideNavBar();
	}

	/** Init Tab View */
	private void initTabView() {
		mRadioButtons = getRadioButtons();
		BaseFragment[] fragments = getFragments();
		fragmentStacks = new HashMap<Integer, Stack<BaseFragment>>();
		// Stacks are keyed by array index and each button is tagged with the same index, so the
		// two arrays must line up in order.
		for (int i = 0; i < fragments.length; i++) {
			fragmentStacks.put(i, new Stack<BaseFragment>());
			fragmentStacks.get(i).add(fragments[i]);
		}
		for (int i = 0; i < mRadioButtons.length; i++) {
			RadioButton button = mRadioButtons[i];
			// The last button found checked decides the starting tab; with none checked it stays
			// 0.
			if (button.isChecked()) {
				mCurrentChecked = i;
			}
			button.setTag(i);
			button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					int position = (Integer) buttonView.getTag();
					if (isChecked && fragmentStacks.get(position).peek() != null) {
						mCurrentChecked = position;
						switchFragment(fragmentStacks.get(position).peek());
						// CompoundButton runs the check listener before the click listener, so
						// switching tab sets 1 and the click then raises it to 2 without calling
						// onTabClick; a further click on the same tab calls it. The starting value
						// 2 lets the first click on the initial tab call it at once.
						clickCount = 1;
					}
				}
			});
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RadioButton btn = (RadioButton) v;
					if (btn.isChecked() && clickCount > 1) {
						onTabClick(v.getId());
					}
					clickCount++;
				}
			});
		}
		// support-v4 r7 has no child FragmentManager: the tab fragments go to the activity's one,
		// into the frame of this fragment's view.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// The other tabs' fragments are added later, by switchFragment, when first selected.
		ft.add(getFrameLayoutResource(), fragmentStacks.get(mCurrentChecked).peek());
		ft.commitAllowingStateLoss();
	}

	/** Swtich Fragment */
	public void switchFragment(BaseFragment fragment) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// mCurrentChecked must already hold the new tab, which the check listener sets before
		// calling this.
		for (int i = 0; i < fragmentStacks.size(); i++) {
			if (fragmentStacks.get(i) != null && mCurrentChecked != i) {
				ft.hide(fragmentStacks.get(i).peek());
			}
		}
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			ft.add(getFrameLayoutResource(), fragment);
			ft.show(fragment);
		}
		ft.commitAllowingStateLoss();
	}

	/** Get Fragment Group */
	public abstract BaseFragment[] getFragments();

	/** Get RadioButton Group */
	public abstract RadioButton[] getRadioButtons();

	/** Set Click RadioButton */
	public void setOnCheckedChangeListener(int index,
			CompoundButton.OnCheckedChangeListener listener) {
		mRadioButtons[index].setOnCheckedChangeListener(listener);
	}

	/** Get Checked index */
	public int getCurrentChecked() {
		return mCurrentChecked;
	}

	/**
	 * Click Tab
	 * 
	 * @param id
	 *            View Id
	 */
	public void onTabClick(int id) {

	}

	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
		// Results go to the top fragment of the checked tab's stack.
		fragmentStacks.get(mCurrentChecked).peek()
				.onFragmentResult(requestCode, resultCode, data);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		fragmentStacks.get(mCurrentChecked).peek()
				.onFragmentResult(requestCode, resultCode, data);
	}
}
