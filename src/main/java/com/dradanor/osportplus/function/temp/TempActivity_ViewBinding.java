/*
 * Connects TempActivity to its layout. Each required view is looked up by id, type-checked and
 * stored in the activity's fields, and the clickable views get debounced listeners that all
 * forward to onViewClicked. References to the clickable views are kept in this object so that
 * unbind can detach their listeners. unbind clears both the activity's fields and these
 * references, and it may run only once per binding.
 */
package com.dradanor.osportplus.function.temp;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.view.ThemeTextView;

import lecho.lib.hellocharts.view.LineChartView;

public class TempActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses the null to detect a second call.
   */
  private TempActivity target;

  /**
   * Kept only so that unbind can remove this view's click listener; the same holds for the other
   * view fields below.
   */
  private View viewDateSwitchToday;

  private View viewDateSwitchWeek;

  private View viewDateSwitchDay;

  private View viewDateSwitchMonth;

  private View viewDateSwitchYear;

  private View viewImageView3;

  private View viewLinearLayout;

  private View viewPrevious;

  private View viewNext;

  public TempActivity_ViewBinding(TempActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set, as in onCreate after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public TempActivity_ViewBinding(final TempActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing from the layout;
    // castView then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_date_switch_today, "field 'tvDateSwitchToday' and method 'onViewClicked'");
    target.tvDateSwitchToday = Utils.castView(view, R.id.tv_date_switch_today, "field 'tvDateSwitchToday'", TextView.class);
    viewDateSwitchToday = view;
    // The debounced listener suppresses rapid repeat clicks, then passes the clicked view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date_switch_week, "field 'tvDateSwitchWeek' and method 'onViewClicked'");
    target.tvDateSwitchWeek = Utils.castView(view, R.id.tv_date_switch_week, "field 'tvDateSwitchWeek'", TextView.class);
    viewDateSwitchWeek = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date_switch_day, "field 'tvDateSwitchDay' and method 'onViewClicked'");
    target.tvDateSwitchDay = Utils.castView(view, R.id.tv_date_switch_day, "field 'tvDateSwitchDay'", TextView.class);
    viewDateSwitchDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date_switch_month, "field 'tvDateSwitchMonth' and method 'onViewClicked'");
    target.tvDateSwitchMonth = Utils.castView(view, R.id.tv_date_switch_month, "field 'tvDateSwitchMonth'", TextView.class);
    viewDateSwitchMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date_switch_year, "field 'tvDateSwitchYear' and method 'onViewClicked'");
    target.tvDateSwitchYear = Utils.castView(view, R.id.tv_date_switch_year, "field 'tvDateSwitchYear'", TextView.class);
    viewDateSwitchYear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views are bound without listeners; each one must exist and be of the named type.
    target.tvTempLowest = Utils.findRequiredViewAsType(source, R.id.tv_temp_lowest, "field 'tvTempLowest'", ThemeTextView.class);
    target.tvTempLowestTime = Utils.findRequiredViewAsType(source, R.id.tv_temp_lowest_time, "field 'tvTempLowestTime'", ThemeTextView.class);
    target.tvTempAvg = Utils.findRequiredViewAsType(source, R.id.tv_temp_avg, "field 'tvTempAvg'", ThemeTextView.class);
    target.tvTempAvgTime = Utils.findRequiredViewAsType(source, R.id.tv_temp_avg_time, "field 'tvTempAvgTime'", ThemeTextView.class);
    target.tvTempHighest = Utils.findRequiredViewAsType(source, R.id.tv_temp_highest, "field 'tvTempHighest'", ThemeTextView.class);
    target.tvTempHighestTime = Utils.findRequiredViewAsType(source, R.id.tv_temp_highest_time, "field 'tvTempHighestTime'", ThemeTextView.class);
    target.rvTemp = Utils.findRequiredViewAsType(source, R.id.rv_Temp, "field 'rvTemp'", RecyclerView.class);
    target.tempChart = Utils.findRequiredViewAsType(source, R.id.tempChart, "field 'tempChart'", LineChartView.class);
    // imageView3 and linearLayout get only a listener, with no matching field in the activity.
    view = Utils.findRequiredView(source, R.id.imageView3, "method 'onViewClicked'");
    viewImageView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayout, "method 'onViewClicked'");
    viewLinearLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The previous and next buttons also have listeners only; in onViewClicked their ids select
    // setDatePrevious and setDateNext.
    view = Utils.findRequiredView(source, R.id.iv_previous, "method 'onViewClicked'");
    viewPrevious = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "method 'onViewClicked'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TempActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's view references, so any later use of them in the
    // activity finds null.
    target.tvDateSwitchToday = null;
    target.tvDateSwitchWeek = null;
    target.tvDateSwitchDay = null;
    target.tvDateSwitchMonth = null;
    target.tvDateSwitchYear = null;
    target.tvTempLowest = null;
    target.tvTempLowestTime = null;
    target.tvTempAvg = null;
    target.tvTempAvgTime = null;
    target.tvTempHighest = null;
    target.tvTempHighestTime = null;
    target.rvTemp = null;
    target.tempChart = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the cleared activity.
    viewDateSwitchToday.setOnClickListener(null);
    viewDateSwitchToday = null;
    viewDateSwitchWeek.setOnClickListener(null);
    viewDateSwitchWeek = null;
    viewDateSwitchDay.setOnClickListener(null);
    viewDateSwitchDay = null;
    viewDateSwitchMonth.setOnClickListener(null);
    viewDateSwitchMonth = null;
    viewDateSwitchYear.setOnClickListener(null);
    viewDateSwitchYear = null;
    viewImageView3.setOnClickListener(null);
    viewImageView3 = null;
    viewLinearLayout.setOnClickListener(null);
    viewLinearLayout = null;
    viewPrevious.setOnClickListener(null);
    viewPrevious = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
