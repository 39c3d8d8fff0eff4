package com.example.templateJava.view.table;

import android.content.Context;

import io.noties.markwon.MarkwonPlugin;
import io.noties.markwon.ext.tables.TablePlugin;

/**
 * Markdown tables in the answers (Markwon's table plugin).
 */
public class MyTablePlugin {
    public static MarkwonPlugin create(Context context) {
        return TablePlugin.create(context);
    }
}
