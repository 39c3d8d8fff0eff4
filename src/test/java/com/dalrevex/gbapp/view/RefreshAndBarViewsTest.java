/*
 * Checks the app's custom views on a Robolectric activity. SmartRefreshHeader and
 * SmartRefreshFooter in a SmartRefreshLayout show the refreshing, finished and no-more-data texts
 * as the layout changes state. BottomBarLayout colors its label by clickability and reports its
 * index when tapped. AppIndicator keeps a usable selection when it is rebuilt with fewer dots.
 */
package com.dalrevex.gbapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RefreshAndBarViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Reads the first child as a TextView, which is where header and footer both keep their label;
     * a different child order would break these casts.
     */
    private static String text(View component) {
        return ((TextView) ((android.view.ViewGroup) component).getChildAt(0)).getText().toString();
    }

    @Test
    public void pullToRefreshRunsThroughHeaderAndFooter() {
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        SmartRefreshHeader header = new SmartRefreshHeader(activity);
        SmartRefreshFooter footer = new SmartRefreshFooter(activity);
        layout.setRefreshHeader(header);
        layout.setRefreshFooter(footer);
        layout.addView(new View(activity));
        List<String> refreshed = new ArrayList<>();
        layout.setOnRefreshListener(refreshLayout -> refreshed.add(text(header)));
        activity.setContentView(layout);

        // Starts refreshing with no delay, then runs two seconds of looper time so the header has
        // reached its refreshing text when the listener reads it.
        layout.autoRefresh(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("正在刷新..."), refreshed);
        // Zero delay, success true, no-more-data false; one idle is enough for the header to
        // switch to its finished text.
        layout.finishRefresh(0, true, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("刷新完成", text(header));
        // Marking no more data changes the footer text at once, without idling.
        layout.setNoMoreData(true);
        assertEquals("没有更多数据了", text(footer));
    }

    @Test
    public void bottomBarReportsItsIndexAndShowsTheSelection() throws Exception {
        BottomBarLayout bar = new BottomBarLayout(activity);
        List<Integer> clicked = new ArrayList<>();
        // The index is set before the listener and the texts, and the tap reports that index, 2.
        bar.setIndex(2);
        bar.setButtonItemClick(clicked::add);
        bar.setShowDataText("首页", Arrays.asList(Color.RED, Color.GRAY), Arrays.asList(android.R.drawable.star_on, android.R.drawable.star_off));
        TextView name = (TextView) bar.getChildAt(1);
        // Color and icon lists are given in the same order. Before setItemClickable(true) the
        // label takes the second color; afterwards it takes the first.
        assertEquals(Color.GRAY, name.getCurrentTextColor());
        bar.setItemClickable(true);
        assertEquals(Color.RED, name.getCurrentTextColor());
        Thread.sleep(310); // AppNoDoubleClick drops taps less than 300 ms apart
        // performClick returns true only because a click listener is attached.
        assertTrue(bar.performClick());
        assertEquals(Arrays.asList(2), clicked);
    }

    @Test
    public void indicatorFollowsTheBannerWhenItShrinksWhileOnItsLastPage() {
        AppIndicator dots = new AppIndicator(activity);
        // Selecting the fourth dot and then rebuilding with three must not leave a selection past
        // the end. Selecting index 1 afterwards must widen only that dot.
        dots.initShowIndicator(4);
        dots.setShowSelectIndex(3);   // the banner's last page is shown
        dots.initShowIndicator(3);    // the banner reloads with 3 pages
        dots.setShowSelectIndex(1);
        // The selected dot is 45 wide and the others stay at 15, three times narrower.
        assertEquals(45, dots.getChildAt(1).getLayoutParams().width);
        assertEquals(15, dots.getChildAt(0).getLayoutParams().width);
    }
}
