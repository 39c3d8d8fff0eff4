/*
 * Walks a user's first start end to end, with native graphics and a fixed 360x640 dp xhdpi screen.
 * It starts the server with the device in Shanghai, consents, passes the guide, opens MainActivity
 * and dismisses its home overlay. If a dialog is then showing, its texts are printed and its left
 * button tapped. Nothing is asserted: the screen's texts are printed and the decor view is
 * rendered into a PNG. The finally block stops the server even when a step throws.
 */
package com.dalrevex.gbapp.app;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalrevex.qzapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * The README's start command (not in the default test run): the app from GuideActivity against the
 * stand-in server, through the agreement and the guide to the main screen; prints the texts on
 * screen and writes target/gbapp-main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GuideStart {

    @Test
    public void start() throws Exception {
        StandInServer server = AppRun.start(AppRun.SHANGHAI);
        try {
            MainActivity main = AppRun.main(AppRun.firstStart());
            main.findViewById(R.id.yd11_jump).performClick();
            AppRun.pump(2500);
            Dialog hint = AppRun.dialog();
            // getLatestDialog may return null when nothing was shown, hence both checks.
            if (hint != null && hint.isShowing()) {
                System.out.println("dialog: " + AppRun.texts(hint.getWindow().getDecorView()));
                hint.findViewById(R.id.leftButton).performClick();
                AppRun.pump(500);
            }
            View screen = main.getWindow().getDecorView();
            System.out.println("main screen: " + AppRun.texts(screen));
            // The bitmap takes the decor view's laid-out size, which the fixed qualifiers
            // determine; at xhdpi one dp is two pixels.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/gbapp-main.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("written: " + png.getAbsolutePath());
        } finally {
            AppRun.stop(server);
        }
    }
}
