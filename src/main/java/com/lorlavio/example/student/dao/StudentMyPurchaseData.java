package com.lorlavio.example.student.dao;

/**
 * The courses the student has bought; a course is handed on to its details screen.
 */
public class StudentMyPurchaseData {

    /** A bought course carries the same fields as a store course. */
    public static class CoursesBean extends StoreStudentV2Data.CoursesBean {
    }
}
