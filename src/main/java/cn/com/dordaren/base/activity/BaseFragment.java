package cn.com.dordaren.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.dordaren.base.util.AppException;
import cn.com.dordaren.base.util.MResource;
import cn.com.dordaren.base.util.Utils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Base Fragment, inflated into the base_fragment layout with its navigation
 * bar and loading view.
 */
public abstract class BaseFragment extends Fragment implements
		LoadingDialogInterface {

	/** Request code for the fragment result */
	protected int requestCode = -1;
	/** Whether in the display progress bar */
	protected boolean isLoading = false;
	/** Controller implemented by the host Activity */
	protected OnController mController;
	/** Fade-out animation of the title bar */
	private AlphaAnimation mNavDismissAnim;

	/** Container of the fragment content */
	protected FrameLayout contentLayout;
	/** Progress bar view */
	private View loadingView;
	/** Progress bar text view */
	private TextView loadingTxt;
	/** The title bar view */
	private View mNavBar;
	/** The title bar title controls */
	private TextView mNavTitle;
	/** The title bar back button */
	private TextView mBtnBack;
	/** The title bar right button */
	private TextView mBtnRight;

	/** Pending query request */
	public Request<?> mQueryRequest;

	/** Create Fragment view */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base_fragment layout wraps the subclass layout together with the shared navigation
		// bar and loading view.
		View pView = inflater.inflate(
				MResource.getIdByName(getActivity(), "layout", "base_fragment"),
				container, false);
		contentLayout = (FrameLayout) pView.findViewById(MResource.getIdByName(
				getActivity(), "id", "base_fragment_content"));
		pView.findViewById(MResource.getIdByName(
				getActivity(), "id", "base_fragment_view"));
		// The subclass layout is inflated without a parent, so its root layout params are not
		// applied; it is then added into contentLayout.
		View fragmentView = inflater.inflate(getContentViewResource(), null);
		contentLayout.addView(fragmentView);
		return pView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// These run in onViewCreated because they look views up through getView(), which is null
		// until onCreateView has returned.
		initLoadingFragment();
		// The navigation bar is set up before the subclass hooks, so initComponent and initData
		// can already call hideNavBar or setNavTitle.
		initNavBar();
		beforInit();
		initComponent();
		initData();
		setListener();
	}

	private void initLoadingFragment() {
		loadingView = getView().findViewById(
				MResource.getIdByName(getActivity(), "id",
						"base_fragment_loadingView"));
		loadingTxt = (TextView) getView().findViewById(
				MResource.getIdByName(getActivity(), "id", "loading_txt"));
	}

	/** Init Navigation */
	private void initNavBar() {
		mNavBar = getView().findViewById(
				MResource.getIdByName(getActivity(), "id", "base_nav_view"));
		mNavTitle = (TextView) getView().findViewById(
				MResource.getIdByName(getActivity(), "id", "base_nav_title"));
		mNavTitle.setText(getNavTitle());
		mBtnBack = (TextView) getView().findViewById(
				MResource.getIdByName(getActivity(), "id", "base_nav_btn_back"));
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.hideKeyboard(v);
				finishFragment();
			}
		});
		mBtnRight = (TextView) getView().findViewById(
				MResource.getIdByName(getActivity(), "id",
						"base_nav_btn_right1"));
		mNavDismissAnim = new AlphaAnimation(1.0f, 0.0f);
		// A 500 ms fade; the bar only becomes GONE in onAnimationEnd, so it stays in the layout
		// while fading.
		mNavDismissAnim.setDuration(500);
		mNavDismissAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mNavBar.setVisibility(View.GONE);
			}
		});
	}

	/** Hide title directly */
	protected void hideNavBar() {
		mNavBar.setVisibility(View.GONE);
	}

	/** Title of dynamic hidden */
	protected void hideNavBar(boolean isAnim) {
		if (!isAnim) {
			hideNavBar();
			return;
		}
		// Skips the fade when the bar is already gone, which would otherwise flash it back before
		// hiding.
		if (mNavBar.getVisibility() == View.GONE) {
			return;
		}

		// Ignores a repeat call while a fade is running, so the animation is not restarted partway
		// through.
		if (mNavDismissAnim.hasStarted() && !mNavDismissAnim.hasEnded()) {
			return;
		}
		mNavBar.startAnimation(mNavDismissAnim);
	}

	/** Display title bar */
	protected void showNavBar() {
		mNavBar.setVisibility(View.VISIBLE);
	}

	/** Hide the back button */
	protected void hideBackBtn() {
		mBtnBack.setVisibility(View.INVISIBLE);
	}

	/** Show back button */
	protected void showBackBtn() {
		mBtnBack.setVisibility(View.VISIBLE);
	}


	/** Hide right button */
	protected void hideRightBtn() {
		mBtnRight.setVisibility(View.INVISIBLE);
	}
	
	/** Init Back Button */
	protected void initBackBtn(int leftBgId, String str,
			View.OnClickListener listener) {
		mBtnBack.setBackgroundResource(leftBgId);
		// With text set, the back button wraps its content and the right button gets the same
		// width setting, so the title stays centred.
		if (Utils.isNotNull(str)) {
			mBtnBack.setText(str);
			ViewGroup.LayoutParams lps = mBtnBack.getLayoutParams();
			lps.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			mBtnBack.setLayoutParams(lps);

			ViewGroup.LayoutParams lps1 = mBtnRight.getLayoutParams();
			lps1.width = lps.width;
			mBtnRight.setLayoutParams(lps1);
		}
		mBtnBack.setOnClickListener(listener);
		mBtnBack.setVisibility(View.VISIBLE);
	}

	/** Init Right Button */
	protected void initRightBtn(int rightBgId, String str,
			View.OnClickListener listener) {
		mBtnRight.setBackgroundResource(rightBgId);
		// Mirror of initBackBtn: the back button is given the same wrap-content width as the right
		// button.
		if (Utils.isNotNull(str)) {
			mBtnRight.setText(str);
			ViewGroup.LayoutParams lps = mBtnRight.getLayoutParams();
			lps.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			mBtnRight.setLayoutParams(lps);

			ViewGroup.LayoutParams lps1 = mBtnBack.getLayoutParams();
			lps1.width = lps.width;
			mBtnBack.setLayoutParams(lps1);
		}
		mBtnRight.setOnClickListener(listener);
		mBtnRight.setVisibility(View.VISIBLE);
	}

	/** Title of Fragment */
	public abstract String getNavTitle();

	/**
	 * Get the layout of the fragment, must be overridden by the subclass<br>
	 * The layout is added to the content FrameLayout
	 * 
	 * @return
	 */
	public abstract int getContentViewResource();

	/** Called before initComponent */
	public abstract void beforInit();

	/**
	 * Initialize the components, such as findViewById, etc<br>
	 * Called from onViewCreated
	 */
	public abstract void initComponent();

	/** Initialization parameters */
	public abstract void initData();

	/** Set monitor */
	public abstract void setListener();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement OnController; all navigation calls below go through
			// it.
			mController = (OnController) activity;
		} catch (ClassCastException e) {
			// Rethrown with a message naming the activity, so the cause is clear in the crash log.
			throw new ClassCastException(activity.toString()
					+ "must implements OnController");
		}
	}

	/** Show progress bar */
	public void startLoading() {
		if (!isLoading) {
			loadingView.setVisibility(View.VISIBLE);
			isLoading = true;
		}
	}

	/** Set progress bar prompt content */
	public void setLoadingMessage(String message) {
		// An empty or null message hides the text line; the getActivity check skips the update
		// once the fragment is detached.
		if (Utils.isNull(message)) {
			loadingTxt.setVisibility(View.GONE);
		} else if (getActivity() != null) {
			loadingTxt.setText(message);
			loadingTxt.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hide progress bar
	 */
	public void endLoading() {
		// Returns early when detached, so error callbacks arriving after the fragment has left do
		// not touch its views.
		if (getActivity() == null) {
			return;
		}
		if (isLoading) {
			loadingView.setVisibility(View.GONE);
			isLoading = false;
		}
	}

	/** Fragment is the default progress bar cannot be cancelled */
	@Override
	public boolean setCanCancel() {
		return false;
	}

	/** Launch Fragment */
	public void startFragment(BaseFragment fragment) {
		// A request code of -1 means no result is wanted; the controller stores it on the parent
		// fragment.
		startFragmentForResult(fragment, -1);
	}

	/** Launch Fragment using result callback */
	public void startFragmentForResult(BaseFragment fragment, int requestCode) {
		Utils.hideKeyboard(getView());
		mController.startFragmentForResult(fragment, requestCode);
	}

	/** Back to the previous Fragment */
	public void finishFragment() {
		// The default back action uses animation and the result code -1, with no data.
		finishFragment(true);
	}

	/** Back to the previous Fragment */
	public void finishFragment(boolean isAnim) {
		mController.finishFragment(-1, null, isAnim);
	}

	/** Back to the previous Fragment */
	public void finishFragment(int resultCode, boolean isAnim) {
		mController.finishFragment(resultCode, null, isAnim);
	}

	/** Return to the previous Fragment */
	public void finishFragment(int resultCode) {
		mController.finishFragment(resultCode, null, true);
	}

	/** Back to the previous Fragment */
	public void finishFragment(int resultCode, Intent data, boolean isAnim) {
		mController.finishFragment(resultCode, data, isAnim);
	}

	/** Back to the previous Fragment */
	public void finishFragment(int resultCode, Intent data) {
		mController.finishFragment(resultCode, data, true);
	}

	/** Finish the given fragment without animation */
	public boolean finish(BaseFragment fragment) {
		// Passing the fragment's class as both ends removes only that fragment class from the
		// stack.
		return finish(fragment.getClass(), fragment.getClass(), false);
	}

	/** Finish the fragments between the two given classes */
	public boolean finish(Class<?> cls, Class<?> finishCls) {
		return mController.finish(cls, finishCls, true);
	}

	/** Finish the fragments between the two given classes */
	public boolean finish(Class<?> cls, Class<?> finishCls, boolean isAnim) {
		return mController.finish(cls, finishCls, isAnim);
	}

	/** Go back the given number of fragments */
	public boolean navigateBack(int level) {
		return mController.navigateBack(level);
	}

	/** the callback handler */
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {

	}

	/** Get request call value */
	public int getRequestCode() {
		return requestCode;
	}

	/** Set the value of the request call */
	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	/** When press back button */
	public boolean onBackPressed() {
		return false;
	}

	/** Cancel the pending query request when the fragment stops */
	@Override
	public void onStop() {
		if (mQueryRequest != null) {
			mQueryRequest.cancel();
			endLoading();
		}
		super.onStop();
	}

	/** Set the title */
	public void setNavTitle(String title) {
		mNavTitle.setText(title);
	}

	/** Set Navigation Background */
	public void setNavViewColor(int color) {
		mNavBar.setBackgroundColor(color);
	}

	/** Error Listener */
	public Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Shared Volley error handler: it clears the loading view, then shows the processed
			// error message as a toast.
			endLoading();
			Utils.showToast(AppException.getInstance().dealException(error));
		}
	};

	public interface OnController {
		/** Fragment control switchover */
		public void startFragmentForResult(BaseFragment fragment,
				int requestCode);

		/** Fragment control back */
		public void finishFragment(int resultCode, Intent data, boolean isAnim);

		/**
		 * Destroying Fragment
		 * 
		 * @param cls
		 *            Need to destroy the fragment
		 * @param finishCls
		 *            To destroy the fragment
		 * @param isAnim
		 *            Is There animation
		 */
		public boolean finish(Class<?> cls, Class<?> finishCls, boolean isAnim);

		/** Fall Back Fragment */
		public boolean navigateBack(int level);
	}
}
