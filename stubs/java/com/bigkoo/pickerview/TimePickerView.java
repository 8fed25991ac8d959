/*
 * Small stand-in written for this project, replacing the third-party library
 * "Android-PickerView" (com.bigkoo:pickerview), which the package registries don't serve.
 * It hands the date choice to the platform's android.app.DatePickerDialog.
 */
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private Date time;
    private boolean cancelable = true;
    private OnTimeSelectListener onTimeSelectListener;

    /**
     * Only {@link Type#YEAR_MONTH_DAY} exists, so type needs no handling.
     */
    public TimePickerView(Context context, Type type) {
        this.context = context;
    }

    /**
     * The date the picker starts at each time it is shown; null means today.
     */
    public void setTime(Date date) {
        time = date;
    }

    /**
     * The platform date picker has no cyclic wheels, so this setting has no effect.
     */
    public void setCyclic(boolean cyclic) {
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        onTimeSelectListener = listener;
    }

    /**
     * Opens a date picker dialog; its OK button passes the picked day, at 00:00, to the listener.
     */
    public void show() {
        Calendar start = Calendar.getInstance();
        if (time != null) {
            start.setTime(time);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (onTimeSelectListener == null) {
                    return;
                }
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(year, month, dayOfMonth, 0, 0, 0);
                onTimeSelectListener.onTimeSelect(picked.getTime());
            }
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        dialog.setCancelable(cancelable);
        dialog.show();
    }
}
