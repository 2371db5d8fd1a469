/*
 * Binds the sections of a submitted test's detailed result to RecyclerView rows, one
 * item_test_answer_section row each, in list order. Rows are display only: no listener is set on
 * them.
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
import com.lorlavio.example.student.dao.test.SubmitTestData;

import java.util.List;

/**
 * One row per section of a submitted test: its name and the marks got in it.
 */
public class TestAnswerSectionAdapter extends RecyclerView.Adapter<TestAnswerSectionAdapter.ViewHolder> {
    private final Activity activity;
    private final List<SubmitTestData.DetailedResultBean.SectionsBean> sections;

    public TestAnswerSectionAdapter(Activity activity, View.OnClickListener clickListener, List<SubmitTestData.DetailedResultBean.SectionsBean> sections) {
        this.activity = activity;
        this.sections = sections;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_test_answer_section, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SubmitTestData.DetailedResultBean.SectionsBean section = sections.get(position);
        holder.txtName.setText(section.getName());
        // marks is a string and is shown as sent, so 12.5 becomes 12.5 marks with no rounding or
        // formatting.
        holder.txtMarks.setText(section.getMarks() + " marks");
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtName, txtMarks;

        /**
         * Views are found once per holder, so binding only sets text.
         */
        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            txtMarks = itemView.findViewById(R.id.txtMarks);
        }
    }
}
