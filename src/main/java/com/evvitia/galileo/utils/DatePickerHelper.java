/*
 * Attaches a date picker to a TextView: tapping the view opens a DatePickerDialog, and the chosen
 * day is written back as dd/MM/yyyy. One Calendar, starting at the current time, holds the last
 * picked date, so each new dialog opens on the previous choice. Optional minimum and maximum dates
 * limit the selectable range.
 */
package com.evvitia.galileo.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickerHelper {
    /**
     * Shared by the listener and the dialog factory. Picking a date mutates it, which moves the
     * starting day of the next dialog.
     */
    private final Calendar calendar = Calendar.getInstance();
    private final String dateFormat = "dd/MM/yyyy";
    private TextView textView = null;
    /**
     * Null means no bound on that side.
     */
    private Date minDate= null;
    private Date maxDate= null;

    /**
     * With a null view nothing is wired and the helper does nothing. setToday writes today's date
     * in the fixed pattern.
     */
    public DatePickerHelper(Context context, TextView editText, boolean setToday){
        this.textView = editText;
        this.minDate = null;
        this.maxDate = null;

        if(editText!=null) {
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getDatePickerDialog(context).show();
                }
            });

            if(setToday) {
                // Locale.US keeps the digits and separators exactly as in the pattern, whatever
                // the device locale.
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
                editText.setText(sdf.format(calendar.getTime()));
            }
        }
    }

    /**
     * Bounds are parsed from dd/MM/yyyy strings with Helper.strToDate, and a blank string leaves
     * that side unbounded. Neither string may be null, because trim is called on it.
     */
    public DatePickerHelper(Context context, TextView editText, boolean setToday, String minString, String maxString){
        this.textView = editText;
        Helper helper = new Helper(context);

        this.minDate = null;
        if(!minString.trim().equals("")){
            this.minDate = helper.strToDate(minString, dateFormat);
        }

        this.maxDate = null;
        if(!maxString.trim().equals("")){
            this.maxDate = helper.strToDate(maxString, dateFormat);
        }

        if(editText!=null) {
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getDatePickerDialog(context).show();
                }
            });

            if(setToday) {
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
                editText.setText(sdf.format(calendar.getTime()));
            }
        }
    }

    public DatePickerHelper(Context context, TextView editText, boolean setToday, Date minDate, Date maxDate){
        this.textView = editText;

        this.minDate = minDate;
        this.maxDate = maxDate;

        if(editText!=null) {
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getDatePickerDialog(context).show();
                }
            });

            if(setToday) {
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
                editText.setText(sdf.format(calendar.getTime()));
            }
        }
    }

    private DatePickerDialog.OnDateSetListener getOnDateSetListener() {
        return new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based like Calendar.MONTH, so it is stored without
                // adjustment. For example, 2 means March and prints as 03.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
                textView.setText(sdf.format(calendar.getTime()));
            }
        };
    }

    private DatePickerDialog getDatePickerDialog(Context context) {
        // A fresh dialog is built on every tap, opening on the calendar's current day.
        DatePickerDialog dialog = new DatePickerDialog(
                context,
                getOnDateSetListener(),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );

        if(minDate!=null){
            // setMinDate and setMaxDate take epoch milliseconds.
            dialog.getDatePicker().setMinDate(minDate.getTime());
        }

        if(maxDate!=null){
            dialog.getDatePicker().setMaxDate(maxDate.getTime());
        }

        return dialog;
    }
}
