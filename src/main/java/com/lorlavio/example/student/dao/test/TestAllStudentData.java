/*
 * Holds a batch's test list as the backend returns it: the list's change time and its tests, each
 * with an id, name and kind. There are only getters, so values arrive by filling the fields
 * directly.
 */
package com.lorlavio.example.student.dao.test;

import java.util.List;

/**
 * The tests of a batch, and the time the batch's test list last changed.
 */
public class TestAllStudentData {
    private long ts;
    private List<TestsBean> tests;

    public long getTs() {
        return ts;
    }

    public List<TestsBean> getTests() {
        return tests;
    }

    /** A test of the list; its type is its kind: live, mock, quiz or paper. */
    public static class TestsBean {
        private String _id;
        private String name;
        /**
         * TestListFragment compares this with its kind using equals, so a null type matches no
         * tab.
         */
        private String type;

        public String get_id() {
            return _id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }
}
