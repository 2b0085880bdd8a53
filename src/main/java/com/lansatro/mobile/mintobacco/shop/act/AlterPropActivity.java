/*
 * Edits a single named property. The name and current value arrive as the "prop" and "value"
 * extras, and the name becomes the screen title. The nav submit button broadcasts a "prop_alter"
 * intent only when the text differs from the original, then closes the screen in every case.
 */
package com.lansatro.mobile.mintobacco.shop.act;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lansatro.mobile.cmappcust_myzx.R;
import com.lansatro.mobile.mintobacco.base.act.AbsSubActivity;

public class AlterPropActivity extends AbsSubActivity{
	EditText valueView;

	@Override
	protected boolean getHideNavLayout() {
		return false;
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.storealter;
	}

	@Override
	protected void initUI() {
		// Both extras are captured as finals for the click handler. The caller must supply
		// "value", because submit calls equals on it.
		final String prop = getIntent().getStringExtra("prop");
		final String value = getIntent().getStringExtra("value");
		valueView = (EditText) findViewById(R.id.propValue);
		valueView.setText(value);
		this.setTitleText(prop);
		this
				.initRightNavButton2(
					R.drawable.btn_update_pwd_submit,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 仅在值有变化时广播修改
							if (!value.equals(valueView.getText().toString())) {
								// The new value reaches listeners as a broadcast on the
								// "prop_alter" action, not as an activity result.
								Intent intent = new Intent("prop_alter");
								intent.putExtra("prop", prop);
								intent.putExtra("value", valueView.getText()
									.toString());
								sendBroadcast(intent);
							}
							// Runs even when nothing changed, so submitting an unchanged value
							// simply closes the screen.
							finish();
						}
					}, true);
	}

}
