/*
 * Runs the chat's start once on demand and records what it shows. It starts a StandInServer and
 * reaches a loaded chat through ChatTest.start. It then prints the text of each visible TextView,
 * depth first, and draws the window's decor view into a PNG under target. The server is stopped in
 * a finally block even if a step fails, but the opened activities are not closed here.
 */
package com.example.templateJava;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.templateJava.activity.ChatDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * The AI chat's start (README), run on demand: the stand-in server, InletActivity, its button,
 * the chat screen; prints the texts on screen and writes target/ai-chat.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatStart {
    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.startAndPoint();
        try {
            ChatDetailsActivity chat = ChatTest.start();
            View screen = chat.getWindow().getDecorView();
            print(screen);
            // The size comes from the Config qualifiers: 360 by 640 dp at xhdpi (2x) gives 720 by
            // 1280 pixels.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // A relative path, resolved against the working directory; opening the stream fails if
            // the target directory does not exist.
            File png = new File("target/ai-chat.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * isShown is false if this view or any ancestor is not visible, so hidden subtrees are skipped
     * whole; TextView subclasses such as buttons and edit fields are printed too.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
