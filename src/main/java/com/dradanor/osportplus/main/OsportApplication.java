package com.dradanor.osportplus.main;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.dradanor.osportplus.bean.CommonServerParameter;

import data.greendao.dao.DaoMaster;
import data.greendao.dao.DaoSession;

/**
 * The application Android creates first: it keeps the application context, the common server
 * parameters of this device and the session of the app's database.
 */
public class OsportApplication extends Application {

    public static CommonServerParameter serverParameter;

    private static Context context;

    private static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        serverParameter = new CommonServerParameter(androidId == null ? "" : androidId, Build.MODEL,
                Build.VERSION.RELEASE, "", "", "", "1");
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "osport.db").getWritableDb()).newSession();
    }

    public static Context getContext() {
        return context;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
