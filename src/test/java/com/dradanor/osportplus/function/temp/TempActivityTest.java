/*
 * Drives the temperature screen under Robolectric: each test stores readings through the app's
 * greenDAO session, builds TempActivity through resume, drains the main looper, and checks the
 * texts, list rows and chart that the presenter produced. Readings are stored before the activity
 * is built because the presenter queries the database only when the screen is created or resumed
 * or the day changes.
 */
package com.dradanor.osportplus.function.temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.function.calendar.CalendarActivity;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.utils.KUtils;

import data.greendao.bean.BleTemp;

import java.util.Calendar;
import java.util.List;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TempActivityTest {

    /**
     * The date offset days from today as "yyyy-MM-dd"; substring(8) of it is the two-digit day
     * shown in the header.
     */
    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return KUtils.Companion.date2Str(calendar.getTime(), "yyyy-MM-dd");
    }

    private static void reading(String dateTime, float temp) {
        // A null id lets the database assign one.
        OsportApplication.getDaoSession().getBleTempDao().insert(new BleTemp(null, temp, dateTime));
    }

    private static void idle() {
        // Runs pending main-thread work so views hold their final content before being read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static int rows(Activity activity) {
        // Counts the adapter's items, not laid-out rows.
        return ((RecyclerView) activity.findViewById(R.id.rv_Temp)).getAdapter().getItemCount();
    }

    private static void click(Activity activity, int id) {
        // performClick runs the listener, and idle then lets its work settle.
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void showsTheDayReadingsInListChartAndExtremes() {
        // Readings are stored out of time order, plus one from yesterday, to check both the
        // ascending order and the day filter.
        reading(day(0) + " 12:00:00", 37.2f);
        reading(day(0) + " 08:30:00", 36.4f);
        reading(day(0) + " 20:15:00", 36.1f);
        reading(day(-1) + " 10:00:00", 39.0f);
        TempActivity activity = Robolectric.buildActivity(TempActivity.class).setup().get();
        idle();

        assertEquals("Body temperature", text(activity, R.id.tv_toolbar_connect_title));
        assertEquals("Today", text(activity, R.id.tv_date_switch_today));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_date_switch_week).getVisibility());
        assertEquals(day(0).substring(8), text(activity, R.id.tv_date_switch_day));

        RecyclerView list = activity.findViewById(R.id.rv_Temp);
        assertEquals(3, rows(activity));
        View first = list.getLayoutManager().findViewByPosition(0);
        // The earliest reading comes first even though it was inserted second.
        assertEquals("08:30:00", text(first, R.id.tv_item_temp_time));
        assertEquals("36.4\u2103", text(first, R.id.tv_item_temp_value));

        LineChartView chart = activity.findViewById(R.id.tempChart);
        List<PointValue> points = chart.getLineChartData().getLines().get(0).getValues();
        assertEquals(3, points.size());
        // 08:30 lies 8 * 60 + 30 = 510 minutes into the day.
        assertEquals(510f, points.get(0).getX(), 0f);
        assertEquals(36.4f, points.get(0).getY(), 0.001f);
        Viewport viewport = chart.getMaximumViewport();
        // Labels run from floor(36.1) = 36 to ceil(37.2) = 38, which the viewport is expected to
        // span; its right edge is the day's 1440 minutes.
        assertEquals(36f, viewport.bottom, 0f);
        assertEquals(38f, viewport.top, 0f);
        assertEquals(1440f, viewport.right, 0f);

        assertEquals("36.1\u2103", text(activity, R.id.tv_temp_lowest));
        assertEquals("20:15:00", text(activity, R.id.tv_temp_lowest_time));
        // (37.2 + 36.4 + 36.1) / 3 is about 36.567, expected here rounded to one decimal.
        assertEquals("36.6\u2103", text(activity, R.id.tv_temp_avg));
        assertEquals("37.2\u2103", text(activity, R.id.tv_temp_highest));
        assertEquals("12:00:00", text(activity, R.id.tv_temp_highest_time));
    }

    @Test
    public void dayWithoutReadingsShowsPlaceholders() {
        // No readings are stored, so the view gets null extremes and a null average, along with
        // the default 35 to 42 label range.
        TempActivity activity = Robolectric.buildActivity(TempActivity.class).setup().get();
        idle();

        assertEquals(0, rows(activity));
        assertEquals("--.-\u2103", text(activity, R.id.tv_temp_lowest));
        assertEquals("00:00:00", text(activity, R.id.tv_temp_lowest_time));
        assertEquals("--.-\u2103", text(activity, R.id.tv_temp_avg));
        assertEquals("--.-\u2103", text(activity, R.id.tv_temp_highest));
        assertEquals("00:00:00", text(activity, R.id.tv_temp_highest_time));
        Viewport viewport = ((LineChartView) activity.findViewById(R.id.tempChart)).getMaximumViewport();
        assertEquals(35f, viewport.bottom, 0f);
        assertEquals(42f, viewport.top, 0f);
    }

    @Test
    public void homeFinishesTheScreen() {
        TempActivity activity = Robolectric.buildActivity(TempActivity.class).setup().get();

        // Simulates the toolbar's up button.
        shadowOf(activity).clickMenuItem(android.R.id.home);

        assertTrue(activity.isFinishing());
    }

    @Test
    public void previousAndNextMoveTheDay() {
        // Only yesterday holds a reading, so today shows none until the day moves back.
        reading(day(-1) + " 10:00:00", 36.8f);
        TempActivity activity = Robolectric.buildActivity(TempActivity.class).setup().get();
        idle();
        assertEquals(0, rows(activity));

        click(activity, R.id.iv_previous);
        assertEquals(1, rows(activity));
        assertEquals("36.8\u2103", text(activity, R.id.tv_temp_highest));
        assertEquals(day(-1).substring(8), text(activity, R.id.tv_date_switch_day));
        // Away from today, the today label is empty and the week day shows.
        assertEquals("", text(activity, R.id.tv_date_switch_today));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_date_switch_week).getVisibility());

        click(activity, R.id.iv_next);
        // Next returns to today, which again has no readings.
        assertEquals(0, rows(activity));
        assertEquals("Today", text(activity, R.id.tv_date_switch_today));
    }

    @Test
    public void dayPickedInCalendarShowsOnResume() {
        // A reading on a fixed day, found only once that day is picked.
        reading("2026-03-05 07:00:00", 36.9f);
        ActivityController<TempActivity> controller = Robolectric.buildActivity(TempActivity.class).setup();
        TempActivity activity = controller.get();

        click(activity, R.id.imageView3);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CalendarActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1000, started.requestCode);
        // Pausing first mirrors the temperature screen leaving the foreground while the calendar
        // shows.
        controller.pause();
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, started.intent).setup().get();
        ((DatePicker) calendar.findViewById(R.id.datePicker)).updateDate(2026, Calendar.MARCH, 5);
        // updateDate fires the picker's listener, which stores pickedDate and finishes the
        // calendar.
        assertTrue(calendar.isFinishing());
        // Resuming makes the presenter take over pickedDate, clear it and reload that day.
        controller.resume();
        idle();

        assertEquals("05", text(activity, R.id.tv_date_switch_day));
        assertEquals("03", text(activity, R.id.tv_date_switch_month));
        assertEquals("2026", text(activity, R.id.tv_date_switch_year));
        assertEquals(1, rows(activity));
        assertEquals("36.9\u2103", text(activity, R.id.tv_temp_highest));
    }
}
