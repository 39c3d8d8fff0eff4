/*
 * Robolectric tests that walk a map collector through the site-collection screens against the
 * server started by StandInServer.startAndPoint, and then check the review status that server
 * records. Setup starts the server, places the device, and signs in a collector whose JSON is kept
 * for later server queries. Robolectric only records the intents a screen starts. So each step
 * builds the next activity from the recorded intent, and hands results back by hand with
 * receiveResult, through the helpers opened, handBack and takePhoto. Teardown stops the server and
 * empties FileProvider's static root cache, so the next test's camera paths are not resolved
 * against this test's directories.
 */
package com.dalrevex.gbapp.app.servicemap;

import static com.dalrevex.gbapp.app.servicemap.MapScreens.row;
import static com.dalrevex.gbapp.app.servicemap.MapScreens.tap;
import static com.dalrevex.gbapp.app.servicemap.MapScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.dalrevex.gbapp.adapter.SiteReportAdapter;
import com.dalrevex.gbapp.app.AppRun;
import com.dalrevex.gbapp.app.MainActivity;
import com.dalrevex.gbapp.bean.SiteListItemInfo;
import com.dalrevex.gbapp.dialog.VpPreviewImgDialog;
import com.dalrevex.gbapp.fragment.SiteListFragment;
import com.dalrevex.qzapp.R;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.bean.CardInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import standin.StandInServer;

/** The map collector's work: the site lists by review status, a draft, an edit submitted for review. */
@RunWith(RobolectricTestRunner.class)
public class SiteReportingActivityTest {

    /**
     * Started fresh before each test and stopped after it, so the site ids 1007 and 2001 and their
     * statuses start from the same state in every test.
     */
    private StandInServer server;
    /**
     * The signed-in collector's JSON, which holds the token, is passed to reviewStatus and read
     * for the getSite call at the end of the second test.
     */
    private JSONObject collector;

    @Before
    public void start() throws Exception {
        // The order matters: the server must run before sign-in, which talks to it.
        server = StandInServer.startAndPoint();
        MapScreens.deviceInBeijing();
        collector = MapScreens.signIn(server, "did:example:collector");
    }

    @After
    public void stop() throws Exception {
        MapScreens.stop(server);
        // the camera's FileProvider keeps this test's directories as its roots; later tests have their own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache is a private static field, so access must be opened and get(null) reads it
        // without an instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Scans the admin screen's fragments and returns the recycler view of the first
     * SiteListFragment found, failing the test if there is none. getView() is only non-null after
     * the activity has been set up.
     */
    private static RecyclerView allSites(SiteAdminActivity admin) {
        for (Object fragment : admin.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SiteListFragment) {
                return ((SiteListFragment) fragment).getView().findViewById(R.id.have_my_recycle_view);
            }
        }
        throw new AssertionError("no site list");
    }

    /**
     * Reads the adapter's data rather than the views, so it throws on an empty list; callers first
     * wait for the item count they expect.
     */
    private static String firstName(RecyclerView list) {
        return ((SiteListItemInfo.BeanInfo) ((SiteReportAdapter) list.getAdapter()).getDataList().get(0)).getSiteName();
    }

    /**
     * Covers home, site list, a new draft, a reopened site, resubmission and a reviewer choice,
     * with each screen built from the intent the previous one started.
     */
    @Test
    public void aDraftThenAReturnedSiteEditedAndSubmittedForReview() throws Exception {
        // the home's service item, with the collector's card
        MainActivity main = MapScreens.home();
        // The card's DID matches the one signed in, and it is set on App before the home item is
        // clicked.
        CardInfoBean card = new CardInfoBean();
        card.setCurrentDID(new CardInfoBean.DIDAccountBean());
        card.getCurrentDID().did = "did:example:collector";
        App.get().setCardInfo(card);
        AppRun.click(main.getWindow().getDecorView(), "站点采集");
        AppRun.pump(1000);
        // Robolectric records the start instead of launching it, so the test asserts the target
        // and builds SiteAdminActivity itself with that same intent.
        Intent toAdmin = shadowOf(main).getNextStartedActivity();
        assertEquals(SiteAdminActivity.class.getName(), toAdmin.getComponent().getClassName());
        SiteAdminActivity admin = Robolectric.buildActivity(SiteAdminActivity.class, toAdmin).setup().get();
        RecyclerView all = allSites(admin);
        // The seeded server returns two sites for this collector; waiting on the count avoids
        // reading an adapter that is still empty.
        waitFor(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 2);
        assertEquals("阜成门暖心驿站", firstName(all));

        // "+": a new site, kept as a draft on the phone
        tap(admin.findViewById(R.id.add_site_view));
        // Kept so the result below can be delivered against the intent that started the draft
        // screen.
        Intent add = shadowOf(admin).getNextStartedActivity();
        SiteReportingActivity draft = Robolectric.buildActivity(SiteReportingActivity.class, add).setup().get();
        ((EditText) draft.findViewById(R.id.site_name_et)).setText("展览路暖心驿站");
        tap(draft.findViewById(R.id.save_site_report_tv));
        waitFor(draft::isFinishing);
        // Hands back result code 4145, the same code the edit screen is later checked to return;
        // the list is expected to reload after it.
        shadowOf(admin).receiveResult(add, 4145, null);
        // Two seeded sites plus the local draft make three, with the draft at position 0.
        waitFor(() -> all.getAdapter().getItemCount() == 3);
        assertEquals("展览路暖心驿站", firstName(all));

        // the returned site: edit, submit, pick a reviewer
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = all.getAdapter();
        // Creates and binds the holder for position 1 directly, so the row's resubmit button
        // exists with its click handler whatever the list has laid out. The draft pushed the
        // seeded site from position 0 to position 1.
        RecyclerView.ViewHolder returned = rows.createViewHolder(all, rows.getItemViewType(1));
        rows.bindViewHolder(returned, 1);
        tap(returned.itemView.findViewById(R.id.item_re_submit_tv));
        SiteReportingActivity edit = Robolectric.buildActivity(SiteReportingActivity.class, shadowOf(admin).getNextStartedActivity()).setup().get();
        EditText name = edit.findViewById(R.id.site_name_et);
        // The edit screen fills its fields asynchronously from site 1007, so the name is awaited
        // before it is overwritten.
        waitFor(() -> "阜成门暖心驿站".equals(name.getText().toString()));
        assertEquals("暖心驿站", ((TextView) edit.findViewById(R.id.site_type_choose_tv)).getText().toString());
        name.setText("阜成门暖心驿站(新)");
        tap(edit.findViewById(R.id.submit_site_report_tv));
        // Waits until the latest dialog is the one holding the reviewer list, not just any dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_have_listview) != null);
        ListView reviewers = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_have_listview);
        assertEquals(2, reviewers.getAdapter().getCount());
        // Clicks the view the adapter builds for the second of the two reviewers, the way the list
        // dialog reports its choice.
        reviewers.getAdapter().getView(1, null, reviewers).performClick();
        waitFor(edit::isFinishing);
        assertEquals(4145, shadowOf(edit).getResultCode());
        // Site 1007 starts at status "3", as the last test shows, and submitting for review moves
        // it to "0".
        assertEquals("0", MapScreens.reviewStatus(server, collector, "1007"));
    }

    /** The screen the page started for a result. */
    private static Activity opened(Activity from) throws Exception {
        // Class.forName plus asSubclass turns the recorded component name into an Activity class.
        // Building it with the started intent delivers that intent's extras, and setup runs it
        // through create, start and resume.
        Intent started = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
    }

    /** The chooser's answer handed back to the page. */
    private static void handBack(Activity page, Activity chooser) throws Exception {
        // Waits for the chooser to finish, then passes the chooser's starting intent so
        // Robolectric can match it to the page's request code, along with the chooser's own result
        // code and data.
        waitFor(chooser::isFinishing);
        shadowOf(page).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /** The camera: a photo where the page asked for it. */
    private static void takePhoto(SiteReportingActivity report, int placeholder) throws Exception {
        // The placeholder index is the add tile, which is always the last row. Tapping its hint
        // view starts the camera intent.
        tap(row(report.findViewById(R.id.site_type_pic_rv), placeholder).findViewById(R.id.item_hint_view));
        Intent camera = shadowOf(report).getNextStartedActivity();
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written where the page expects it: in its external Pictures directory,
        // under the last path segment of the output URI it handed to the camera.
        File file = new File(report.getExternalFilesDir(Environment.DIRECTORY_PICTURES), photo.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(file)) {
            // A small 80×60 bitmap saved as JPEG at quality 90 is enough for the page to load a
            // real image file.
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(report).receiveResult(camera, Activity.RESULT_OK, null);
        // Photos so far plus the new one plus the add tile: placeholder 0 gives 2 rows, and
        // placeholder 2 gives 4.
        waitFor(() -> ((RecyclerView) report.findViewById(R.id.site_type_pic_rv)).getAdapter().getItemCount() == placeholder + 2);
    }

    @Test
    public void aNewSiteThroughTheChoosersNextToAnotherSubmittedForReview() throws Exception {
        // Granted before the screen is built, so the camera and storage steps below are not
        // stopped by permission requests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An empty intent carries no site id, so this opens a new report.
        SiteReportingActivity report = Robolectric.buildActivity(SiteReportingActivity.class, new Intent()).setup().get();
        EditText detail = report.findViewById(R.id.site_address_detail_et);
        // The address detail comes from the device location set in start and is filled
        // asynchronously.
        waitFor(() -> "复兴门外大街1号".equals(detail.getText().toString()));
        MapScreens.settle(); // the site types and facilities arrive
        ((EditText) report.findViewById(R.id.site_name_et)).setText("复兴门 职工驿站");

        tap(report.findViewById(R.id.site_type_choose_tv));
        Dialog types = ShadowDialog.getLatestDialog();
        // Picks the first type in the dialog and confirms it; that type is 户外劳动驿站.
        tap(row(types.findViewById(R.id.dialog_choose_site_rv), 0));
        tap(types.findViewById(R.id.dialog_choose_ok_tv));
        assertEquals("户外劳动驿站", ((TextView) report.findViewById(R.id.site_type_choose_tv)).getText().toString());
        EditText mapName = report.findViewById(R.id.site_map_show_name_et);
        // The test expects the map name to follow the site name without its space: "复兴门 职工驿站"
        // becomes "复兴门职工驿站".
        waitFor(() -> "复兴门职工驿站".equals(mapName.getText().toString()));

        // the type's five facilities, all chosen at first; the microwave left out
        tap(report.findViewById(R.id.site_report_add_facility_view));
        Activity facilities = opened(report);
        RecyclerView facilityList = facilities.findViewById(R.id.choose_service_facility_rv);
        // Tapping row 4 toggles off the fifth facility, so four remain on the report after the
        // hand-back.
        waitFor(() -> facilityList.getAdapter().getItemCount() == 5);
        tap(row(facilityList, 4));
        tap(facilities.findViewById(R.id.top_title_right_text_tv));
        handBack(report, facilities);
        assertEquals(4, ((RecyclerView) report.findViewById(R.id.site_service_facility_rv)).getAdapter().getItemCount());

        // the point moved on the map, 40 m from the seed site 1001
        tap(report.findViewById(R.id.site_address_name_tv));
        Activity address = opened(report);
        MapScreens.settle();
        ((MapView) address.findViewById(R.id.site_address_map_view)).getMap().animateCamera(CameraUpdateFactory.newLatLng(new LatLng(39.9070, 116.3458)));
        MapScreens.settle();
        tap(address.findViewById(R.id.site_choose_address_tv));
        handBack(report, address);
        // The detail is expected to come back unchanged after the 40 m move.
        waitFor(() -> "复兴门外大街1号".equals(detail.getText().toString()));

        tap(report.findViewById(R.id.site_report_add_time_view));
        Activity hours = opened(report);
        // Taps two entries of the date list and the one-day option before confirming; the test
        // asserts nothing about the hours afterwards.
        tap(row(hours.findViewById(R.id.date_choose_rv), 0));
        tap(row(hours.findViewById(R.id.date_choose_rv), 4));
        tap(hours.findViewById(R.id.choose_one_day_tv));
        tap(hours.findViewById(R.id.ok_tv));
        handBack(report, hours);

        tap(report.findViewById(R.id.site_org_choose_tv));
        Activity unions = opened(report);
        RecyclerView unionList = unions.findViewById(R.id.have_my_recycle_view);
        // The union list loads asynchronously; four entries are expected, and row 1 is 西城区总工会.
        waitFor(() -> unionList.getAdapter() != null && unionList.getAdapter().getItemCount() == 4);
        tap(row(unionList, 1));
        tap(unions.findViewById(R.id.top_title_right_text_tv));
        handBack(report, unions);
        assertEquals("西城区总工会", ((TextView) report.findViewById(R.id.site_org_choose_tv)).getText().toString());

        takePhoto(report, 0);
        takePhoto(report, 1);
        tap(report.findViewById(R.id.submit_site_report_tv));
        // The rule needs three to nine photos, so two are rejected with a toast and the page stays
        // open.
        assertEquals("请上传3-9张站点照片", ShadowToast.getTextOfLatestToast()); // two photos and the add tile
        takePhoto(report, 2);
        // Row 1 now holds the second photo. Tapping its image opens the swipe preview, which is
        // dismissed before submitting.
        tap(row(report.findViewById(R.id.site_type_pic_rv), 1).findViewById(R.id.item_show_choose_iv));
        assertTrue(ShadowDialog.getLatestDialog() instanceof VpPreviewImgDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // With three photos the submission goes on to a dialog listing nearby sites; the only one
        // is seed site 1001, 40 m away.
        tap(report.findViewById(R.id.submit_site_report_tv));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_site_rv) != null);
        Dialog near = ShadowDialog.getLatestDialog();
        assertEquals(1, ((RecyclerView) near.findViewById(R.id.dialog_choose_site_rv)).getAdapter().getItemCount());
        tap(near.findViewById(R.id.dialog_choose_ok_tv));
        // Confirming the nearby dialog leads to a different dialog that holds the reviewer list,
        // so the nearby dialog is excluded explicitly.
        waitFor(() -> ShadowDialog.getLatestDialog() != near && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_have_listview) != null);
        ListView reviewers = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_have_listview);
        reviewers.getAdapter().getView(0, null, reviewers).performClick();
        waitFor(report::isFinishing);
        // The new site is created as id 2001 and is waiting for review.
        assertEquals("0", MapScreens.reviewStatus(server, collector, "2001"));
        // the form's first phone is the one the collector logged in with
        assertEquals("13800009999", ((JSONObject) MapScreens.post(server, collector.getString("token"),
                "/gateway/service-map-center/admin/site/getSite?id=2001", "")).getString("contactPhone"));
    }

    @Test
    public void aReportWithoutItsNameIsNotSent() throws Exception {
        // An id with look=false opens site 1007 for editing rather than for viewing.
        Intent open = new Intent().putExtra("id", "1007").putExtra("look", false);
        SiteReportingActivity edit = Robolectric.buildActivity(SiteReportingActivity.class, open).setup().get();
        EditText name = edit.findViewById(R.id.site_name_et);
        waitFor(() -> "阜成门暖心驿站".equals(name.getText().toString()));
        name.setText("");
        tap(edit.findViewById(R.id.submit_site_report_tv));
        assertEquals("请输入站点名称", ShadowToast.getTextOfLatestToast());
        // The check happens before anything is sent: the page stays open, no reviewer dialog
        // appears, and the server still has status "3".
        assertFalse(edit.isFinishing());
        assertEquals("3", MapScreens.reviewStatus(server, collector, "1007"));
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
