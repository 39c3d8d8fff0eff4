/*
 * Stand-in for the zbar scanner's ShowQrCodeInfo (cn.bertsir.zbar; not on Maven Central): one code
 * found in a picture, its text and the box it stands in.
 */
package cn.bertsir.zbar.Qr;

public class ShowQrCodeInfo {
    private final String qrCodeData;
    private final float xStartLocation, yStartLocation, xEndLocation, yEndLocation;

    public ShowQrCodeInfo(String qrCodeData, float xStart, float yStart, float xEnd, float yEnd) {
        this.qrCodeData = qrCodeData;
        this.xStartLocation = xStart;
        this.yStartLocation = yStart;
        this.xEndLocation = xEnd;
        this.yEndLocation = yEnd;
    }

    public String getQrCodeData() { return qrCodeData; }
    public float getxStartLocation() { return xStartLocation; }
    public float getyStartLocation() { return yStartLocation; }
    public float getxEndLocation() { return xEndLocation; }
    public float getyEndLocation() { return yEndLocation; }
}
