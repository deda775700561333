/*
 * Creates the main-thread handler and the single DroneManager that the screens share when the
 * application starts. Screens subscribe to the drone's broadcasts through the same local broadcast
 * manager that DroneManager sends with.
 */
package com.garnevan.simtooxt200;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.garnevan.simtooxt200.command.link.UdpLink;
import com.garnevan.simtooxt200.util.PrefsHelper;

/**
 * The application: holds the DroneManager (on the drone's default link) and the main-thread
 * handler, and delivers the drone broadcasts to the screens' receivers.
 */
public class STDroidPlannerApp extends Application {
    /**
     * Set in onCreate; null before the application object is created.
     */
    private static STDroidPlannerApp instance;

    private Handler handler;
    private DroneManager droneManager;

    public static STDroidPlannerApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        // The link is built here but not started.
        droneManager = new DroneManager(this, handler, new UdpLink(this, "192.168.1.1", 8888, 8080));
    }

    public DroneManager getDroneManager() {
        return droneManager;
    }

    public Handler getHandler() {
        return handler;
    }

    public void registerDroneReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Receivers get only broadcasts sent within this process.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    public void unregisterDroneReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    public boolean isChinese(Context context) {
        // Matches any Chinese locale by its language code alone, whatever the country.
        return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
    }

    /** Whether the guide was seen to its end. */
    public boolean checkGuideSeen(Context context) {
        // False until the flag has been stored.
        return PrefsHelper.getBoolean(context, "hasguid", false);
    }
}
