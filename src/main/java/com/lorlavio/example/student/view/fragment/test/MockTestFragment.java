/*
 * Shows only the tests whose type is "mock", through TestListFragment.
 */
package com.lorlavio.example.student.view.fragment.test;

/** The mock tests of the batch. */
public class MockTestFragment extends TestListFragment {
    public MockTestFragment() {
        super("mock");
    }
}
