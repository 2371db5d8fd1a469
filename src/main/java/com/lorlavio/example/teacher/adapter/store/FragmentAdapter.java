/*
 * Pages over a fixed list of fragments. Before paging starts, the constructor removes every
 * fragment the manager holds that is not in the list. It does so at once and even after state was
 * saved, so only the given fragments remain for getItem to supply.
 */
package com.lorlavio.example.teacher.adapter.store;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * Pages over the given fragments, one per tab; the callers set the tab titles. Tabs that the
 * manager brought back after the screen was recreated were made while the loading skeleton stood
 * in for the pager, so they have no page to show in: the given fragments take their place.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;

    public FragmentAdapter(FragmentManager manager, Context context, ArrayList<Fragment> fragments) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        FragmentTransaction restored = manager.beginTransaction();
        for (Fragment fragment : manager.getFragments()) {
            // Fragment equality is identity, so a restored fragment is a different object from the
            // new ones and is removed.
            if (!fragments.contains(fragment)) {
                restored.remove(fragment);
            }
        }
        restored.commitNowAllowingStateLoss();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Used for a page only when the manager has no fragment for it, which the constructor's
        // removal ensures on recreation.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
