/*
 * Highlights part of a TextView and shows a popup above it, with the caller's operate view over an
 * arrow image. showSelectView stores the TextView and sets the span and the offsets that
 * selectAll, getSelectedText and copyText use, so it must come first. dismiss hides the popup,
 * removes the span and drops the text, which ends the selection.
 */
package com.example.templateJava.utils.selcet;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Text selection in a message: marks the selected part of a TextView and shows the operate view
 * (copy, select all, cancel) above it, with an arrow pointing at the text.
 */
public class SelectableTextHelper {
    private final PopupWindow popup;
    /**
     * One span instance is reused, so removing it before setting it again moves the highlight
     * instead of stacking a second one.
     */
    private final BackgroundColorSpan span = new BackgroundColorSpan(Color.parseColor("#660085D0"));
    private TextView textView;
    private Spannable text;
    private int start;
    private int end;

    public SelectableTextHelper(View operateView, int arrowRes) {
        LinearLayout content = new LinearLayout(operateView.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(operateView);
        ImageView arrow = new ImageView(operateView.getContext());
        arrow.setImageResource(arrowRes);
        content.addView(arrow);
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Selects from the character at (x, y) to the end of its line. */
    public void showSelectView(TextView textView, int x, int y) {
        dismiss();
        this.textView = textView;
        // A SpannableString copy is set back on the view so that spans added to it later show up.
        text = new SpannableString(textView.getText());
        textView.setText(text);
        Layout layout = textView.getLayout();
        // Before the view has a layout, the whole text is selected, from 0 to its length.
        start = layout == null ? 0 : textView.getOffsetForPosition(x, y);
        // Otherwise the selection runs to the end of the touched line: if that line spans offsets
        // 12 to 30 and the touch hits offset 17, then 17 to 30 is selected.
        end = layout == null ? text.length() : layout.getLineEnd(layout.getLineForOffset(start));
        select(start, end);
        // showAsDropDown places the popup below the view, and the negative offset lifts it above:
        // a view height of 200 and a popup height of 80 give -280.
        textView.post(() -> popup.showAsDropDown(textView, 0, -textView.getHeight() - popup.getContentView().getHeight()));
    }

    public void selectAll() {
        if (text != null) {
            select(0, text.length());
        }
    }

    private void select(int start, int end) {
        this.start = start;
        this.end = end;
        text.removeSpan(span);
        text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
    }

    public String getSelectedText() {
        return text == null ? "" : text.subSequence(start, end).toString();
    }

    public void copyText() {
        ClipboardManager cm = (ClipboardManager) textView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", getSelectedText()));
    }

    public void dismiss() {
        popup.dismiss();
        if (text != null) {
            text.removeSpan(span);
            textView.setText(text);
            // Null text marks that no selection is active, which makes selectAll do nothing and
            // getSelectedText return an empty string.
            text = null;
        }
    }
}
