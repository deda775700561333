package com.garnevan.simtooxt200.command;

import com.garnevan.simtooxt200.DroneManager;
import com.garnevan.simtooxt200.command.common.RcChannelsOverrideMessage;

/**
 * Sends the eight stick channels (RC_CHANNELS_OVERRIDE): channels[i] goes out as channel i+1.
 */
public class RcSender {
    public static void send(DroneManager dm, int[] channels) {
        RcChannelsOverrideMessage msg = new RcChannelsOverrideMessage();
        System.arraycopy(channels, 0, msg.channels, 0, 8);
        msg.targetSystem = dm.getSysId();
        msg.targetComponent = dm.getCompId();
        dm.getLink().sendMavPacket(msg.pack());
    }
}
