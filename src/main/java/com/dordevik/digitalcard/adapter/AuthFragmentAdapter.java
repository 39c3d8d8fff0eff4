/*
 * Serves fragments directly from a list that can be replaced. A position maps to the list index,
 * and the count is the list size.
 */
package com.dordevik.digitalcard.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/** 分步页面的 ViewPager2 适配器：页即给定的 Fragment 列表。 */
public class AuthFragmentAdapter extends FragmentStateAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    public AuthFragmentAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    /**
     * Keeps the given list by reference and rebinds every page. Later edits to that list need
     * another notify.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
