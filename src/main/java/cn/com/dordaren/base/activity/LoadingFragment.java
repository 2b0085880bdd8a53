/*
 * DialogFragment that shows a loading layout looked up by name, with cancelability taken from the
 * arguments written by newInstance. Text given to setAlert is kept in a field and applied whenever
 * the text view exists, both on later calls and when onCreateView builds the view. Empty text
 * hides the line.
 */
package cn.com.dordaren.base.activity;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.com.dordaren.base.util.MResource;
import cn.com.dordaren.base.util.Utils;

/**
 * 加载进度对话框 (BaseActivity 使用)
 */
public class LoadingFragment extends DialogFragment {

	private static final String KEY_CANCELABLE = "cancelable";

	/** 提示文字, 视图建好前设置的也会显示 */
	private String alert;
	private TextView loadingTxt;

	public static LoadingFragment newInstance(boolean cancelable) {
		LoadingFragment fragment = new LoadingFragment();
		Bundle args = new Bundle();
		args.putBoolean(KEY_CANCELABLE, cancelable);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing arguments mean not cancelable; arguments are kept when the fragment is
		// re-created, so the flag is restored with them.
		setCancelable(getArguments() != null && getArguments().getBoolean(KEY_CANCELABLE));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getDialog is null when the fragment is embedded rather than shown as a dialog, so there
		// is no window to strip the title from.
		if (getDialog() != null) {
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		View view = inflater.inflate(MResource.getIdByName(getActivity(), "layout",
				"base_loading_dialog"), container, false);
		loadingTxt = (TextView) view.findViewById(MResource.getIdByName(getActivity(), "id",
				"loading_txt"));
		showAlert();
		return view;
	}

	/**
	 * 关闭对话框; 状态已保存后(如迟到的网络回调)也可调用
	 */
	public void dismissAllowingStateLoss() {
		// If the fragment is not attached to a manager, there is nothing to remove and the call
		// returns without effect.
		if (getFragmentManager() == null) {
			return;
		}
		// 移除本Fragment时 DialogFragment.onDestroyView 关闭对话框
		getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
	}

	/** 设置提示文字 */
	public void setAlert(String alert) {
		this.alert = alert;
		showAlert();
	}

	private void showAlert() {
		if (loadingTxt == null) {
			return;
		}
		// isNull also treats "" and the literal text "null" as empty, so either hides the line.
		if (Utils.isNull(alert)) {
			loadingTxt.setVisibility(View.GONE);
		} else {
			loadingTxt.setText(alert);
			loadingTxt.setVisibility(View.VISIBLE);
		}
	}
}
