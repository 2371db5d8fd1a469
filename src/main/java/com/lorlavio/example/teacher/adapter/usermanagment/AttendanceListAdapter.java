/*
 * Shows attendance entries for one person. The subclasses fix, at construction, the name, picture
 * file and batch name shown on every row; only the date and present or absent come from each
 * entry. The picture loads through Universal Image Loader with memory and disk caching and with
 * EXIF orientation.
 */
package com.lorlavio.example.teacher.adapter.usermanagment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.example.R;
import com.lorlavio.example.custom.CircleImageView;
import com.lorlavio.example.teacher.dao.AttendanceBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * One row per attendance entry: the person's picture and name, the date, present or absent, and
 * the batch name when there is one.
 */
abstract class AttendanceListAdapter extends RecyclerView.Adapter<AttendanceListAdapter.ViewHolder> {
    private final Activity activity;
    private final List<AttendanceBean> attendance;
    /**
     * The same three values serve every row; a null batchName hides the batch line, as
     * AttendanceStudentListAdapter passes it.
     */
    private final String batchName, name, image;
    /**
     * Built once per adapter and shared by all rows' image loads.
     */
    private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    AttendanceListAdapter(Activity activity, List<AttendanceBean> attendance, String batchName, String name, String image) {
        this.activity = activity;
        this.attendance = attendance;
        this.batchName = batchName;
        this.name = name;
        this.image = image;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_attendance, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AttendanceBean entry = attendance.get(position);
        // The picture is a file name on the same host as the teacher's profile picture.
        ImageLoader.getInstance().displayImage("https://api2.learning-portal.example/" + image, holder.civProfileImage, imageOptions);
        holder.txtName.setText(name);
        holder.txtDate.setText(entry.getDate());
        holder.txtBatchName.setText(batchName);
        // Visibility is set on every bind because recycled rows keep their last state.
        holder.txtBatchName.setVisibility(batchName == null ? View.GONE : View.VISIBLE);
        // isPresent true shows Present and false shows Absent; there is no third state.
        holder.txtResult.setText(entry.isPresent() ? "Present" : "Absent");
    }

    @Override
    public int getItemCount() {
        return attendance.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CircleImageView civProfileImage;
        final TextView txtName, txtDate, txtBatchName, txtResult;

        ViewHolder(View itemView) {
            super(itemView);
            civProfileImage = itemView.findViewById(R.id.civProfileImage);
            txtName = itemView.findViewById(R.id.txtName);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtBatchName = itemView.findViewById(R.id.txtBatchName);
            txtResult = itemView.findViewById(R.id.txtResult);
        }
    }
}
