/*
 * Runs MapChooseAdapter inside a real RecyclerView under Robolectric and checks what the user sees
 * and what the click listener gets. A helper builds MapTypeChooseInfo items from names, and idling
 * the main looper lays out and binds the rows. The test then reads the second row's name, taps it
 * and checks the listener receives its position and item. Last, it appends and then replaces data
 * through the adapter's list methods and checks the resulting counts.
 */
package com.dalrevex.gbapp.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrevex.gbapp.bean.MapTypeChooseInfo;
import com.dalrevex.lib.myrecycleview.OnBaseItemClick;
import com.dalrevex.qzapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A list of the maker's recycle-view library: binds, clicks, appends and replaces. */
@RunWith(RobolectricTestRunner.class)
public class MapChooseAdapterTest {

    /**
     * Builds one MapTypeChooseInfo per name, in argument order, with only its name set; with no
     * names the list is empty.
     */
    private static List<MapTypeChooseInfo> options(String... names) {
        List<MapTypeChooseInfo> list = new ArrayList<>();
        for (String name : names) {
            MapTypeChooseInfo info = new MapTypeChooseInfo();
            info.setName(name);
            list.add(info);
        }
        return list;
    }

    @Test
    public void showsTheOptionsAndHandsBackTheTappedOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        MapChooseAdapter adapter = new MapChooseAdapter(activity, options("距离最近", "评分最高"));
        List<Object> tapped = new ArrayList<>();
        adapter.setOnBaseItemClick(new OnBaseItemClick() {
            @Override public void onItemClick(int position, Object data) { tapped.add(position); tapped.add(((MapTypeChooseInfo) data).getName()); }
            @Override public void onItemViewClick(int position, Object data, Object viewData) { }
            @Override public void onItemLongClick(int position, Object data) { }
        });
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Layout and binding run as main-looper messages; without idling,
        // findViewHolderForAdapterPosition can find no holder and return null.
        shadowOf(Looper.getMainLooper()).idle();

        // Position 1 is the second option, 评分最高, so the click below must report 1 and that name.
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        assertEquals("评分最高", ((TextView) second.itemView.findViewById(R.id.item_type_content_name_tv)).getText().toString());
        Thread.sleep(310); // AppNoDoubleClick drops taps less than 300 ms apart
        second.itemView.findViewById(R.id.item_type_content_view).performClick();
        assertEquals(List.of(1, "评分最高"), tapped);

        // Starting from two items, appending one gives 3; the replacement that follows discards
        // the old rows and leaves only its single item.
        adapter.setAdapterNotifyItemRangeChanged(options("人气最高"), true);
        assertEquals(3, adapter.getItemCount());
        adapter.setAdapterNewListData(options("全部"), false);
        assertEquals(1, adapter.getItemCount());
        assertEquals("全部", ((MapTypeChooseInfo) adapter.getDataList().get(0)).getName());
    }
}
