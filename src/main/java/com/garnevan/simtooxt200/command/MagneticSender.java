/*
 * Builds one TemplateMessage with type 6 and autopilot 0 and packs it once when the class loads.
 * sendHeartbeat passes that same MavPacket instance to dm's link on every call, and this class
 * never rebuilds or changes it.
 */
package com.garnevan.simtooxt200.command;

import android.util.Log;

import com.garnevan.simtooxt200.DroneManager;
import com.garnevan.simtooxt200.command.common.TemplateMessage;

public class MagneticSender {
    private static final TemplateMessage heartbeat=new TemplateMessage();

    private static final MavPacket prebuiltHeartbeat;

    static{
        heartbeat.type=6;
        heartbeat.autopilot=0;
        prebuiltHeartbeat=heartbeat.pack();
    }

    public static void sendHeartbeat(DroneManager dm){

        if(dm!=null){
            Log.d("地磁","3");
        }

        dm.getLink().sendMavPacket(prebuiltHeartbeat);
    }
}
