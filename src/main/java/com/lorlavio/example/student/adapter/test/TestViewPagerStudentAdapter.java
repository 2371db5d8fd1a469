/*
 * Supplies the four tabs of the student test screen to a ViewPager. getItem makes a fragment per
 * tab, instantiateItem hands each one the adapter's test list, and getCurrentFrag returns the
 * fragment last handed out for a tab. The same full list goes to every tab.
 */
package com.lorlavio.example.student.adapter.test;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorlavio.example.student.dao.test.TestAllStudentData;
import com.lorlavio.example.student.view.fragment.test.LiveTestFragment;
import com.lorlavio.example.student.view.fragment.test.MockTestFragment;
import com.lorlavio.example.student.view.fragment.test.QuizTestFragment;
import com.lorlavio.example.student.view.fragment.test.TestListFragment;
import com.lorlavio.example.student.view.fragment.test.TestPeparFragment;

import java.util.List;

/**
 * One tab per kind of test: Live, Mock, Quiz and Test Paper, each listing the tests of its kind.
 */
public class TestViewPagerStudentAdapter extends FragmentPagerAdapter {
    /**
     * Order must match the switch in getItem, since a tab's title and fragment are both picked by
     * position.
     */
    private static final String[] TITLES = {"Live", "Mock", "Quiz", "Test Paper"};
    private final List<TestAllStudentData.TestsBean> tests;
    /**
     * Filled by instantiateItem; a slot stays null until its tab has been instantiated.
     */
    private final Fragment[] shown = new Fragment[TITLES.length];

    public TestViewPagerStudentAdapter(FragmentManager fragmentManager, List<TestAllStudentData.TestsBean> tests) {
        // Only the visible page is resumed; the others stay started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tests = tests;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Position 3, and any position past it, falls to the default and gets the Test Paper
        // fragment.
        switch (position) {
            case 0:
                return new LiveTestFragment();
            case 1:
                return new MockTestFragment();
            case 2:
                return new QuizTestFragment();
            default:
                return new TestPeparFragment();
        }
    }

    /** The tab's fragment, new or kept from an earlier adapter, gets this adapter's list. */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // super returns the fragment the FragmentManager already holds for this position when
        // there is one, calling getItem only otherwise. The cast needs every page fragment to be a
        // TestListFragment.
        TestListFragment fragment = (TestListFragment) super.instantiateItem(container, position);
        // Set on every call so a fragment kept from an earlier adapter also gets this adapter's
        // list.
        fragment.setTests(tests);
        shown[position] = fragment;
        return fragment;
    }

    /** The fragment of the tab at position, or null when that tab has not been shown. */
    public Fragment getCurrentFrag(int position) {
        // Bounds are checked, so a position outside 0 to 3 gives null instead of an exception.
        return position >= 0 && position < shown.length ? shown[position] : null;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
