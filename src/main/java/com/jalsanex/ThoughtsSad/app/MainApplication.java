package com.jalsanex.ThoughtsSad.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.onesignal.w3_2;

import java.util.concurrent.TimeUnit;

import n2.b_2;
import n2.c_2;

import p6.e_2;
import p6.f_2;

import p8.u_2;

/**
 * Holds process-wide singletons that are set once in onCreate and read statically elsewhere.
 */
public class MainApplication extends Application {
    public static Context instance;
    public static e_2 gson;
    public static u_2 okHttpClient;
    final int defaultTimeout = 30;
    public static Activity currentActivity ;
    public static Boolean initialized=false;
    /**
     * This returns null until onCreate has run.
     */
    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is assigned first, so getContext works for everything initialized after it.
        instance = this;
        // Ad initialization failures are only logged and do not stop application startup.
        try {
            MobileAds.b(this, new c_2() {
                @Override
                public void a(b_2 initializationStatus) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        gson = new f_2().d("yyyy-MM-dd HH:mm:ss").c().b();
        // All three timeouts use defaultTimeout in minutes, so each one is 30 minutes.
        okHttpClient = new u_2.b_2()
                .b(defaultTimeout, TimeUnit.MINUTES)
                .d(defaultTimeout, TimeUnit.MINUTES)
                .c(defaultTimeout, TimeUnit.MINUTES)
                .a();
        // This is guarded separately, so a push-setup failure does not undo the gson and
        // okHttpClient setup above.
        try {
            w3_2.I0(this);
            w3_2.y1("YOUR_ONESIGNAL_APP_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
