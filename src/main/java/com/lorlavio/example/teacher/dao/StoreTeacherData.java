/*
 * Declares only the nested CoursesBean, a course's id and name; it is Serializable so one course
 * can be put in an Intent.
 */
package com.lorlavio.example.teacher.dao;

import java.io.Serializable;

/**
 * The teacher's store: its courses.
 */
public class StoreTeacherData {

    public static class CoursesBean implements Serializable {
        private String _id;
        private String name;

        public String get_id() {
            return _id;
        }

        public String getName() {
            return name;
        }
    }
}
