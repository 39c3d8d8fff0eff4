/*
 * ViewPager2 adapter whose page count is the size of data, with each integer standing for one
 * page; subclasses still supply createFragment.
 */
package com.dordevik.common.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/** 以 data 中的整数作页面标识的 ViewPager2 适配器。 */
public abstract class BaseFragmentStateAdapter extends FragmentStateAdapter {

    protected ArrayList<Integer> data;

    public BaseFragmentStateAdapter(@NonNull FragmentActivity fragmentActivity, ArrayList<Integer> data) {
        super(fragmentActivity);
        // The list is kept by reference, so later changes to it alter the count once the adapter
        // is notified.
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // A null list yields no pages.
        return data == null ? 0 : data.size();
    }
}
