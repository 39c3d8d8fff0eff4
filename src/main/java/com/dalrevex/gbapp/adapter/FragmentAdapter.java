/*
 * Supplies a ViewPager with pages taken from a list of fragments. destroyItem is left empty, so
 * pages that scroll away stay attached. FragmentPagerAdapter asks getItem only for positions whose
 * fragment is not yet in the manager. For this reason, setNewFragments removes every old fragment
 * before it swaps the list, while toRefreshAdapter only swaps the list and notifies.
 */
package com.dalrevex.gbapp.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.dalrevex.gbapp.base.AppBaseFragment;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;

import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {
    List<AppBaseFragment> fragmentList;

    FragmentManager fragmentManager;

    public FragmentAdapter(FragmentManager fm, List<AppBaseFragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
        fragmentManager = fm;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        //不销毁页面
    }


    /**
     * executePendingTransactions runs the removal at once. Without it, the asynchronous commit
     * could still leave the old fragments in place when notifyDataSetChanged triggers the lookup,
     * and they would be reused.
     */
    public void setNewFragments(List<AppBaseFragment> fragmentList) {
        if (ListUtils.listIsHasData(this.fragmentList)) {
            FragmentTransaction ft = this.fragmentManager.beginTransaction();
            for (Fragment fragment : this.fragmentList) {
                ft.remove(fragment);
            }
            ft.commit();
            this.fragmentManager.executePendingTransactions();
        }
        this.fragmentList = fragmentList;
        notifyDataSetChanged();
    }

    /**
     * The old fragments stay registered in the manager, so positions that already had a fragment
     * keep showing it.
     */
    public void toRefreshAdapter(List<AppBaseFragment> fragmentList) {
        this.fragmentList = fragmentList;
        notifyDataSetChanged();
    }

}
