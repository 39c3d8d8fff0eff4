/*
 * Runs CutDownTimeUtil in its typeLimited mode on the paused main-looper clock. The listener
 * records each remaining count and counts onFinish calls.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CutDownTimeUtilTest {

    private final List<Integer> ticks = new ArrayList<>();
    private int finished;

    private CutDownTimeUtil timer(int count) {
        // Ticks once every 1000 ms, starting from count.
        CutDownTimeUtil util = new CutDownTimeUtil(count, 1000L, CutDownTimeUtil.typeLimited);
        util.setCutDownListener(new CutDownTimeUtil.CutDownListener() {
            @Override
            public void onCutDowning(int leftCount) {
                ticks.add(leftCount);
            }

            @Override
            public void onFinish() {
                finished++;
            }
        });
        return util;
    }

    @Test
    public void ticksDownOncePerIntervalThenFinishes() {
        timer(3).startCutDown();
        // After 2.5 s two intervals have passed: at one second 3 becomes 2, and at two seconds it
        // becomes 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(List.of(2, 1), ticks);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The third tick reports 0 and onFinish fires exactly once; the extra seconds show that
        // nothing runs after that.
        assertEquals(List.of(2, 1, 0), ticks);
        assertEquals(1, finished);
    }

    @Test
    public void stopEndsTheTicksWithoutFinish() {
        CutDownTimeUtil util = timer(5);
        util.startCutDown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Stopped at 1.5 s, after the single tick from 5 to 4. Even ten seconds later there is no
        // further tick and no finish.
        util.stopCutDown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of(4), ticks);
        assertEquals(0, finished);
    }
}
