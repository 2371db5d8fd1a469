/*
 * Loads a teacher's attendance report and lists one batch name per row. newInstance puts the
 * teacher id into the arguments, and onViewCreated reads it back and requests the report. The
 * answer goes to showReports, which fills the list and maps each row back to its ReportBean to
 * open AttendanceTeacherActivity.
 */
package com.lorlavio.example.teacher.views.fragment.usermanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.lorlavio.example.api_package.APIClient;
import com.lorlavio.example.api_package.APIInterface;
import com.lorlavio.example.config.Config;
import com.lorlavio.example.teacher.dao.TeacherReportData;
import com.lorlavio.example.teacher.views.activity.usermanagement.AttendanceTeacherActivity;
import com.lorlavio.example.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * A teacher's attendance report: one row per batch; a row opens that batch's attendance.
 */
public class TeacherAttendanceFragment extends Fragment {

    /**
     * Use this instead of the constructor: the id goes into the arguments, which survive the
     * fragment being recreated and which requireArguments later depends on.
     */
    public static TeacherAttendanceFragment newInstance(String teacherId) {
        Bundle arguments = new Bundle();
        arguments.putString("teacher_id", teacherId);
        TeacherAttendanceFragment fragment = new TeacherAttendanceFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A bare ListView is the whole view, which is what lets onViewCreated cast the view to
        // ListView.
        return new ListView(inflater.getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Observed with the view's lifecycle, so an answer arriving after the view is destroyed is
        // not delivered; a new request runs each time the view is created.
        APIClient.liveData(APIClient.getClient().create(APIInterface.class)
                .teacherReport(Config.getJwtToken(), requireArguments().getString("teacher_id")))
                .observe(getViewLifecycleOwner(), data -> showReports((ListView) view, data));
    }

    /** A failed call or a non-200 code leaves the list empty. */
    private void showReports(ListView listView, TeacherReportData data) {
        if (data == null || data.getCode() != 200) {
            return;
        }
        // For a 200 answer, data is taken to be present; the list is captured here for the click
        // handler.
        List<TeacherReportData.DataBean.ReportBean> reports = data.getData().getReport();
        List<String> batchNames = new ArrayList<>();
        // Rows are added in report order, so a row's position is also its index in reports.
        for (TeacherReportData.DataBean.ReportBean report : reports) {
            batchNames.add(report.getBatch_name());
        }
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_1, batchNames));
        listView.setOnItemClickListener((parent, row, position, id) -> {
            Intent intent = new Intent(getActivity(), AttendanceTeacherActivity.class);
            // Works only because ReportBean is Serializable.
            intent.putExtra("attendanceData", reports.get(position));
            startActivity(intent);
            // Sets the entry transition right after the start.
            Util.startAct(requireActivity());
        });
    }
}
