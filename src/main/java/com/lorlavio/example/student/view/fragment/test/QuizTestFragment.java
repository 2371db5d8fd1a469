/*
 * Shows only the tests whose type is "quiz", through TestListFragment.
 */
package com.lorlavio.example.student.view.fragment.test;

/** The quiz tests of the batch. */
public class QuizTestFragment extends TestListFragment {
    public QuizTestFragment() {
        super("quiz");
    }
}
