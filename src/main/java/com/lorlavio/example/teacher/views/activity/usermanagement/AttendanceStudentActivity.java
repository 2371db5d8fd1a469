/*
 * Lists the attendance entries of one student report passed in through the intent. onCreate reads
 * a serializable report from the "attendanceData" extra. initViews then builds a vertical
 * RecyclerView whose adapter gets the report's attendance along with the student's name and image.
 * It also sets the toolbar title from the report name. The back button closes the screen.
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
import com.lorlavio.example.teacher.adapter.usermanagment.AttendanceStudentListAdapter;
import com.lorlavio.example.teacher.dao.StudentReportData;
import com.lorlavio.example.utils.Util;
import com.lorlavio.example.views.BaseView.BaseActivity;
import com.lorlavio.example.views.BaseView.Env;

public class AttendanceStudentActivity extends BaseActivity {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private ImageView backButton;
    /**
     * Stays null when the intent has no "attendanceData" extra.
     */
    private StudentReportData.DataBean.ReportBean attendanceReport = null;

    private void initViews() {

        try {

            backButton = findViewById(R.id.imvBack);
            toolbar = findViewById(R.id.txtToolbar);

            LinearLayout llNoData = findViewById(R.id.llNoData);

            recyclerView = findViewById(R.id.recycler_view);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(Env.currentActivity);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // The activity handles clicks itself, and onClick reacts only to this button.
            backButton.setOnClickListener(this);

            // If the report is null this call throws, and the catch below only logs it, leaving
            // the screen with no title and no adapter.
            toolbar.setTitle(attendanceReport.getName());

            AttendanceStudentListAdapter attendanceStudentListAdapter = new AttendanceStudentListAdapter(Env.currentActivity, attendanceReport.getAttendance(), attendanceReport.getStudentName(), attendanceReport.getStudentImage());
            recyclerView.setAdapter(attendanceStudentListAdapter);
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

        // The cast expects a StudentReportData.DataBean.ReportBean; an extra of another type would
        // throw ClassCastException here, outside any catch.
        attendanceReport = getIntent().hasExtra("attendanceData") ? (StudentReportData.DataBean.ReportBean) getIntent().getSerializableExtra("attendanceData") : null;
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
