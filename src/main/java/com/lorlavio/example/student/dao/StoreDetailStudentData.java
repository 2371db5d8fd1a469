/*
 * Gson model of a store course from the student side: a code and one course with its cost, the
 * student's liked and purchased flags, and its sections. Only purchased can change after parsing,
 * through its setter.
 */
package com.lorlavio.example.student.dao;

import com.lorlavio.example.teacher.dao.StoreDetailsTeacherData;

import java.io.Serializable;
import java.util.List;

/**
 * A store course as a student sees it: its details, whether the student likes it or has bought
 * it, and its sections.
 */
public class StoreDetailStudentData {
    private int code;
    private CourseBean course;

    public int getCode() {
        return code;
    }

    public CourseBean getCourse() {
        return course;
    }

    public static class CourseBean {
        private String _id;
        private String name;
        private String picture;
        private String description;
        /**
         * Reuses the teacher model's cost type, so both answers must give cost in the same JSON
         * shape.
         */
        private StoreDetailsTeacherData.CourseBean.CostBean cost;
        private boolean liked;
        private boolean purchased;
        /**
         * Null when the answer has no sections key.
         */
        private List<SectionsBean> sections;

        public String get_id() {
            return _id;
        }

        public String getName() {
            return name;
        }

        public String getPicture() {
            return picture;
        }

        public String getDescription() {
            return description;
        }

        public StoreDetailsTeacherData.CourseBean.CostBean getCost() {
            return cost;
        }

        public boolean isLiked() {
            return liked;
        }

        public boolean isPurchased() {
            return purchased;
        }

        /**
         * Changes this object only; nothing here tells the backend.
         */
        public void setPurchased(boolean purchased) {
            this.purchased = purchased;
        }

        public List<SectionsBean> getSections() {
            return sections;
        }

        /** A section of the course; a free one can be opened without buying the course. */
        public static class SectionsBean implements Serializable {
            private String name;
            private boolean free;

            public String getName() {
                return name;
            }

            public boolean isFree() {
                return free;
            }
        }
    }
}
