/*
 * Lists the attendance entries of one teacher report passed in through the intent, reusing the
 * student attendance layout and its view ids. onCreate reads a serializable report from the
 * "attendanceData" extra. initViews then builds a vertical RecyclerView whose adapter gets the
 * report's attendance, batch name, teacher name and profile. It also titles the toolbar with the
 * batch name. The back button closes the screen.
 */
package com.lorlavio.example.teacher.views.activity.usermanagement;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.example.R;
import com.lorlavio.example.teacher.adapter.usermanagment.AttendanceTeacherListAdapter;
import com.lorlavio.example.teacher.dao.TeacherReportData;
import com.lorlavio.example.utils.Util;
import com.lorlavio.example.views.BaseView.BaseActivity;
import com.lorlavio.example.views.BaseView.Env;

public class AttendanceTeacherActivity extends BaseActivity {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private ImageView backButton;
    /**
     * Stays null when the intent has no "attendanceData" extra.
     */
    private TeacherReportData.DataBean.ReportBean attendanceReport = null;

    private void initViews() {

        try {

            backButton = findViewById(R.id.imvBack);
            toolbar = findViewById(R.id.txtToolbar);

            LinearLayout llNoData = findViewById(R.id.llNoData);

            recyclerView = findViewById(R.id.recycler_view);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(Env.currentActivity);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            backButton.setOnClickListener(this);

            // If the report is null this call throws, and the catch below only logs it, leaving
            // the screen with no title and no adapter.
            toolbar.setTitle(attendanceReport.getBatch_name());

            // The batch name serves as the toolbar title and is also passed to the adapter.
            AttendanceTeacherListAdapter teacherStudentListAdapter = new AttendanceTeacherListAdapter(Env.currentActivity, attendanceReport.getAttendance(), attendanceReport.getBatch_name(), attendanceReport.getTeacherName(), attendanceReport.getTeacherProfile());
            recyclerView.setAdapter(teacherStudentListAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imvBack) {
            // finish runs first, and then Util.endAct is given the current activity from Env.
            finish();
            Util.endAct(Env.currentActivity);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast expects a TeacherReportData.DataBean.ReportBean; an extra of another type would
        // throw ClassCastException here, outside any catch.
        attendanceReport = getIntent().hasExtra("attendanceData") ? (TeacherReportData.DataBean.ReportBean) getIntent().getSerializableExtra("attendanceData") : null;
        // The student layout must keep the imvBack, txtToolbar and recycler_view ids that
        // initViews looks up.
        setContentView(R.layout.activity_attendance_student);

        // On the main thread, runOnUiThread runs initViews at once, after setContentView, so the
        // view ids resolve.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initViews();
            }
        });

    }

}
