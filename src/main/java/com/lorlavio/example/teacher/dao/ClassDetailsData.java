/*
 * Carries the answer to the batch details request made by BatchViewModel.getClassDetail; there are
 * no setters, so values only arrive from that answer. Everything here, nested beans included, is
 * Serializable, so the whole object can be put in an Intent or Bundle. The counts are plain ints,
 * so a count the answer does not set stays 0 rather than reading as unknown.
 */
package com.lorlavio.example.teacher.dao;

import java.io.Serializable;
import java.util.List;

/**
 * A batch's details with its counts: enrolled students, blocked students, purchases and the ids
 * of the students whose requests to join are pending.
 */
public class ClassDetailsData implements Serializable {
    /**
     * Status code of the answer; TeacherAttendanceFragment treats an answer of this kind as usable
     * only at 200.
     */
    private int code;
    private BatchBean batch;
    private int enrollments;
    private int blocked;
    private int purchases;
    /**
     * Student ids, not names; stays null unless the answer fills it, so check it before taking its
     * size.
     */
    private List<String> pending_requests;

    public int getCode() {
        return code;
    }

    public BatchBean getBatch() {
        return batch;
    }

    public int getEnrollments() {
        return enrollments;
    }

    public int getBlocked() {
        return blocked;
    }

    public int getPurchases() {
        return purchases;
    }

    public List<String> getPending_requests() {
        return pending_requests;
    }

    public static class BatchBean implements Serializable {
        private String name;
        private String description;
        private String start_date;
        private PaymentsBean payments;
        /**
         * The batch's teachers with display name and profile image, unlike CreateBatchRequest,
         * which sends teacher ids only.
         */
        private List<TeachersBean> teachers;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getStart_date() {
            return start_date;
        }

        public PaymentsBean getPayments() {
            return payments;
        }

        public List<TeachersBean> getTeachers() {
            return teachers;
        }

        public static class PaymentsBean implements Serializable {
            private String type;

            public String getType() {
                return type;
            }
        }

        public static class TeachersBean implements Serializable {
            private String name;
            private String profileimage;

            public String getName() {
                return name;
            }

            public String getProfileimage() {
                return profileimage;
            }
        }
    }
}
