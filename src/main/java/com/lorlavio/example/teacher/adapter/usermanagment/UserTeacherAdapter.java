/*
 * Lists teachers with name and phone number. Tapping a row opens TeacherReportDetail with the
 * whole Teacher object as the "TeacherData" extra, so Teacher has to be Serializable or Parcelable
 * for putExtra.
 */
package com.lorlavio.example.teacher.adapter.usermanagment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.example.R;
import com.lorlavio.example.dao.FingerPrint.Teacher;
import com.lorlavio.example.teacher.views.activity.usermanagement.TeacherReportDetail;
import com.lorlavio.example.utils.Util;

import java.util.ArrayList;

/**
 * One row per teacher: name and phone number; a row opens the teacher's report.
 */
public class UserTeacherAdapter extends RecyclerView.Adapter<UserTeacherAdapter.ViewHolder> {
    private final Activity activity;
    /**
     * The caller's list; rows read it on every bind.
     */
    private final ArrayList<Teacher> teachers;

    public UserTeacherAdapter(Activity activity, ArrayList<Teacher> teachers) {
        this.activity = activity;
        this.teachers = teachers;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_user_teacher, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Teacher teacher = teachers.get(position);
        holder.txtName.setText(teacher.getName());
        holder.txtMobileNumber.setText(teacher.getPhone_number());
        // A new listener per bind captures this row's teacher, so a recycled row opens the teacher
        // it shows now.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(activity, TeacherReportDetail.class);
            intent.putExtra("TeacherData", teacher);
            activity.startActivity(intent);
            // Called right after startActivity, as TestListFragment also does when it opens a
            // screen.
            Util.startAct(activity);
        });
    }

    @Override
    public int getItemCount() {
        return teachers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtName, txtMobileNumber;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            txtMobileNumber = itemView.findViewById(R.id.txtMobileNumber);
        }
    }
}
