/*
 * Stand-in for com.github.dewinjm:monthyear-picker (not served by any registry): a dialog with a
 * month picker and a year picker whose OK gives the listener the picked year and month.
 */
package com.github.dewinjm.monthyearpicker;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import java.text.DateFormatSymbols;
import java.util.Locale;

public class MonthYearPickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        /** monthOfYear counts from 0, as Calendar.MONTH does. */
        void onDateSet(int year, int monthOfYear);
    }

    MonthYearPickerDialog(Context context, int month, int year, String title, OnDateSetListener listener) {
        super(context);
        NumberPicker monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(new DateFormatSymbols(Locale.ENGLISH).getShortMonths());
        monthPicker.setValue(month);
        NumberPicker yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(year - 10);
        yearPicker.setMaxValue(year + 10);
        yearPicker.setValue(year);
        LinearLayout pickers = new LinearLayout(context);
        pickers.addView(monthPicker);
        pickers.addView(yearPicker);
        setTitle(title);
        setView(pickers);
        setButton(BUTTON_POSITIVE, "OK", (dialog, which) -> {
            if (listener != null) {
                listener.onDateSet(yearPicker.getValue(), monthPicker.getValue());
            }
        });
        setButton(BUTTON_NEGATIVE, "Cancel", (dialog, which) -> dialog.dismiss());
    }
}
