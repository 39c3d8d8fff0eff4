/*
 * Stand-in for the zbar scanner's QrConfig (cn.bertsir.zbar; not on Maven Central): the scan screen's settings.
 */
package cn.bertsir.zbar;

public class QrConfig {
    public String desText;
    public boolean showDes, showLight, showAlbum, needCrop, onlyCenter, looperScan;
    public int cornerColor, lineColor;

    public static class Builder {
        private final QrConfig config = new QrConfig();

        public Builder setDesText(String text) { config.desText = text; return this; }
        public Builder setShowDes(boolean show) { config.showDes = show; return this; }
        public Builder setShowLight(boolean show) { config.showLight = show; return this; }
        public Builder setShowAlbum(boolean show) { config.showAlbum = show; return this; }
        public Builder setNeedCrop(boolean crop) { config.needCrop = crop; return this; }
        public Builder setIsOnlyCenter(boolean onlyCenter) { config.onlyCenter = onlyCenter; return this; }
        public Builder setCornerColor(int color) { config.cornerColor = color; return this; }
        public Builder setLineColor(int color) { config.lineColor = color; return this; }
        public Builder setLooperScan(boolean looper) { config.looperScan = looper; return this; }
        public QrConfig create() { return config; }
    }
}
