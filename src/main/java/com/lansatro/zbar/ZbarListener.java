/*
 * Receives the decoded text of each barcode a capture screen reads.
 */
package com.lansatro.zbar;

public interface ZbarListener {

    void onScanResult(CaptureActivity act, String result);
}
