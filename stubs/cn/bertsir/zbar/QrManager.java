/*
 * Stand-in for the zbar scanner's QrManager (cn.bertsir.zbar; not on Maven Central). The camera is a
 * device: what it "sees" is the text of the system property qzapp.scan; without it the scan ends unread.
 */
package cn.bertsir.zbar;

import android.app.Activity;

import cn.bertsir.zbar.Qr.ScanResult;

public class QrManager {
    public static final String SCAN_PROPERTY = "qzapp.scan";
    private static final QrManager INSTANCE = new QrManager();
    private QrConfig config;

    public interface OnScanResultCallback {
        void onScanSuccess(ScanResult result);

        void openAlbum();
    }

    public static QrManager getInstance() {
        return INSTANCE;
    }

    public QrManager init(QrConfig config) {
        this.config = config;
        return this;
    }

    public QrConfig getConfig() {
        return config;
    }

    public void startScan(Activity activity, OnScanResultCallback callback) {
        String seen = System.getProperty(SCAN_PROPERTY);
        if (seen != null) {
            activity.runOnUiThread(() -> callback.onScanSuccess(new ScanResult(seen)));
        }
    }
}
