/*
 * Shows body temperature readings for a chosen date in three ways: a list, a line chart over the
 * minutes of the period, and the lowest, average and highest values with their times. It acts as
 * the view side of TempContract. onCreate builds the UI and then a TempPresenter, which fills the
 * screen through the show* callbacks, and onResume asks the presenter to refresh. The previous and
 * next buttons call the presenter's date methods, and the calendar icon opens CalendarActivity for
 * a result. The adapter and the list field share the readings last passed to showData.
 */
package com.dradanor.osportplus.function.temp;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bean.TempChart;
import com.dradanor.osportplus.function.calendar.CalendarActivity;
import com.dradanor.osportplus.utils.Arith;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilTools;
import com.dradanor.osportplus.utils.Utils;
import com.dradanor.osportplus.view.ThemeTextView;

import data.greendao.bean.BleTemp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * 体温测量
 */
public class TempActivity extends BaseActivity implements TempContract.View {

    @BindView(R.id.rv_Temp)
    RecyclerView rvTemp;

    @BindView(R.id.tempChart)
    LineChartView tempChart;

    /**
     * Created once in initView. showData only updates it, so readings delivered before initView
     * has run are dropped.
     */
    private TempAdapter tempAdapter;
    //lecho
    private LineChartData chartLineData;

    @BindView(R.id.tv_date_switch_today)
    TextView tvDateSwitchToday;
    @BindView(R.id.tv_date_switch_week)
    TextView tvDateSwitchWeek;
    @BindView(R.id.tv_date_switch_day)
    TextView tvDateSwitchDay;
    @BindView(R.id.tv_date_switch_month)
    TextView tvDateSwitchMonth;
    @BindView(R.id.tv_date_switch_year)
    TextView tvDateSwitchYear;

    //lowest
    @BindView(R.id.tv_temp_lowest)
    ThemeTextView tvTempLowest;
    @BindView(R.id.tv_temp_lowest_time)
    ThemeTextView tvTempLowestTime;
    //avg
    @BindView(R.id.tv_temp_avg)
    ThemeTextView tvTempAvg;
    @BindView(R.id.tv_temp_avg_time)
    ThemeTextView tvTempAvgTime;
    //highest
    @BindView(R.id.tv_temp_highest)
    ThemeTextView tvTempHighest;
    @BindView(R.id.tv_temp_highest_time)
    ThemeTextView tvTempHighestTime;
    /**
     * Holds the readings last passed to showData, the same list object the adapter displays.
     */
    private List<BleTemp> list;
    private TempContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp);
        // Binding must happen before initView, which uses the bound RecyclerView; it fails if the
        // layout set just above lacks any required view.
        ButterKnife.bind(this);
        initToolbarView();
        initView();
        // The presenter is created only after the adapter exists, so a showData triggered from
        // createStart reaches a non-null adapter.
        mPresenter = new TempPresenter(this);
        mPresenter.createStart();
    }

    @Override
    public void initView() {
        // The list field is still null here, so the adapter starts without readings until the
        // first showData.
        tempAdapter = new TempAdapter(R.layout.item_temp, list);
        tempAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        rvTemp.setLayoutManager(new LinearLayoutManager(this));
        rvTemp.setAdapter(tempAdapter);
    }

    private void initToolbarView() {
        Toolbar toolbar = findViewById(R.id.toolbar_connect);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        //返回键
        toolbar.setNavigationIcon(R.mipmap.back);
        findViewById(R.id.img_toolbar_connect_scan).setVisibility(View.GONE);
        TextView tvTitle = findViewById(R.id.tv_toolbar_connect_title);
        tvTitle.setText(R.string.body_temperature);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's navigation icon reports android.R.id.home; the event is still passed to
        // super afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after the first onCreate, so on launch resumeStart follows
        // createStart; the check only guards a presenter that was never set.
        if (mPresenter != null)
            mPresenter.resumeStart();
    }

    @Override
    public void showTvDateToday(String date) {
        tvDateSwitchToday.setText(date);
    }

    /**
     * 日期为空时隐藏周显示
     *
     * @param date
     */
    @Override
    public void showTvDateWeek(String date) {
        if (UtilTools.isNullOrEmpty(date)) {
            tvDateSwitchWeek.setVisibility(View.GONE);
        } else {
            tvDateSwitchWeek.setVisibility(View.VISIBLE);
            tvDateSwitchWeek.setText(date);
        }
    }

    @Override
    public void showTvDateDay(String date) {
        tvDateSwitchDay.setText(date);
    }

    @Override
    public void showTvDateMonth(String date) {
        tvDateSwitchMonth.setText(date);
    }

    @Override
    public void showTvDateYear(String date) {
        tvDateSwitchYear.setText(date);
    }

    /**
     * 赋值给适配器去更新体温列表
     *
     * @param list
     */
    @Override
    public void showData(List<BleTemp> list) {
        // If this is called before initView, the new list is ignored and the field keeps its old
        // value.
        if (tempAdapter != null) {
            this.list = list;
            tempAdapter.setNewData(this.list);
        }
    }

    /**
     * 绘制体温折线图，只显示时间不超过total分钟的点
     *
     * @param total
     * @param tempChartList
     * @param labelValue
     */
    @Override
    public void showDayTempData(int total, ArrayList<TempChart> tempChartList, final Float[] labelValue) {
        List<Line> lineList = new ArrayList<>();
        List<PointValue> pointValues = new ArrayList<>();
        if (tempChartList != null && !tempChartList.isEmpty()) {
            int size = tempChartList.size();
            for (int i = 0; i < size; i++) {
                TempChart chartPoint = tempChartList.get(i);
                int m = chartPoint.getTime();
                // For example, with total 1440 a reading at minute 1500 is skipped. Each point's x
                // is minutes and its y is the value from getHr.
                if (m > total) continue;
                pointValues.add(new PointValue(m, chartPoint.getHr().floatValue()));
            }
        }

        Line line = new Line(pointValues);
        line.setColor(UIUtils.getColor(R.color.progress_hr_color));
        line.setCubic(true);
        line.setFilled(true);
        line.setHasLabels(false);
        line.setHasPoints(true);
        line.setShape(ValueShape.CIRCLE);
        // Labels are off for every point but on for the selected one, so a tapped point shows its
        // value; this relies on value selection being enabled below.
        line.setHasLabelsOnlyForSelected(true);
        line.setHasLines(true);
        line.setPointRadius(2);
        line.setStrokeWidth(1);
        lineList.add(line);

        chartLineData = new LineChartData(lineList);
        Axis axis = new Axis().setTextSize(10);// 设置X轴字体大小

        List<AxisValue> xAxisValues = new ArrayList<>();
        int day = 0;
        //时间+xValue
        for (int i = day; i <= total; i += 360) {
            float min = i;
            if (min % 360 == 0) {
                AxisValue axisValue = new AxisValue(min);
                //每6小时一个刻度
                int hour = (int) Arith.div(min, 60);
                axisValue.setLabel(hour + ":" + "00");
                xAxisValues.add(axisValue);
            }
        }

        //y轴
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);
        axisY.setHasSeparationLine(false);
        List<AxisValue> yValues = new ArrayList<>();

        // Adds one Y tick per entry of labelValue, labelled with its Float text. Entries must be
        // non-null, and the array must be non-empty because its last entry is read below.
        for (int i = 0; i < labelValue.length; i++) {
            AxisValue axisValue = new AxisValue(labelValue[i]);
            axisValue.setLabel("" + labelValue[i]);
            yValues.add(axisValue);
        }

        // 最顶上的数字
        List<AxisValue> yValues2 = new ArrayList<>();
        AxisValue axisValue = new AxisValue(labelValue[labelValue.length - 1]);
        axisValue.setLabel("");
        yValues2.add(axisValue);
        axisY.setValues(yValues);
        axis.setValues(xAxisValues);

        chartLineData.setAxisXBottom(axis);
        axisY.setName(" ");
        chartLineData.setAxisYLeft(axisY);
        axis.setName(" ");
        // The base value sets where the fill under the line stops; negative infinity keeps it
        // below any plotted value.
        chartLineData.setBaseValue(Float.NEGATIVE_INFINITY);
        tempChart.setZoomEnabled(true);
        //true 选中点会提示 false 不会
        tempChart.setValueSelectionEnabled(true);
        tempChart.setLineChartData(chartLineData);
        // The Y range runs from the first label to the last, so labelValue is expected in
        // ascending order. For example, {35.0, 36.0, 37.0, 38.0} with total 1440 gives y from 35
        // to 38 and x from -0.2 to 1440.
        resetViewportLine(total, labelValue[0], labelValue[labelValue.length - 1]);
    }

    /**
     * 处理最低体温，平均体温，最高体温
     *
     * @param maxtemp 最高体温
     * @param avgtemp    平均体温
     * @param mintemp 最低体温
     */
    @Override
    public void showMaxAndMinTemp(BleTemp maxtemp, Float avgtemp, BleTemp mintemp) {
        // If either extreme is missing, placeholders are shown and avgtemp is ignored; when both
        // are present, avgtemp must be non-null for the formatter.
        if (maxtemp == null || mintemp == null) {
            tvTempHighest.setText("--.-" + "\u2103");
            tvTempHighestTime.setText("00:00:00");
            tvTempAvg.setText("--.-" + "\u2103");
            tvTempAvgTime.setText("");
            tvTempLowest.setText("--.-" + "\u2103");
            tvTempLowestTime.setText("00:00:00");
        } else {
            tvTempHighest.setText(maxtemp.getTemp().toString() + "\u2103");
            // The time shown is the text after the first space in getDateTime (index 1 of the
            // split); a value with no space makes index 1 throw.
            tvTempHighestTime.setText(maxtemp.getDateTime().split(" ")[1]);
            DecimalFormat df = Utils.getDecimalFormat("#.0");
            tvTempAvg.setText(df.format(avgtemp) + "\u2103");
            tvTempAvgTime.setText("");
            tvTempLowest.setText(mintemp.getTemp().toString() + "\u2103");

            tvTempLowestTime.setText(mintemp.getDateTime().split(" ")[1]);
        }
    }

    @Override
    public void setPresenter(TempContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @OnClick({R.id.imageView3, R.id.tv_date_switch_today, R.id.tv_date_switch_week, R.id.tv_date_switch_day, R.id.tv_date_switch_month, R.id.tv_date_switch_year, R.id.linearLayout, R.id.iv_previous, R.id.iv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imageView3:
                // Request code 1000 tags the calendar result. Clicks on today, week, day, month,
                // year and linearLayout also reach this switch but match no case, so they do
                // nothing.
                startActivityForResult(new Intent(this, CalendarActivity.class),1000);
                break;
            case R.id.iv_previous:
                mPresenter.setDatePrevious();
                break;
            case R.id.iv_next:
                mPresenter.setDateNext();
                break;
        }
    }

    private void resetViewportLine(int maxRange, Float minValue, Float maxValue) {
        // Starts from a copy of the chart's maximum viewport and then overwrites all four bounds.
        final Viewport v = new Viewport(tempChart.getMaximumViewport());
        v.bottom = minValue;            //y轴最小值
        v.top = maxValue;       //y轴最大值
        // Set slightly below zero so a point at minute 0 is not drawn on the very edge.
        v.left = -0.2f;         //x轴最小值
        v.right = maxRange;
        // Setting both the maximum and the current viewport shows the whole range at first and
        // keeps zoom and scroll inside it.
        tempChart.setMaximumViewport(v);
        tempChart.setCurrentViewport(v);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
