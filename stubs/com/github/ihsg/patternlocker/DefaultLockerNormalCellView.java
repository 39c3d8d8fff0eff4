/*
 * Stand-in for PatternLocker (com.github.ihsg.patternlocker; not on Maven Central): how an untouched cell is drawn, with its colours.
 */
package com.github.ihsg.patternlocker;

import android.graphics.Color;

public class DefaultLockerNormalCellView {

    /** The colours of a cell: its ring, its fill, and the ring of a hit and of an error. */
    public static class NormalStyleDecorator {
        public int normalColor = Color.LTGRAY;
        public int fillColor = Color.WHITE;
        public int hitColor = Color.rgb(0xBD, 0x1B, 0x2D);
        public int errorColor = Color.RED;
        public float lineWidth = 4f;
    }

    private final NormalStyleDecorator styleDecorator = new NormalStyleDecorator();

    public NormalStyleDecorator getStyleDecorator() {
        return styleDecorator;
    }
}
