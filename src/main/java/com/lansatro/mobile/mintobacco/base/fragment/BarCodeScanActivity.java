/*
 * Extends the scanner activity so each decoded code is broadcast and the scanner screen then
 * closes.
 */
package com.lansatro.mobile.mintobacco.base.fragment;

import android.content.Intent;

import com.lansatro.zbar.CaptureActivity;

/**
 * 条码扫描：扫到的条码以广播msg_scan_reciver_barcode(extra barCode)发给打开的界面(InfoSaleActivity)
 */
public class BarCodeScanActivity extends CaptureActivity {

	public static final String MSG_SCAN_RECIVER_BARCODE = "msg_scan_reciver_barcode";

	@Override
	public void onScanResult(CaptureActivity act, String result) {
		Intent intent = new Intent(MSG_SCAN_RECIVER_BARCODE);
		intent.putExtra("barCode", result);
		// The broadcast is addressed by action only, so any receiver registered for this action
		// gets it. finish() then closes the scanner after the first result.
		sendBroadcast(intent);
		finish();
	}
}
