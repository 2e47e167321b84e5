package com.dradanor.osportplus.function.calendar;

import android.os.Bundle;
import android.widget.DatePicker;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a day. The picked day is kept in pickedDate, which the temperature screen reads when it
 * resumes, and the screen closes.
 */
public class CalendarActivity extends BaseActivity {

    public static Date pickedDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        DatePicker datePicker = findViewById(R.id.datePicker);
        Calendar today = Calendar.getInstance();
        datePicker.init(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH),
                (view, year, month, day) -> {
                    Calendar picked = Calendar.getInstance();
                    picked.set(year, month, day);
                    pickedDate = picked.getTime();
                    finish();
                });
    }
}
