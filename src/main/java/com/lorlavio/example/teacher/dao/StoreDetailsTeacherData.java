/*
 * Answer to a store course request as its teacher sees it: the course with its price, validity and
 * sections, plus its purchases. Among the nested classes only SectionsBean is Serializable, so a
 * single section can be passed in an Intent but the course and its cost cannot.
 */
package com.lorlavio.example.teacher.dao;

import java.io.Serializable;
import java.util.List;

/**
 * A course of the store as its teacher sees it, with the purchases made of it.
 */
public class StoreDetailsTeacherData {
    private int code;
    private CourseBean course;
    /**
     * Entries are typed only as Object, so no field of a purchase can be read here without a cast.
     */
    private List<Object> purchases;

    public int getCode() {
        return code;
    }

    public CourseBean getCourse() {
        return course;
    }

    public List<Object> getPurchases() {
        return purchases;
    }

    public static class CourseBean {
        private String name;
        private String picture;
        private String type;
        private CostBean cost;
        private String description;
        private int validity;
        private List<SectionsBean> sections;

        public String getName() {
            return name;
        }

        public String getPicture() {
            return picture;
        }

        public String getType() {
            return type;
        }

        public CostBean getCost() {
            return cost;
        }

        public String getDescription() {
            return description;
        }

        public int getValidity() {
            return validity;
        }

        public List<SectionsBean> getSections() {
            return sections;
        }

        /** A course's price in rupees and its discount in percent (the student's store reads it too). */
        public static class CostBean {
            /**
             * Whole numbers only: base 1000 with discount 20 means 20 percent off 1000, that is
             * 800. Nothing in this class computes the final price.
             */
            private int base;
            private int discount;

            public int getBase() {
                return base;
            }

            public int getDiscount() {
                return discount;
            }
        }

        public static class SectionsBean implements Serializable {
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
}
