/*
 * Hosts a stack of BaseFragment screens inside one activity and acts as their OnController.
 * onCreate adds the root fragment returned by getFragment. startFragmentForResult hides the top
 * fragment and adds or re-shows the new one. finishFragment, finish and navigateBack remove
 * fragments and show the new top. Each change is one transaction committed with state loss
 * allowed, and fragmentStack mirrors what was added so that back presses and results reach the
 * right fragment.
 */
package cn.com.dordaren.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import cn.com.dordaren.base.app.BaseApp;
import com.lansatro.mobile.mintobacco.base.util.LogUtil;
import cn.com.dordaren.base.util.MResource;
import cn.com.dordaren.base.util.Utils;

import java.util.Stack;

/**
 * [Base Sub Activity] Hosts a stack of BaseFragment instances.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements
		BaseFragment.OnController {
	/** Fragment Stack */
	private Stack<BaseFragment> fragmentStack;

	public BaseFragmentActivity() {
		fragmentStack = new Stack<BaseFragment>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		BaseApp.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(this, "layout",
				"base_sub_activity"));
		// When getFragment returns null, nothing is added and initComponent, initData and
		// setListener are skipped.
		BaseFragment fragment = getFragment();
		if (fragment != null) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.add(MResource.getIdByName(this, "id", "base_sub_activity_content"),
					fragment);
			ft.commitAllowingStateLoss();
			fragmentStack.add(fragment);
			initComponent();
			initData();
			setListener();
		}
	}

	/** To override the phone's back button, return to the previous Fragment */
	@Override
	public void onBackPressed() {
		// With two or more fragments, the top one may consume the press by returning true;
		// otherwise it is popped with animation. With one left, onBackPress runs instead.
		if (fragmentStack.size() > 1) {
			if (!fragmentStack.peek().onBackPressed()) {
				finishFragment(-1, null, true);
			}
		} else {
			onBackPress();
		}
	}

	/** If falling back to the root directory, then press the back button */
	public void onBackPress() {
		finish();
	}

	/** To jump to the new Fragment. By default, the animation */
	@Override
	public void startFragmentForResult(BaseFragment fragment, int requestCode) {
		// When quickDoubleClick reports a rapid repeat, the call does nothing, so the same
		// fragment is not pushed twice.
		if (Utils.quickDoubleClick()) {
			return;
		}
		FragmentTransaction fragmentTransaction = getTransaction(true);
		if (!fragment.isAdded()) {
			if (!fragmentStack.isEmpty()) {
				BaseFragment parent = fragmentStack.peek();
				// The request code is stored on the fragment being covered. finishFragment later
				// hands it the result only if the code is 0 or more, so startFragment, which
				// passes -1, gets no callback.
				parent.setRequestCode(requestCode);
				fragmentTransaction.hide(parent);
			}
			fragmentTransaction.add(MResource.getIdByName(this, "id",
					"base_sub_activity_content"), fragment);
		} else {
			if (!fragmentStack.isEmpty()) {
				BaseFragment parent = fragmentStack.peek();
				parent.setRequestCode(requestCode);
				fragmentTransaction.hide(parent);
			}
			fragmentTransaction.show(fragment);
		}

		// 加入栈中
		fragmentStack.add(fragment);
		fragmentTransaction.commitAllowingStateLoss();
	}

	private FragmentTransaction getTransaction(boolean isForward) {
		return isForward ? getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(
						MResource
								.getIdByName(this, "anim", "push_left_in"),
						MResource.getIdByName(this, "anim",
								"push_left_out")) : getSupportFragmentManager()
				.beginTransaction().setCustomAnimations(
						MResource.getIdByName(this, "anim",
								"push_right_in"),
						MResource.getIdByName(this, "anim",
								"push_right_out"));
	}

	/**
	 * The end of the current Fragment, return to the previous Fragment<br>
	 * If only one fragment is left in the stack, finish the Activity
	 */
	@Override
	public void finishFragment(int resultCode, Intent data, boolean isAnim) {
		if (isAnim && Utils.quickDoubleClick()) {
			return;
		}
		// With one fragment left, the root is not popped: the result is set on the activity and
		// onBackPress is called, which by default finishes it.
		if (fragmentStack.size() > 1) {
			if (fragmentStack.size() <= 1) {
				setResult(resultCode, data);
				onBackPress();
			} else {
				FragmentTransaction ft = getTransaction(false);
				// Destroyed
				ft.remove(fragmentStack.pop());
				BaseFragment current = fragmentStack.peek();
				int requestCode = current.getRequestCode();
				if (requestCode >= 0) {
					current.onFragmentResult(requestCode, resultCode, data);
				}
				ft.show(current);
				ft.commitAllowingStateLoss();
			}
		} else {
			setResult(resultCode, data);
			onBackPress();
		}
	}

	/** Destroying Fragment */
	@Override
	public boolean finish(Class<?> cls, Class<?> finishCls, boolean isAnim) {
		int startIndex = -1;
		int endIndex = -1;
		for (int i = 0; i < fragmentStack.size(); i++) {
			if (cls.equals(fragmentStack.get(i).getClass())) {
				startIndex = i;
			}
			if (finishCls.equals(fragmentStack.get(i).getClass())) {
				endIndex = i;
			}
		}
		if (startIndex == -1 || endIndex == -1) {
			LogUtil.e("finish", "fragment未启动");
			return false;
		}
		if (startIndex > endIndex) {
			int t = endIndex;
			endIndex = startIndex;
			startIndex = t;
		}
		FragmentTransaction ft = null;
		if (isAnim) {
			ft = getTransaction(false);
		} else {
			ft = getSupportFragmentManager().beginTransaction();
		}
		// Removes from endIndex down to just above startIndex, keeping the fragment at startIndex,
		// except when both are equal, where that single fragment is removed. Example: stack
		// [A,B,C,D] with cls B and finishCls D gives 1 and 3, so D and C go and B is shown.
		for (int i = endIndex; endIndex == startIndex ? i >= startIndex : i > startIndex; i--) {
			// 销毁
			ft.remove(fragmentStack.get(i));
			fragmentStack.remove(i);
		}
		ft.show(fragmentStack.peek());
		ft.commitAllowingStateLoss();
		return true;
	}

	/** Fall Back Fragment */
	@Override
	public boolean navigateBack(int level) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Pops up to level fragments but always keeps one; with three on the stack and level 5,
		// two are removed. No animation is used, and true is returned in every case.
		for (int i = 0; i < level && fragmentStack.size() > 1; i++) {
			// 销毁
			ft.remove(fragmentStack.pop());
		}
		ft.show(fragmentStack.peek());
		ft.commitAllowingStateLoss();
		return true;
	}

	/** The destruction of the Activity */
	@Override
	protected void onDestroy() {
		BaseApp.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Activity results not started by a hosted fragment are passed to whichever fragment is
		// on top of the stack.
		if ((requestCode & 0xffff0000) == 0) {
			fragmentStack.peek().onFragmentResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Get fragment
	 * 
	 * @return
	 */
	public abstract BaseFragment getFragment();

	public abstract void initComponent();

	public abstract void initData();

	public abstract void setListener();
}
