package com.dradanor.osportplus.bean;

/**
 * A point of the day's temperature chart: the minute of the day and the temperature.
 */
public class TempChart {

    private final int time;

    private final Float hr;

    public TempChart(int time, Float hr) {
        this.time = time;
        this.hr = hr;
    }

    public int getTime() {
        return time;
    }

    public Float getHr() {
        return hr;
    }
}
