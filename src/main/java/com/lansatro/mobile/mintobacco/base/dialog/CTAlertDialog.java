/*
 * A custom alert dialog with a title, a scrolling message, up to three optional action buttons and
 * a fourth cancel-style button. The constructor hides buttons 1 to 3, wires btn4 to dismiss, sets
 * a default title and turns off back-key cancelling. Each setButtonN shows its button and wires it
 * so a click runs the caller's listener and then dismisses. setMessage sizes the scroll area from
 * a one-line measurement of the text, and the setters that return this can be chained.
 */
package com.lansatro.mobile.mintobacco.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lansatro.mobile.cmappcust_myzx.R;

public class CTAlertDialog extends Dialog {
	private TextView txtTitle;
	private TextView txtContent;
	private Button btn1;
	private Button btn2;
	private Button btn3;
	private Button btn4;
	private ScrollView scroll;

	public CTAlertDialog(Context context) {
		super(context, R.style.Theme_Dialog);
		setContentView(R.layout.alert_dialog);
		btn1 = (Button) findViewById(R.id.alert_dialog_btn_1);
		btn2 = (Button) findViewById(R.id.alert_dialog_btn_2);
		btn3 = (Button) findViewById(R.id.alert_dialog_btn_3);
		btn4 = (Button) findViewById(R.id.alert_dialog_btn_4);
		txtTitle = (TextView) findViewById(R.id.alert_dialog_title);
		txtContent = (TextView) findViewById(R.id.alert_dialog_content);
		scroll = (ScrollView) findViewById(R.id.alert_scorllview);
		btn1.setVisibility(View.GONE);
		btn2.setVisibility(View.GONE);
		btn3.setVisibility(View.GONE);
		this.btn4Listener();
		this.setTitle("系统提示");
		this.setCancelable(false);
	}

	/**
	 * Writes to the layout's own TextView, not the window title; the constructor calls it only
	 * after setContentView, so txtTitle is already bound.
	 */
	public void setTitle(CharSequence title) {
		txtTitle.setText(title);
	}

	public CTAlertDialog setMessage(CharSequence msg) {
		// Newlines are stripped so that measure(0, 0) (unspecified size) reports the width of the
		// text as one line.
		String text = msg.toString().replaceAll("\n", "");
		txtContent.setText(text);
		txtContent.measure(0, 0);
		scroll.measure(0, 0);
		int newHeight;
		float density = getContext().getResources().getDisplayMetrics().density;
		// number of 280dp-wide lines the single-line text would occupy
		float divide = txtContent.getMeasuredWidth() / (280 * density);
		int multi;
		// Rounds up to whole lines, and zero width still counts as one line; with density 2, a
		// width of 1400px gives 1400/560 = 2.5, so multi is 3, and a width of 1120px gives exactly
		// 2, so multi is 2.
		if (divide == 0 || divide - (int) divide != 0) {
			multi = (int) divide + 1;
		} else {
			multi = (int) divide;
		}
		ViewGroup.LayoutParams params = scroll.getLayoutParams();
		// Scroll height is the one-line height times the line count, capped at 250dp.
		newHeight = scroll.getMeasuredHeight() * multi;
		if (newHeight > 250 * density) {
			newHeight = (int) (250 * density);
		}

		// The original text, with its newlines, is shown only after measuring.
		txtContent.setText(msg);
		params.height = newHeight;
		scroll.setLayoutParams(params);

		return this;
	}

	public CTAlertDialog setButton1(String buttonText,
			final OnClickListener listener) {
		btn1.setText(buttonText);
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener runs before the dismiss, and a null listener throws when the button
				// is clicked.
				listener.onClick(v);
				CTAlertDialog.this.dismiss();
			}

		});
		btn1.setVisibility(View.VISIBLE);
		return this;
	}

	public CTAlertDialog setButton2(String buttonText,
			final OnClickListener listener) {
		btn2.setText(buttonText);
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onClick(v);
				CTAlertDialog.this.dismiss();
			}

		});
		btn2.setVisibility(View.VISIBLE);
		return this;
	}

	public CTAlertDialog setButton3(String buttonText,
			final OnClickListener listener) {
		btn3.setText(buttonText);
		btn3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onClick(v);
				CTAlertDialog.this.dismiss();
			}

		});
		btn3.setVisibility(View.VISIBLE);
		return this;
	}

	public void setCancelButtonTitle(String title) {
		btn4.setText(title);
	}

	/**
	 * Replaces the default dismiss-only handler; the dialog still dismisses after the listener.
	 */
	public void setCancelButtonListener(final OnClickListener listener) {
		btn4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onClick(v);
				CTAlertDialog.this.dismiss();
			}

		});
	}

	/**
	 * Because the dialog is not cancelable, it can then be closed only through a shown action
	 * button or in code.
	 */
	public void hideCancelButton() {
		btn4.setVisibility(View.GONE);
	}

	private void btn4Listener() {
		btn4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CTAlertDialog.this.dismiss();
			}

		});
	}

	public interface OnClickListener {
		public void onClick(View v);
	}

}
