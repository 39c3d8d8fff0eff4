/*
 * Stand-in for PatternLocker (com.github.ihsg.patternlocker; not on Maven Central): the callbacks of a gesture on the 3x3 pattern view.
 */
package com.github.ihsg.patternlocker;

import java.util.List;

public interface OnPatternChangeListener {
    void onStart(PatternLockerView view);

    void onChange(PatternLockerView view, List<Integer> hitIndexList);

    void onComplete(PatternLockerView view, List<Integer> hitIndexList);

    void onClear(PatternLockerView view);
}
