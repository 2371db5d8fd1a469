/*
 * Holds one day's entry as it arrives from the backend; it is Serializable so the reports that
 * hold lists of these can go into an Intent.
 */
package com.lorlavio.example.teacher.dao;

import java.io.Serializable;

/**
 * One attendance entry of a teacher's or a student's report: the day and whether present.
 */
public class AttendanceBean implements Serializable {
    private String date;
    private boolean present;

    public String getDate() {
        return date;
    }

    public boolean isPresent() {
        return present;
    }
}
