/*
 * Camera scan screen that returns each decoded result to its caller.
 */
package com.lansatro.mobile.mintobacco.base.act;

import android.content.Intent;

import com.lansatro.zbar.CaptureActivity;

public class ScanActivity extends CaptureActivity {

	@Override
	public void onScanResult(CaptureActivity activity, String result) {
		Intent intent = new Intent();
		intent.putExtra("result", result);
		// The result string goes back under extra "result" with code 1000.
		this.setResult(1000, intent);
		this.finish();
	}
}
