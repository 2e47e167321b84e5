/*
 * Keeps one selected day and, whenever the screen starts or resumes or the day moves, reloads that
 * day's readings from the database and pushes to the view the date header, the ordered list, the
 * chart points with their y labels, and the highest, average and lowest readings. Previous and
 * next move the day by one, and a day left in CalendarActivity.pickedDate is taken over on resume
 * and then cleared.
 */
package com.dradanor.osportplus.function.temp;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bean.TempChart;
import com.dradanor.osportplus.function.calendar.CalendarActivity;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.utils.Arith;
import com.dradanor.osportplus.utils.KUtils;
import com.dradanor.osportplus.utils.UIUtils;

import data.greendao.bean.BleTemp;
import data.greendao.dao.BleTempDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Shows the selected day's body-temperature readings, today at first.
 */
public class TempPresenter implements TempContract.Presenter {

    /**
     * The chart's x axis spans the minutes of a whole day, 0 to 1440.
     */
    private static final int DAY_MINUTES = 24 * 60;

    private final TempContract.View view;

    /**
     * Starts at the current moment; only its date is used.
     */
    private final Calendar selectedDay = Calendar.getInstance();

    public TempPresenter(TempContract.View view) {
        this.view = view;
        // Registers itself so the view can forward its events.
        view.setPresenter(this);
    }

    @Override
    public void createStart() {
        showDay();
    }

    @Override
    public void resumeStart() {
        // A day picked in the calendar becomes the selected day, once.
        if (CalendarActivity.pickedDate != null) {
            selectedDay.setTime(CalendarActivity.pickedDate);
            CalendarActivity.pickedDate = null;
        }
        showDay();
    }

    @Override
    public void setDatePrevious() {
        selectedDay.add(Calendar.DAY_OF_MONTH, -1);
        showDay();
    }

    @Override
    public void setDateNext() {
        selectedDay.add(Calendar.DAY_OF_MONTH, 1);
        showDay();
    }

    private void showDay() {
        Date date = selectedDay.getTime();
        String day = KUtils.Companion.date2Str(date, "yyyy-MM-dd");
        // Today is named as such and its week day hidden; another day shows its week day.
        boolean today = day.equals(KUtils.Companion.date2Str(new Date(), "yyyy-MM-dd"));
        view.showTvDateToday(today ? UIUtils.getContext().getString(R.string.today) : "");
        view.showTvDateWeek(today ? "" : KUtils.Companion.date2Str(date, "EEEE"));
        view.showTvDateDay(KUtils.Companion.date2Str(date, "dd"));
        view.showTvDateMonth(KUtils.Companion.date2Str(date, "MM"));
        view.showTvDateYear(KUtils.Companion.date2Str(date, "yyyy"));

        // LIKE "yyyy-MM-dd %" matches just this day's readings, and with the fixed format,
        // ascending text order is also time order.
        List<BleTemp> list = OsportApplication.getDaoSession().getBleTempDao().queryBuilder()
                .where(BleTempDao.Properties.DateTime.like(day + " %"))
                .orderAsc(BleTempDao.Properties.DateTime).list();
        view.showData(list);

        ArrayList<TempChart> points = new ArrayList<>();
        BleTemp max = null;
        BleTemp min = null;
        double sum = 0;
        for (BleTemp temp : list) {
            String[] time = temp.getDateTime().split(" ")[1].split(":");
            // Minute of the day, e.g. "08:30:00" gives 8 * 60 + 30 = 510.
            points.add(new TempChart(Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]), temp.getTemp()));
            // Strict comparisons keep the earliest of several equal readings.
            if (max == null || temp.getTemp() > max.getTemp()) max = temp;
            if (min == null || temp.getTemp() < min.getTemp()) min = temp;
            sum += temp.getTemp();
        }
        // The y labels run by whole degrees over the readings, or from 35 to 42 without any.
        int low = min == null ? 35 : (int) Math.floor(min.getTemp());
        // Forcing high above low keeps at least two labels when all readings are whole and equal,
        // e.g. 37.0 gives 37 and 38; readings from 36.1 to 37.2 give 36, 37 and 38.
        int high = max == null ? 42 : Math.max((int) Math.ceil(max.getTemp()), low + 1);
        Float[] labels = new Float[high - low + 1];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = (float) (low + i);
        }
        view.showDayTempData(DAY_MINUTES, points, labels);
        // The average is null without readings; otherwise, e.g. for 37.2, 36.4 and 36.1, it is
        // about 36.567.
        view.showMaxAndMinTemp(max, list.isEmpty() ? null : (float) Arith.div(sum, list.size()), min);
    }
}
