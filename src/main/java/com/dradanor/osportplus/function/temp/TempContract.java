/*
 * Pairs the temperature screen with its presenter: the presenter calls View's show methods to fill
 * the date header, the reading list, the chart and the extremes, and the screen forwards its
 * start, resume and day-switch events through Presenter.
 */
package com.dradanor.osportplus.function.temp;

import com.dradanor.osportplus.bean.TempChart;

import data.greendao.bean.BleTemp;

import java.util.ArrayList;
import java.util.List;

/**
 * The body-temperature screen and its presenter.
 */
public interface TempContract {

    interface View {
        void setPresenter(Presenter presenter);

        void initView();

        void showTvDateToday(String date);

        void showTvDateWeek(String date);

        void showTvDateDay(String date);

        void showTvDateMonth(String date);

        void showTvDateYear(String date);

        void showData(List<BleTemp> list);

        /**
         * total is the chart's x range in minutes.
         */
        void showDayTempData(int total, ArrayList<TempChart> tempChartList, Float[] labelValue);

        void showMaxAndMinTemp(BleTemp maxtemp, Float avgtemp, BleTemp mintemp);
    }

    interface Presenter {
        void createStart();

        void resumeStart();

        void setDatePrevious();

        void setDateNext();
    }
}
