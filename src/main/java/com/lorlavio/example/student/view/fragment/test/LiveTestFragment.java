/*
 * Shows only the tests whose type is "live", through TestListFragment.
 */
package com.lorlavio.example.student.view.fragment.test;

/** The live tests of the batch. */
public class LiveTestFragment extends TestListFragment {
    public LiveTestFragment() {
        super("live");
    }
}
