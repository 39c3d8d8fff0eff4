/*
 * Stand-in for SplitEditTextView's listener (com.al.open; not on Maven Central): told when every box is filled.
 */
package com.al.open;

public abstract class OnInputListener {
    public abstract void onInputFinished(String content);

    public void onInputChanged(String text) {
    }
}
