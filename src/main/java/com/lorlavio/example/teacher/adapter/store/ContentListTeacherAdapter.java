/*
 * Shows a section's content items as rows of name and kind. onBindViewHolder hands each item's
 * type, material and test to the static bind, which ContentSubListTeacherAdapter also uses for
 * subsection items. Each row is tagged with its item and gets the caller's listener, so the
 * listener learns the tapped item from the tag.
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
import com.lorlavio.example.teacher.dao.CourseContentTeacherData.CourseBean.SectionsBean.ContentBean;

import java.util.List;

/**
 * One row per content item of a section: its name and kind; the row (llMain) carries the item as tag.
 */
public class ContentListTeacherAdapter extends RecyclerView.Adapter<ContentListTeacherAdapter.ViewHolder> {
    /**
     * Indexed by a material's numeric type: 0 is Document, 1 is Photo, 2 is Video.
     */
    private static final String[] MATERIAL_KINDS = {"Document", "Photo", "Video"};
    private final Activity activity;
    private final View.OnClickListener listener;
    private final List<ContentBean> contents;

    public ContentListTeacherAdapter(Activity activity, View.OnClickListener listener, List<ContentBean> contents) {
        this.activity = activity;
        this.listener = listener;
        this.contents = contents;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_content_teacher, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ContentBean content = contents.get(position);
        bind(holder.txtName, holder.txtType, content.getType(), content.getMaterial_id(), content.getTest_id());
        holder.itemView.setTag(content);
        holder.itemView.setOnClickListener(listener);
    }

    /** Name and kind of a material (document, photo or video) or of a test. */
    static void bind(TextView txtName, TextView txtType, String type, ContentBean.MaterialIdBean material, ContentBean.TestIdBean test) {
        // A type of "test" in any letter case wins over a material, and a missing test gives an
        // empty name.
        if ("test".equalsIgnoreCase(type)) {
            txtName.setText(test == null ? "" : test.getName());
            txtType.setText("Test");
        } else if (material != null) {
            txtName.setText(material.getName());
            // Out-of-range types show an empty kind: type 1 gives Photo, while type 3 or -1 gives
            // nothing.
            txtType.setText(material.getType() >= 0 && material.getType() < MATERIAL_KINDS.length ? MATERIAL_KINDS[material.getType()] : "");
        }
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtName, txtType;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            txtType = itemView.findViewById(R.id.txtType);
        }
    }
}
