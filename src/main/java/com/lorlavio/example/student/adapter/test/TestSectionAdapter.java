/*
 * Binds a test's sections to RecyclerView rows, one item_test_section row each, showing each name
 * beside a time the caller supplies. The adapter does no time arithmetic of its own.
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
import com.lorlavio.example.student.dao.TestStartData;

import java.util.List;

/**
 * One row per section of a test: its name and its share of the test's time.
 */
public class TestSectionAdapter extends RecyclerView.Adapter<TestSectionAdapter.ViewHolder> {
    private final Activity activity;
    private final List<TestStartData.TestBean.SectionsBean> sections;
    private final int timePerSection;

    public TestSectionAdapter(Activity activity, View.OnClickListener clickListener, List<TestStartData.TestBean.SectionsBean> sections,
                              int timePerSection, TestStartData.TestBean testBean) {
        this.activity = activity;
        this.sections = sections;
        // Fixed at construction and the same for every row.
        this.timePerSection = timePerSection;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_test_section, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txtName.setText(sections.get(position).getName());
        // With timePerSection 20, every row reads 20 Minutes, whatever the section's name.
        holder.txtTime.setText(timePerSection + " Minutes");
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtName, txtTime;

        /**
         * Views are found once per holder, so binding only sets text.
         */
        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            txtTime = itemView.findViewById(R.id.txtTime);
        }
    }
}
