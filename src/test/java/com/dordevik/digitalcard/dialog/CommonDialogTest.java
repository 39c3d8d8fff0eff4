/*
 * Shows CommonDialog through an XPopup builder on a Robolectric activity. It checks that the title
 * and submit text from the constructor are displayed and that, with only a submit text given, the
 * cancel view is GONE. A click on submit must call onSubmit with the popup, and the listener's
 * dismiss closes the dialog.
 */
package com.dordevik.digitalcard.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dordevik.digitalcard.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The module's confirm dialog: shows its texts, a missing cancel text hides that button, buttons reach the listener. */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    @Test
    public void showsTextsAndHandsButtonsToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Recording each call lets the exact comparison below rule out a second submit.
        StringBuilder clicks = new StringBuilder();
        CommonDialog dialog = new CommonDialog(activity, R.drawable.dc_icon_head_1, "重置卡包", "确定重置吗？", "确定", 200,
                new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void onSubmit(CenterPopupView popup) {
                        clicks.append("submit");
                        // Closing the dialog is left to the listener, and the later isShow() false
                        // depends on this call.
                        popup.dismiss();
                    }
                });
        // Showing the popup posts work to the main looper, so the idle below is needed before the
        // views can be checked.
        new XPopup.Builder(activity).dismissOnTouchOutside(false).asCustom(dialog).show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShow());
        assertEquals("重置卡包", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.submit_tv)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel).getVisibility());
        // The click goes to the submit container; its text lives in submit_tv.
        dialog.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("submit", clicks.toString());
        assertFalse(dialog.isShow());
    }
}
