/*
 * Robolectric tests that show each of the app's dialogs on a bare activity, tap its views, and
 * check what it reports. One shared listener records each callback into clicks as "left", "right"
 * or "item" plus the position. So each test compares the recorded order against the taps it made.
 * Tests that tap the same view twice quickly sleep past AppNoDoubleClick's 300 ms window between
 * taps.
 */
package com.dalrevex.gbapp.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dalrevex.gbapp.toolboxlibrary.FileUtils;
import com.dalrevex.qzapp.R;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private Activity activity;
    /**
     * Cleared implicitly because JUnit creates a new test instance for each test method.
     */
    private final List<String> clicks = new ArrayList<>();
    private final InfoDialogListener listener = new InfoDialogListener() {
        @Override
        public void onLeftButtonClicked() {
            clicks.add("left");
        }

        @Override
        public void onRightButtonClicked() {
            clicks.add("right");
        }

        @Override
        public void onDialogItemClicked(int pos) {
            clicks.add("item" + pos);
        }
    };

    @Before
    public void setUp() {
        // A bare Activity is enough as the host for showing the dialogs; setup takes it to the
        // resumed state.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void agreementConfirmsOnlyWhenTicked() {
        AgreementDialog dialog = new AgreementDialog.Builder().setInfoDialogListener(listener).build(activity);
        dialog.show();
        // Without the box ticked, confirm must call nothing and only show a toast.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(clicks.isEmpty());
        assertEquals("请勾选同意《隐私政策》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) dialog.findViewById(R.id.cb)).setChecked(true);
        dialog.findViewById(R.id.tv_confirm).performClick();
        dialog.findViewById(R.id.tv_desc).performClick();
        dialog.findViewById(R.id.tv_cancel).performClick();
        // After ticking: confirm gives right, the description gives item4102, and cancel gives
        // left.
        assertEquals(Arrays.asList("right", "item4102", "left"), clicks);
    }

    @Test
    public void listDialogHandsBackTheChosenIndex() {
        VerticalListDialog dialog = new VerticalListDialog.Builder()
                .setList(Arrays.asList("拍照", "相册选取")).setInfoDialogListener(listener).build(activity);
        dialog.show();
        ListView listView = dialog.findViewById(R.id.dialog_have_listview);
        // The list reports the tapped index, here 1; the close button reports -1, a position no
        // entry can have.
        listView.getAdapter().getView(1, null, listView).performClick();
        dialog.findViewById(R.id.close_dialog_tv).performClick();
        assertEquals(Arrays.asList("item1", "item-1"), clicks);
    }

    @Test
    public void updateHintButtons() {
        ApkUpdateHintDialog dialog = new ApkUpdateHintDialog(activity);
        dialog.setOnClickDialog(listener);
        dialog.show();
        dialog.findViewById(R.id.update_left_bt).performClick();
        dialog.findViewById(R.id.update_center_bt).performClick();
        dialog.findViewById(R.id.update_right_bt).performClick();
        // The centre button reports right, and the right button reports the dialog's
        // JUMP_SYSTEM_FLAG as an item position.
        assertEquals(Arrays.asList("left", "right", "item" + ApkUpdateHintDialog.JUMP_SYSTEM_FLAG), clicks);
        // Hiding cancel sets the left button to GONE, not just invisible.
        dialog.isHideCancel(true);
        assertEquals(View.GONE, dialog.findViewById(R.id.update_left_bt).getVisibility());
    }

    @Test
    public void ratingSendsTheWholeStars() throws Exception {
        List<Object> ratings = new ArrayList<>();
        // Opens with 3 stars. After the rating is set to 4, the callback receives "4" as a String.
        RatingBarDialog dialog = new RatingBarDialog(activity, 3, (view, rating) -> ratings.add(rating));
        dialog.show();
        ((android.widget.RatingBar) dialog.findViewById(R.id.rating_bar_view)).setRating(4);
        Thread.sleep(310); // AppNoDoubleClick drops taps less than 300 ms apart
        dialog.findViewById(R.id.to_rating_tv).performClick();
        assertEquals(Arrays.asList("4"), ratings);
    }

    @Test
    public void shareSheetAndActionSheet() {
        ShareDialog share = new ShareDialog.Builder().setOnClickDialog(listener).build(activity);
        share.show();
        share.findViewById(R.id.share_to_wx_layout).performClick();
        // Sharing to chat closes the sheet, so it is shown again before the second tap.
        assertFalse(share.isShowing());
        share.show();
        share.findViewById(R.id.share_to_wx_friend_layout).performClick();
        BottomActionDialog actions = new BottomActionDialog(activity);
        actions.setOnClickDialog(listener);
        // The action sheet hides its share entry until setShowShareAction(true). The four taps
        // give left and right from the share sheet, then item2 and item3 from the action sheet.
        assertEquals(View.GONE, actions.findViewById(R.id.share_to_wx_layout).getVisibility());
        actions.setShowShareAction(true);
        actions.findViewById(R.id.share_to_wx_layout).performClick();
        actions.findViewById(R.id.to_close_layout).performClick();
        assertEquals(Arrays.asList("left", "right", "item2", "item3"), clicks);
    }

    @Test
    public void permissionHintHidesItself() {
        // Set to hide after 2000 ms: it still shows at 1900 ms and is gone after 2100 ms of idle
        // main looper time.
        AppPermissionHintDialog hint = new AppPermissionHintDialog.Builder().setTitle("相机权限").setBody("用于扫码").setHideTime(2000L).build(activity);
        hint.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(hint.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(hint.isShowing());
    }

    @Test
    public void hintDialogWithoutListenerStillCloses() {
        AppHintDialog dialog = new AppHintDialog.Builder().setTitle("温馨提示").setBody("确定要删除该条数据么？").build(activity);
        dialog.show();
        // Built with no listener, the right button still dismisses the dialog.
        dialog.findViewById(R.id.rightButton).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void previewRotatesAndSavesTheAngle() throws Exception {
        // A real 40×30 image file is written first, because the preview loads from a path.
        File file = new File(activity.getCacheDir(), "pic.jpg");
        FileUtils.bitmapToFile(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), file.getPath());
        List<Object> saved = new ArrayList<>();
        PreviewImageDialog dialog = new PreviewImageDialog(activity, (path, rotate) -> saved.addAll(Arrays.asList(path, rotate)));
        dialog.show();
        dialog.setShowPreViewFilePath(file.getPath());
        for (int id : new int[]{R.id.right_rotate_iv, R.id.right_rotate_iv, R.id.left_rotate_iv, R.id.save_pre_view_tv}) {
            Thread.sleep(310); // AppNoDoubleClick drops taps less than 300 ms apart
            dialog.findViewById(id).performClick();
        }
        // Two right turns and one left leave 90°. Save hands back the path and the angle as the
        // Integer 90.
        assertEquals(90f, dialog.findViewById(R.id.pre_view_iv).getRotation(), 0f);
        assertEquals(Arrays.asList(file.getPath(), 90), saved);
    }
}
