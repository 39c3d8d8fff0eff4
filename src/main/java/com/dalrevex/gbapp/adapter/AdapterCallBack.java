/*
 * Declares the callback through which adapters report a named child-view click together with its
 * data.
 */
package com.dalrevex.gbapp.adapter;

public interface AdapterCallBack {

    void onChildViewClick(String actionName, Object data);
}
