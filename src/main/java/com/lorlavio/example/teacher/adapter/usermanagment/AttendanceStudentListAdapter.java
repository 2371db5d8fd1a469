/*
 * Student attendance rows without a batch line: the batch name passed up is null, which hides that
 * line.
 */
package com.lorlavio.example.teacher.adapter.usermanagment;

import android.app.Activity;

import com.lorlavio.example.teacher.dao.AttendanceBean;

import java.util.List;

/**
 * A student's attendance: each row with the student's name and picture.
 */
public class AttendanceStudentListAdapter extends AttendanceListAdapter {

    public AttendanceStudentListAdapter(Activity activity, List<AttendanceBean> attendance, String studentName, String studentImage) {
        super(activity, attendance, null, studentName, studentImage);
    }
}
