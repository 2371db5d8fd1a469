/*
 * Shows a subscription batch's months in a RecyclerView and writes typed amounts straight back
 * into the shared list. The text watcher is attached once per row in onCreateViewHolder. It looks
 * up the row's current position on each change, so a recycled row updates the month it shows now.
 * The edit button's tag is the bound position, for the given listener to read.
 */
package com.lorlavio.example.teacher.adapter.batches;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavio.example.R;
import com.lorlavio.example.teacher.dao.MonthPaymentData;

import java.util.ArrayList;

/**
 * One row per month of a subscription batch: the month, its amount (typed into the row and kept
 * in the row's MonthPaymentData) and an edit button tagged with the row's position.
 */
public class MonthPaymentAdapter extends RecyclerView.Adapter<MonthPaymentAdapter.ViewHolder> {
    private final Activity activity;
    /**
     * The caller's list, not a copy; amounts typed in the rows change its entries.
     */
    private final ArrayList<MonthPaymentData> months;
    private final View.OnClickListener listener;

    public MonthPaymentAdapter(Activity activity, ArrayList<MonthPaymentData> months, View.OnClickListener listener) {
        this.activity = activity;
        this.months = months;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_month_payment, parent, false));
        holder.edtAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The position is NO_POSITION while the row is not bound to an item, as during
                // removal; writing then would use index -1.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    months.get(holder.getAdapterPosition()).setAmount(s.toString().trim());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MonthPaymentData month = months.get(position);
        holder.txtDate.setText(month.getDate());
        // setText also runs the watcher's afterTextChanged.
        holder.edtAmount.setText(month.getAmount());
        // The tag is the position at bind time; it is not refreshed if rows move without a rebind.
        holder.imvEdit.setTag(position);
        holder.imvEdit.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return months.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtDate;
        final EditText edtAmount;
        final View imvEdit;

        ViewHolder(View itemView) {
            super(itemView);
            txtDate = itemView.findViewById(R.id.txtDate);
            edtAmount = itemView.findViewById(R.id.edtAmount);
            imvEdit = itemView.findViewById(R.id.imvEdit);
        }
    }
}
