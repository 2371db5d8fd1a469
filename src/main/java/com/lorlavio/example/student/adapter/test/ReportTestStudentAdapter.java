/*
 * Binds a test's attempts to RecyclerView rows in list order, one item_test_report row each,
 * numbering them from the position. The caller's listener handles View taps and gets the attempt
 * back through getTag.
 */
package com.lorlavio.example.student.adapter.test;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.example.R;
import com.lorlavio.example.student.dao.test.TestReportStudentData;

import java.util.List;

/**
 * One row per attempt of a test: its marks and percentage, and a View button (txtView) tagged
 * with the attempt.
 */
public class ReportTestStudentAdapter extends RecyclerView.Adapter<ReportTestStudentAdapter.ViewHolder> {
    private final Activity activity;
    private final View.OnClickListener clickListener;
    private final List<TestReportStudentData.ResultsBean> results;

    public ReportTestStudentAdapter(Activity activity, View.OnClickListener clickListener, List<TestReportStudentData.ResultsBean> results) {
        this.activity = activity;
        this.clickListener = clickListener;
        this.results = results;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_test_report, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TestReportStudentData.ResultsBean result = results.get(position);
        // Attempt numbers start at 1. With marks 18, total marks 25 and percentage 72, the first
        // row reads Attempt 1: 18/25 (72%).
        holder.txtMarks.setText("Attempt " + (position + 1) + ": " + result.getMarks() + "/" + result.getTotal_marks()
                + " (" + result.getPercentage() + "%)");
        // Reset on each bind so a recycled row hands the listener its current attempt rather than
        // an earlier one.
        holder.txtView.setTag(result);
        holder.txtView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtMarks, txtView;

        /**
         * Views are found once per holder, so binding only sets text and tags.
         */
        ViewHolder(View itemView) {
            super(itemView);
            txtMarks = itemView.findViewById(R.id.txtMarks);
            txtView = itemView.findViewById(R.id.txtView);
        }
    }
}
