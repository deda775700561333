package com.garnevan.simtooxt200.command;

import com.garnevan.simtooxt200.DroneManager;
import com.garnevan.simtooxt200.command.common.RequestDataStreamMessage;

/**
 * Asks the drone to start sending a telemetry stream (REQUEST_DATA_STREAM; stream 0 is all of
 * them) at rate messages per second.
 */
public class CommandSender2 {
    public static void send(DroneManager dm, byte targetSystem, byte targetComponent, int streamId, int rate) {
        RequestDataStreamMessage msg = new RequestDataStreamMessage();
        msg.targetSystem = targetSystem;
        msg.targetComponent = targetComponent;
        msg.streamId = streamId;
        msg.messageRate = rate;
        msg.startStop = 1;
        dm.getLink().sendMavPacket(msg.pack());
    }
}
