/*
 * Sends one CommandMessage with command 400 to dm's system and component, with param1 carrying the
 * arm flag, then packs it and passes it to dm's link right away.
 */
package com.garnevan.simtooxt200.command;

import com.garnevan.simtooxt200.DroneManager;
import com.garnevan.simtooxt200.command.common.CommandMessage;
import com.garnevan.simtooxt200.util.DebugLog;

public class UnlockSender {
    public static void sendUnlock(DroneManager dm, boolean arm) {
        DebugLog.log("777","真正发送解锁=====================================");
        CommandMessage msg = new CommandMessage();

        msg.targetSystem = dm.getSysId();
        msg.targetComponent = dm.getCompId();
        // Only param1 varies between calls. The command and target ids are set the same way as in
        // the calibration senders.
        msg.command = 400;

        // param1 is 1 when arm is true and 0 otherwise. Every other parameter and confirmation
        // stay 0.
        msg.param1 = (arm ? 1 : 0);
        msg.param2 = 0;
        msg.param3 = 0;
        msg.param4 = 0;
        msg.param5 = 0;
        msg.param6 = 0;
        msg.param7 = 0;
        msg.confirmation = 0;

        MavPacket packet = msg.pack();
        dm.getLink().sendMavPacket(packet);
    }
}
