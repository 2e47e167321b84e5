package com.dradanor.osportplus.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import com.dradanor.osportplus.main.OsportApplication;

public class UIUtils {

    /**
     * The app's stored settings. The watch-pairing part of the app writes the bound watch's
     * address and name here, and the server setup the firmware server's base URL.
     */
    public static final String SETTINGS = "osport_settings";
    public static final String KEY_DEVICE_ADDRESS = "device_address";
    public static final String KEY_DEVICE_NAME = "device_name";
    public static final String KEY_BASE_URL = "base_url";

    public static Context getContext() {
        return OsportApplication.getContext();
    }

    public static SharedPreferences getSettings() {
        return getContext().getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
    }

    public static int getColor(int colorId) {
        return ContextCompat.getColor(getContext(), colorId);
    }

    /**
     * The bound watch's Bluetooth address, empty when none is bound.
     */
    public static String getDeviceAddress() {
        return getSettings().getString(KEY_DEVICE_ADDRESS, "");
    }

    /**
     * The bound watch's name, null when unknown.
     */
    public static String getDeviceName() {
        return getSettings().getString(KEY_DEVICE_NAME, null);
    }

    public static long getTime() {
        return System.currentTimeMillis();
    }

    public static String getCrcKey(long time) {
        return KUtils.Companion.Crc32(String.valueOf(time));
    }
}
