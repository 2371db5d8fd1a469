/*
 * Gson model of the answer that starts a test: the test with its total time, sections and
 * questions, a progress flag, and the saved answers of an unfinished attempt. Each question nests
 * its data under q_id. Only answerSelect can be set after parsing, to record the user's choice.
 */
package com.lorlavio.example.student.dao;

import java.util.List;

/**
 * A test to take: its questions, sections and total time, and whether the user has an unfinished
 * attempt, whose saved answers oldTest holds.
 */
public class TestStartData {
    /**
     * Defaults to false when the key is missing.
     */
    private boolean progress;
    private TestBean test;
    /**
     * Field and type share the name oldTest; Gson fills it from the JSON key oldTest and leaves it
     * null when that key is absent.
     */
    private oldTest oldTest;

    public boolean isProgress() {
        return progress;
    }

    public TestBean getTest() {
        return test;
    }

    public oldTest getOldTest() {
        return oldTest;
    }

    public static class TestBean {
        /**
         * An int, so it reads 0 when the answer leaves it out.
         */
        private int total_time;
        private List<SectionsBean> sections;
        private List<QuestionsBean> questions;

        public int getTotal_time() {
            return total_time;
        }

        public List<SectionsBean> getSections() {
            return sections;
        }

        public List<QuestionsBean> getQuestions() {
            return questions;
        }

        public static class SectionsBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        public static class QuestionsBean {
            /**
             * A nested object in the JSON, unlike the plain string q_id in oldTest.AnswersBean.
             */
            private QIdBean q_id;

            public QIdBean getQ_id() {
                return q_id;
            }

            /** The question itself; answerSelect is the answer the user picked. */
            public static class QIdBean {
                private String _id;
                private int correct_marks;
                /**
                 * Not required in the answer: Gson leaves it null until the setter records a pick.
                 */
                private String answerSelect;

                public String get_id() {
                    return _id;
                }

                public int getCorrect_marks() {
                    return correct_marks;
                }

                public void setAnswerSelect(String answerSelect) {
                    this.answerSelect = answerSelect;
                }
            }
        }
    }

    /** The unfinished attempt: each answered question's id, the answer and the time used so far. */
    public static class oldTest {
        private List<AnswersBean> answers;

        public List<AnswersBean> getAnswers() {
            return answers;
        }

        public static class AnswersBean {
            /**
             * A plain string here, while the question's own id is QIdBean._id.
             */
            private String q_id;
            private String answered;
            /**
             * An int, so it reads 0 when missing.
             */
            private int time_taken;

            public String getQ_id() {
                return q_id;
            }

            public String getAnswered() {
                return answered;
            }

            public int getTime_taken() {
                return time_taken;
            }
        }
    }
}
