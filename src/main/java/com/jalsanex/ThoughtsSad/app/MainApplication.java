/*
 * Holds process-wide objects that other classes read through static fields: the application
 * context, one Gson and one OkHttp client, all set in onCreate. It also starts the Mobile Ads SDK
 * and OneSignal, each in its own try, so a failure is only printed and startup goes on.
 */
package com.jalsanex.ThoughtsSad.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.onesignal.OneSignal;

import java.util.concurrent.TimeUnit;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

public class MainApplication extends Application {
    public static Context instance;
    public static Gson gson;
    public static OkHttpClient okHttpClient;
    final int defaultTimeout = 30;
    public static Activity currentActivity ;
    public static Boolean initialized=false;
    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Dates are written and parsed as yyyy-MM-dd HH:mm:ss, and null fields are written out
        // rather than dropped.
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").serializeNulls().create();
        // defaultTimeout is applied in minutes, so connect, write and read may each wait up to 30
        // minutes.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(defaultTimeout, TimeUnit.MINUTES)
                .writeTimeout(defaultTimeout, TimeUnit.MINUTES)
                .readTimeout(defaultTimeout, TimeUnit.MINUTES)
                .build();
        try {
            OneSignal.initWithContext(this);
            OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
