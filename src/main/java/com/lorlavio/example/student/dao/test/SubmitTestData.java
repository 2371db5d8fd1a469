/*
 * Gson model of a submitted test's outcome: detailed_result holds the totals, rank and per-section
 * marks, and result holds each question with the answer given and the right one. Every class here
 * is Serializable, so the whole outcome can be passed between screens in one piece.
 */
package com.lorlavio.example.student.dao.test;

import java.io.Serializable;
import java.util.List;

/**
 * The outcome of a submitted test: the detailed result and the answers given.
 */
public class SubmitTestData implements Serializable {
    /**
     * Java serialization needs every nested object to be Serializable too, or writing the outer
     * object throws NotSerializableException.
     */
    private DetailedResultBean detailed_result;
    private ResultBean result;

    public DetailedResultBean getDetailed_result() {
        return detailed_result;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class DetailedResultBean implements Serializable {
        /**
         * Marks, percentages, accuracy and averages are strings, shown as sent with no arithmetic;
         * counts and ranks are ints that read 0 when missing.
         */
        private String marks;
        private String total_marks;
        private int rank;
        private int rank_total;
        private String percentage;
        private String accuracy;
        private int attempted;
        private int total_questions;
        private String top_marks;
        private String avg_marks;
        private List<SectionsBean> sections;

        public String getMarks() {
            return marks;
        }

        public String getTotal_marks() {
            return total_marks;
        }

        public int getRank() {
            return rank;
        }

        public int getRank_total() {
            return rank_total;
        }

        public String getPercentage() {
            return percentage;
        }

        public String getAccuracy() {
            return accuracy;
        }

        public int getAttempted() {
            return attempted;
        }

        public int getTotal_questions() {
            return total_questions;
        }

        public String getTop_marks() {
            return top_marks;
        }

        public String getAvg_marks() {
            return avg_marks;
        }

        public List<SectionsBean> getSections() {
            return sections;
        }

        /**
         * The per-section marks that TestAnswerSectionAdapter lists, with name and marks only.
         */
        public static class SectionsBean implements Serializable {
            private String name;
            private String marks;

            public String getName() {
                return name;
            }

            public String getMarks() {
                return marks;
            }
        }
    }

    public static class ResultBean implements Serializable {
        /**
         * Null when the answer lacks the answers key.
         */
        private List<AnswersBean> answers;

        public List<AnswersBean> getAnswers() {
            return answers;
        }

        /** An answered question: the answer given and the right one. */
        public static class AnswersBean implements Serializable {
            private String question;
            private String answer;
            /**
             * TestAnswerResultAdapter marks an answer Right only when this string equals the
             * answer given exactly.
             */
            private String correct_answer;

            public String getQuestion() {
                return question;
            }

            public String getAnswer() {
                return answer;
            }

            public String getCorrect_answer() {
                return correct_answer;
            }
        }
    }
}
