/*
 * Shows only the tests whose type is "paper", through TestListFragment.
 */
package com.lorlavio.example.student.view.fragment.test;

/** The test papers of the batch. */
public class TestPeparFragment extends TestListFragment {
    public TestPeparFragment() {
        super("paper");
    }
}
