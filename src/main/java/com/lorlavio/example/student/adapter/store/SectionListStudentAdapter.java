/*
 * Binds a course's sections to RecyclerView rows, one item_section_student row each, in list
 * order. The adapter keeps the caller's list itself, not a copy, so later changes to it show only
 * after the caller notifies the adapter. What a tap does is left wholly to the caller's listener,
 * which finds the section through getTag on the view it receives.
 */
package com.lorlavio.example.student.adapter.store;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.example.R;
import com.lorlavio.example.student.dao.StoreDetailStudentData;

import java.util.List;

/**
 * One row per course section: its name and whether it is free; the row and its arrow carry the
 * section as their tag and report taps to the listener.
 */
public class SectionListStudentAdapter extends RecyclerView.Adapter<SectionListStudentAdapter.ViewHolder> {
    private final Activity activity;
    private final View.OnClickListener listener;
    private final List<StoreDetailStudentData.CourseBean.SectionsBean> sections;

    public SectionListStudentAdapter(Activity activity, View.OnClickListener listener, List<StoreDetailStudentData.CourseBean.SectionsBean> sections) {
        this.activity = activity;
        this.listener = listener;
        this.sections = sections;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the row takes the RecyclerView's layout params while
        // RecyclerView itself adds it.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_section_student, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StoreDetailStudentData.CourseBean.SectionsBean section = sections.get(position);
        holder.txtName.setText(section.getName());
        // Only the free flag picks the label: true shows Free, false shows Locked.
        holder.txtIsFree.setText(section.isFree() ? "Free" : "Locked");
        // Tags are reset on every bind because a recycled holder still carries the section of the
        // row it showed before.
        holder.rlIntro.setTag(section);
        holder.imvRight.setTag(section);
        // One listener serves both views, so it can tell the row from the arrow only by the view's
        // id.
        holder.rlIntro.setOnClickListener(listener);
        holder.imvRight.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtName, txtIsFree;
        final View rlIntro, imvRight;

        /**
         * Looks the views up once per holder so binding does no findViewById.
         */
        ViewHolder(View itemView) {
            super(itemView);
            rlIntro = itemView.findViewById(R.id.rlIntro);
            imvRight = itemView.findViewById(R.id.imvRight);
            txtName = itemView.findViewById(R.id.txtName);
            txtIsFree = itemView.findViewById(R.id.txtIsFree);
        }
    }
}
