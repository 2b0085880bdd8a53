/*
 * Dialog built from a themed layout found by name: a title row, a content frame for a message or a
 * caller's view, and cancel and confirm buttons. Every button click goes through setButton. With
 * no listener the click dismisses the dialog; otherwise the listener gets the click and the dialog
 * and must dismiss it itself. Because the constructor wires both buttons, a dialog shown without
 * further setup closes on either button.
 */
package cn.com.dordaren.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dordaren.base.util.MResource;

/**
 * @ClassName: CTAlertDialog
 * @Description: 提示对话框: 标题, 内容(文字或自定义View), 取消/确定两个按钮
 */
public class CTAlertDialog extends Dialog {

	private TextView mTitle;
	private FrameLayout mContent;
	private TextView mMessage;
	private LinearLayout mBtnLayout;
	private Button mBtnCancel;
	private Button mBtnConfirm;

	public CTAlertDialog(Context context) {
		super(context, MResource.getIdByName(context, "style", "CTAlertDialogTheme"));
		setContentView(MResource.getIdByName(context, "layout", "ct_alert_dialog"));
		mTitle = (TextView) findViewById(MResource.getIdByName(context, "id", "ct_alert_title"));
		mContent = (FrameLayout) findViewById(MResource.getIdByName(context, "id", "ct_alert_content"));
		mMessage = (TextView) findViewById(MResource.getIdByName(context, "id", "ct_alert_message"));
		mBtnLayout = (LinearLayout) findViewById(MResource.getIdByName(context, "id", "ct_alert_btn_layout"));
		mBtnCancel = (Button) findViewById(MResource.getIdByName(context, "id", "ct_alert_btn_cancel"));
		mBtnConfirm = (Button) findViewById(MResource.getIdByName(context, "id", "ct_alert_btn_confirm"));
		// Keeps the text the layout already gives each button and adds only the click handling.
		setBtnCancelTitle(mBtnCancel.getText().toString(), null);
		setBtnConfirmTitle(mBtnConfirm.getText().toString(), null);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle.setText(title);
		// A null or empty title collapses the title row; for example, setTitle("") hides it.
		mTitle.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setTitle(int titleId) {
		// This goes through the CharSequence version, so the same hiding rule applies.
		setTitle(getContext().getText(titleId));
	}

	public void setMessage(CharSequence message) {
		mMessage.setText(message);
	}

	/** 用自定义View代替文字内容 */
	public void setView(View view) {
		// Earlier children of the content frame, whatever the layout put there, are removed first.
		mContent.removeAllViews();
		mContent.addView(view, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** 取消按钮; listener为null时点击只关闭对话框 */
	public void setBtnCancelTitle(String title, OnClickListener listener) {
		setButton(mBtnCancel, title, listener);
	}

	/** 确定按钮; listener为null时点击只关闭对话框 */
	public void setBtnConfirmTitle(String title, OnClickListener listener) {
		setButton(mBtnConfirm, title, listener);
	}

	public void setBtnCancelVisibility(boolean visible) {
		mBtnCancel.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setBtnConfirmVisibility(boolean visible) {
		mBtnConfirm.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 按钮上下排列(确定在上), 每个占满一行, 放得下较长的按钮文字
	 */
	public void btnStyleTitle() {
		mBtnLayout.setOrientation(LinearLayout.VERTICAL);
		// The buttons are detached and re-added with confirm first and cancel second, so repeated
		// calls give the same result.
		mBtnLayout.removeAllViews();
		mBtnLayout.addView(mBtnConfirm, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mBtnLayout.addView(mBtnCancel, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private void setButton(Button button, String title, final OnClickListener listener) {
		button.setText(title);
		// A new listener replaces the old one on every call, so the last title and listener set
		// for a button win.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener == null) {
					dismiss();
				} else {
					listener.onClick(v, CTAlertDialog.this);
				}
			}
		});
	}

	/**
	 * Click callback that also receives the dialog, so a listener can dismiss it.
	 */
	public interface OnClickListener {
		void onClick(View v, DialogInterface dialog);
	}
}
