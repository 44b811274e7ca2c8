/*
 * Backs a pager with a fixed list of fragments, one page each, in list order.
 */
package com.ixnolia.qjs.cleaner.deepclean.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment of the list, in its order.
 */
public class PageAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    /**
     * behavior is passed to FragmentPagerAdapter unchanged; the list is kept by reference, not
     * copied.
     */
    public PageAdapter(@NonNull FragmentManager fm, int behavior, List<Fragment> fragments) {
        super(fm, behavior);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The pager only asks for positions below getCount, which is the list size.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
