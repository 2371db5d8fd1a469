/*
 * Holds a student's report on one test as the backend returns it: a summary over all attempts and
 * one entry per attempt. Percentages, marks and the average arrive as strings and are kept
 * unparsed; only attempts and max_rank are numbers. There are only getters, so values come from
 * filling the fields directly.
 */
package com.lorlavio.example.student.dao.test;

import java.util.List;

/**
 * A student's report on one test: a summary of the attempts made and the attempts themselves.
 */
public class TestReportStudentData {
    private SummaryBean summary;
    private List<ResultsBean> results;

    public SummaryBean getSummary() {
        return summary;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class SummaryBean {
        private int attempts;
        /**
         * The best percentage over the attempts, kept as the text received.
         */
        private String max_percentage;
        private int max_rank;
        private String average;

        public int getAttempts() {
            return attempts;
        }

        public String getMax_percentage() {
            return max_percentage;
        }

        public int getMax_rank() {
            return max_rank;
        }

        public String getAverage() {
            return average;
        }
    }

    /** One attempt of the test. */
    public static class ResultsBean {
        private String _id;
        private String marks;
        private String total_marks;
        private String percentage;

        public String get_id() {
            return _id;
        }

        public String getMarks() {
            return marks;
        }

        public String getTotal_marks() {
            return total_marks;
        }

        public String getPercentage() {
            return percentage;
        }
    }
}
