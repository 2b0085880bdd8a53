/*
 * Keeps a button enabled only while a set of text views passes a content check. addEditText stores
 * the views and registers one shared watcher on each of them. Any text change runs verify, which
 * trims every view's text and enables the button only when Utils.StringArrayIsNotNull accepts the
 * resulting array.
 */
package cn.com.dordaren.base.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import cn.com.dordaren.base.util.Utils;

/**
 * @ClassName: CTButton
 * @Description: 验证EditText的button
 * 
 */
public class CTButton extends Button {
	private TextView[] mEditTexts;

	public CTButton(Context context) {
		super(context);
	}

	public CTButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * One watcher instance is shared by all registered views; only onTextChanged reacts.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			verify();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	public void addEditText(TextView... editTexts) {
		// Replaces the stored array, but watchers added in earlier calls stay attached to the
		// older views, which still trigger verify.
		mEditTexts = editTexts;
		for (int i = 0; i < editTexts.length; i++) {
			editTexts[i].addTextChangedListener(textWatcher);
		}
	}

	/**
	 * Reads mEditTexts, so addEditText must run before this method is called directly.
	 */
	public void verify() {
		String[] editTextStrings = new String[mEditTexts.length];

		for (int i = 0; i < mEditTexts.length; i++) {
			String str = mEditTexts[i].getText().toString().trim();
			editTextStrings[i] = str;
		}

		if (Utils.StringArrayIsNotNull(editTextStrings)) {
			setEnabled(true);
		} else {
			setEnabled(false);
		}
	}
}
