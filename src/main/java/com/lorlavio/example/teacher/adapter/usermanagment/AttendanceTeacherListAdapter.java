/*
 * Teacher attendance rows: the batch name is passed up to be shown, and a null one still hides the
 * batch line.
 */
package com.lorlavio.example.teacher.adapter.usermanagment;

import android.app.Activity;

import com.lorlavio.example.teacher.dao.AttendanceBean;

import java.util.List;

/**
 * A teacher's attendance in one batch: each row with the teacher's name and picture and the batch.
 */
public class AttendanceTeacherListAdapter extends AttendanceListAdapter {

    public AttendanceTeacherListAdapter(Activity activity, List<AttendanceBean> attendance, String batchName, String teacherName, String teacherProfile) {
        super(activity, attendance, batchName, teacherName, teacherProfile);
    }
}
