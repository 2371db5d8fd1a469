/*
 * Shows all items of a section's subsections as one flat list. Each row shows the item's name
 * field as a heading only when the item is marked first of its group. The list must therefore be
 * ordered by subsection, with first set on each group's first item. Name and kind come from
 * ContentListTeacherAdapter.bind, and llMainSub is tagged with the item for the caller's listener.
 */
package com.lorlavio.example.teacher.adapter.store;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.example.R;
import com.lorlavio.example.teacher.dao.CourseContentTeacherData.CourseBean.SectionsBean.SubsectionsBean.ContentBeanX;

import java.util.List;

/**
 * The subsections' content items as one list: the subsection's name above the first item of each
 * group, then the item's name and kind; the row (llMainSub) carries the item as tag.
 */
public class ContentSubListTeacherAdapter extends RecyclerView.Adapter<ContentSubListTeacherAdapter.ViewHolder> {
    private final Activity activity;
    private final View.OnClickListener listener;
    private final List<ContentBeanX> contents;

    public ContentSubListTeacherAdapter(Activity activity, View.OnClickListener listener, List<ContentBeanX> contents) {
        this.activity = activity;
        this.listener = listener;
        this.contents = contents;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_content_sub_teacher, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ContentBeanX content = contents.get(position);
        holder.txtTitle.setText(content.getName());
        // GONE rather than INVISIBLE, so the heading takes no space on other rows; it is set on
        // every bind because rows are recycled.
        holder.txtTitle.setVisibility(content.isFirst() ? View.VISIBLE : View.GONE);
        ContentListTeacherAdapter.bind(holder.txtName, holder.txtType, content.getType(), content.getMaterial_id(), content.getTest_id());
        // Taps are caught on llMainSub, and the listener reads the ContentBeanX from its tag.
        holder.llMainSub.setTag(content);
        holder.llMainSub.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTitle, txtName, txtType;
        final View llMainSub;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtName = itemView.findViewById(R.id.txtName);
            txtType = itemView.findViewById(R.id.txtType);
            llMainSub = itemView.findViewById(R.id.llMainSub);
        }
    }
}
