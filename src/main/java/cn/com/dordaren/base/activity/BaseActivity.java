package cn.com.dordaren.base.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import cn.com.dordaren.base.app.BaseApp;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * [Base Activity] Sets up the layout, the loading dialog and the request queue.
 */
public abstract class BaseActivity extends FragmentActivity implements
		LoadingDialogInterface {
	/** Loading dialog */
	private LoadingFragment loadingFragment;
	/** Whether the loading dialog is shown */
	protected boolean isLoading = false;

	/** Request Queue */
	protected RequestQueue mQueue;
	/** Pending query request */
	public Request<?> mQueryRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers this activity with BaseApp; onDestroy removes it again, so the two calls must
		// stay paired.
		BaseApp.getInstance().addActivity(this);
		mQueue = Volley.newRequestQueue(BaseApp.getInstance());
		// requestWindowFeature must run before setContentView or Android throws, so it stays ahead
		// of the layout call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(getContentViewResource());
		// The loading dialog is built before the subclass hooks run, so beforInit and later steps
		// may already call startLoading.
		initLoadingFragment();
		// Subclass hooks run in this fixed order: beforInit, initComponent, initData, setListener.
		beforInit();
		initComponent();
		initData();
		setListener();
	}

	private void initLoadingFragment() {
		loadingFragment = LoadingFragment.newInstance(setCanCancel());
	}

	/**
	 * Whether or not the progress bar is displayed
	 * 
	 * @return
	 */
	public boolean isLoading() {
		return isLoading;
	}

	/**
	 * Show progress bar
	 */
	public void startLoading() {
		// The isLoading flag keeps the dialog fragment from being shown twice under the same tag.
		if (!isLoading) {
			loadingFragment.show(getSupportFragmentManager(), "loading");
			isLoading = true;
		}
	}

	/**
	 * Set the prompt content form of progress bar
	 * 
	 * @param message
	 *            Prompt content
	 */
	public void setLoadingMessage(String message) {
		loadingFragment.setAlert(message);
	}

	/**
	 * Hide progress bar
	 */
	public void endLoading() {
		if (isLoading) {
			// Allowing state loss lets endLoading run after onSaveInstanceState, for example from
			// a late network callback.
			loadingFragment.dismissAllowingStateLoss();
			isLoading = false;
		}
	}
	
	/** The destruction of the activity */
	@Override
	protected void onDestroy() {
		BaseApp.getInstance().removeActivity(this);
		mQueue.stop();
		super.onDestroy();
	}
	
	/** Cancel the pending query request when the activity stops */
	@Override
	public void onStop() {
		// Only the single request held in mQueryRequest is cancelled; other requests added to
		// mQueue keep running.
		if (mQueryRequest != null) {
			mQueryRequest.cancel();
			endLoading();
		}
		super.onStop();
	}

	/**
	 * Get the layout of the activity, must be overridden by the subclass
	 * 
	 * @return
	 */
	public abstract int getContentViewResource();

	public abstract void beforInit();

	public abstract void initComponent();

	public abstract void initData();

	public abstract void setListener();

	/** Default progress bar can not cancel */
	@Override
	public boolean setCanCancel() {
		return false;
	}
}
