/*
 * Binds each of a day's temperature readings to one list row, showing only its clock time and its
 * value followed by a degrees-Celsius sign.
 */
package com.dradanor.osportplus.function.temp;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradanor.osportplus.R;

import data.greendao.bean.BleTemp;

import java.util.List;

/**
 * The day's readings: the time and the temperature of each.
 */
public class TempAdapter extends BaseQuickAdapter<BleTemp, BaseViewHolder> {

    public TempAdapter(int layoutResId, List<BleTemp> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BleTemp item) {
        // Splitting "yyyy-MM-dd HH:mm:ss" at the space keeps only the clock time, e.g. "08:30:00".
        helper.setText(R.id.tv_item_temp_time, item.getDateTime().split(" ")[1])
                .setText(R.id.tv_item_temp_value, item.getTemp() + "\u2103");
    }
}
