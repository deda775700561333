package com.garnevan.simtooxt200.command;

import com.garnevan.simtooxt200.DroneManager;
import com.garnevan.simtooxt200.command.mode.MessageSource;
import com.garnevan.simtooxt200.command.common.ParamMessage;

public class CommandSender {

    /**
     * Wraps mode.getValue() in a ParamMessage addressed to dm's system and component, then packs
     * and sends it at once.
     */
    public static void sendCommand(DroneManager dm, MessageSource mode){
        ParamMessage msg=new ParamMessage();
        msg.targetSystem=dm.getSysId();
        msg.targetComponent=dm.getCompId();

        msg.customMode=mode.getValue();

        MavPacket packet=msg.pack();
        dm.getLink().sendMavPacket(packet);
    }
}
