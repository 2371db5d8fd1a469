/*
 * Lists a course's sections by name. Each row and its arrow image are tagged with the section and
 * share the caller's listener, so either tap hands the listener the same section through the
 * view's tag.
 */
package com.lorlavio.example.teacher.adapter.store;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.example.R;
import com.lorlavio.example.teacher.dao.StoreDetailsTeacherData;

import java.util.List;

/**
 * One row per section of a course: its name; the row and its arrow carry the section as tag.
 */
public class SectionListAdapter extends RecyclerView.Adapter<SectionListAdapter.ViewHolder> {
    private final Activity activity;
    private final View.OnClickListener listener;
    /**
     * The caller's list, read on every bind; after changing it, the caller must notify the adapter
     * for the rows to follow.
     */
    private final List<StoreDetailsTeacherData.CourseBean.SectionsBean> sections;

    public SectionListAdapter(Activity activity, View.OnClickListener listener, List<StoreDetailsTeacherData.CourseBean.SectionsBean> sections) {
        this.activity = activity;
        this.listener = listener;
        this.sections = sections;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_section_teacher, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StoreDetailsTeacherData.CourseBean.SectionsBean section = sections.get(position);
        holder.txtName.setText(section.getName());
        // Both views get the tag because a tap on the clickable arrow is delivered to the arrow,
        // not to the row.
        holder.itemView.setTag(section);
        holder.imvRight.setTag(section);
        // The listener is set on every bind, and the same listener is shared by all rows.
        holder.itemView.setOnClickListener(listener);
        holder.imvRight.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtName;
        final ImageView imvRight;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            imvRight = itemView.findViewById(R.id.imvRight);
        }
    }
}
