/*
 * Small helpers for number formatting and for the app's package name and version code.
 */
package com.dradanor.osportplus.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Utils {

    /**
     * A format with a dot as decimal separator, whatever the device locale.
     */
    public static DecimalFormat getDecimalFormat(String pattern) {
        // Pattern "0.0" formats 36.5 as "36.5" even where the locale's decimal separator is a
        // comma.
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found gives version code 0.
            return 0;
        }
    }
}
