/*
 * Application subclass that installs MultiDex before anything else runs, then, on creation, stores
 * the application context and a main-thread Handler in statics and starts OneSignal with handlers
 * for opened and received notifications.
 */
package com.example.opencvtest;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDex;

import com.onesignal.OneSignal;

import jaltadex.magic.facemakeover.camera.selfieeditor.MyNotificationOpenedHandler;
import jaltadex.magic.facemakeover.camera.selfieeditor.MyNotificationReceivedHandler;

public class MyApplication extends Application {




    private static Context context;
    public static volatile Handler applicationHandler;

    /**
     * MultiDex must be installed here, before onCreate, so classes in secondary dex files can
     * load.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
    @Override
    @SuppressLint("MissingSuperCall")
    public void onCreate() {
        // code to execute when the application is first created
            context=getApplicationContext();
            applicationHandler=new Handler(context.getMainLooper());
        // An IllegalStateException from OneSignal setup is printed so startup continues without
        // notifications.
        try{
            OneSignal.startInit(this).setNotificationOpenedHandler( new MyNotificationOpenedHandler()).setNotificationReceivedHandler( new MyNotificationReceivedHandler()).init();
        }catch (IllegalStateException e ){
            e.printStackTrace();
        }
}
/**
 * Null until onCreate has run.
 */
public static Context getContext(){
            return context;
}
}
