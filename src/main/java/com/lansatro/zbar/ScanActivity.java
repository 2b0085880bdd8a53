/*
 * Returns a decoded barcode to the caller in the "result" extra with result code 1000, then
 * closes.
 */
package com.lansatro.zbar;

import android.content.Intent;

public class ScanActivity extends CaptureActivity {

    @Override
    public void onScanResult(CaptureActivity act, String result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(1000, intent);
        finish();
    }
}
