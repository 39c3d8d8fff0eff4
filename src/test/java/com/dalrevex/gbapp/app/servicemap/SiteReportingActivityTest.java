package com.dalrevex.gbapp.app.servicemap;

import static com.dalrevex.gbapp.app.servicemap.MapScreens.tap;
import static com.dalrevex.gbapp.app.servicemap.MapScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dalrevex.gbapp.adapter.SiteReportAdapter;
import com.dalrevex.gbapp.bean.SiteListItemInfo;
import com.dalrevex.gbapp.fragment.SiteListFragment;
import com.dalrevex.qzapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The map collector's work: the site lists by review status, a draft, an edit submitted for review. */
@RunWith(RobolectricTestRunner.class)
public class SiteReportingActivityTest {

    private StandInServer server;
    private JSONObject collector;

    @Before
    public void start() throws Exception {
        server = StandInServer.startAndPoint();
        MapScreens.deviceInBeijing();
        collector = MapScreens.signIn(server, "did:example:collector");
    }

    @After
    public void stop() {
        MapScreens.stop(server);
    }

    private static RecyclerView allSites(SiteAdminActivity admin) {
        for (Object fragment : admin.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SiteListFragment) {
                return ((SiteListFragment) fragment).getView().findViewById(R.id.have_my_recycle_view);
            }
        }
        throw new AssertionError("no site list");
    }

    private static String firstName(RecyclerView list) {
        return ((SiteListItemInfo.BeanInfo) ((SiteReportAdapter) list.getAdapter()).getDataList().get(0)).getSiteName();
    }

    @Test
    public void aDraftThenAReturnedSiteEditedAndSubmittedForReview() throws Exception {
        SiteAdminActivity admin = Robolectric.buildActivity(SiteAdminActivity.class).setup().get();
        RecyclerView all = allSites(admin);
        waitFor(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 2);
        assertEquals("阜成门暖心驿站", firstName(all));

        // "+": a new site, kept as a draft on the phone
        tap(admin.findViewById(R.id.add_site_view));
        Intent add = shadowOf(admin).getNextStartedActivity();
        SiteReportingActivity draft = Robolectric.buildActivity(SiteReportingActivity.class, add).setup().get();
        ((EditText) draft.findViewById(R.id.site_name_et)).setText("展览路暖心驿站");
        tap(draft.findViewById(R.id.save_site_report_tv));
        waitFor(draft::isFinishing);
        shadowOf(admin).receiveResult(add, 4145, null);
        waitFor(() -> all.getAdapter().getItemCount() == 3);
        assertEquals("展览路暖心驿站", firstName(all));

        // the returned site: edit, submit, pick a reviewer
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = all.getAdapter();
        RecyclerView.ViewHolder returned = rows.createViewHolder(all, rows.getItemViewType(1));
        rows.bindViewHolder(returned, 1);
        tap(returned.itemView.findViewById(R.id.item_re_submit_tv));
        SiteReportingActivity edit = Robolectric.buildActivity(SiteReportingActivity.class, shadowOf(admin).getNextStartedActivity()).setup().get();
        EditText name = edit.findViewById(R.id.site_name_et);
        waitFor(() -> "阜成门暖心驿站".equals(name.getText().toString()));
        assertEquals("暖心驿站", ((TextView) edit.findViewById(R.id.site_type_choose_tv)).getText().toString());
        name.setText("阜成门暖心驿站(新)");
        tap(edit.findViewById(R.id.submit_site_report_tv));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_have_listview) != null);
        ListView reviewers = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_have_listview);
        assertEquals(2, reviewers.getAdapter().getCount());
        reviewers.getAdapter().getView(1, null, reviewers).performClick();
        waitFor(edit::isFinishing);
        assertEquals(4145, shadowOf(edit).getResultCode());
        assertEquals("0", MapScreens.reviewStatus(server, collector, "1007"));
    }

    @Test
    public void aReportWithoutItsNameIsNotSent() throws Exception {
        Intent open = new Intent().putExtra("id", "1007").putExtra("look", false);
        SiteReportingActivity edit = Robolectric.buildActivity(SiteReportingActivity.class, open).setup().get();
        EditText name = edit.findViewById(R.id.site_name_et);
        waitFor(() -> "阜成门暖心驿站".equals(name.getText().toString()));
        name.setText("");
        tap(edit.findViewById(R.id.submit_site_report_tv));
        assertEquals("请输入站点名称", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals("3", MapScreens.reviewStatus(server, collector, "1007"));
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
