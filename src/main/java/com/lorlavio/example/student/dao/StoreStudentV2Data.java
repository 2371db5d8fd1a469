/*
 * Gson model of one course in the student store list, Serializable so it can go to the details
 * screen in an Intent.
 */
package com.lorlavio.example.student.dao;

import java.io.Serializable;

/**
 * The store's course list as a student sees it; a course is handed on to its details screen.
 */
public class StoreStudentV2Data {

    public static class CoursesBean implements Serializable {
        private String _id;
        private String name;
        private boolean liked;

        public String get_id() {
            return _id;
        }

        public String getName() {
            return name;
        }

        public boolean isLiked() {
            return liked;
        }

        /**
         * Changes only this object; nothing here tells the backend.
         */
        public void setLiked(boolean liked) {
            this.liked = liked;
        }
    }
}
