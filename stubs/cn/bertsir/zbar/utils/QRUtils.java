/*
 * Stand-in for the zbar scanner's QRUtils (cn.bertsir.zbar; not on Maven Central): reads QR codes in
 * a picture with ZXing.
 */
package cn.bertsir.zbar.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import java.util.ArrayList;
import java.util.List;

import cn.bertsir.zbar.Qr.ShowQrCodeInfo;

public class QRUtils {
    private static final QRUtils INSTANCE = new QRUtils();

    public static QRUtils getInstance() {
        return INSTANCE;
    }

    private static BinaryBitmap binary(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
    }

    /** The text of the QR code in the picture file, or "" when there is none. */
    public String decodeQRCodeFromFile(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return "";
        }
        try {
            return new QRCodeReader().decode(binary(bitmap)).getText();
        } catch (Exception e) {
            return "";
        }
    }

    /** Every QR code in the picture, with the box its corner marks span. */
    public static List<ShowQrCodeInfo> backPicQrCodeInfo(Bitmap bitmap) {
        List<ShowQrCodeInfo> list = new ArrayList<>();
        try {
            for (Result result : new QRCodeMultiReader().decodeMultiple(binary(bitmap))) {
                float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = 0, maxY = 0;
                for (ResultPoint point : result.getResultPoints()) {
                    minX = Math.min(minX, point.getX());
                    minY = Math.min(minY, point.getY());
                    maxX = Math.max(maxX, point.getX());
                    maxY = Math.max(maxY, point.getY());
                }
                list.add(new ShowQrCodeInfo(result.getText(), minX, minY, maxX, maxY));
            }
        } catch (NotFoundException e) {
            // no code in the picture
        }
        return list;
    }
}
