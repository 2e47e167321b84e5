/*
 * Writes debug messages to Android's log, all under one shared tag.
 */
package com.dradanor.osportplus.Exception;

import android.util.Log;

/**
 * The app's log.
 */
public class Slog {

    private static final String TAG = "Osport";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
