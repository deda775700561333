/*
 * Five static methods each send one CommandMessage with command 241 to dm's system and component,
 * packing it and passing the packet to dm's link at once. They differ only in which of param2,
 * param3, param5 or param6 is non-zero and in its value; every other parameter and confirmation
 * stay 0. No state is kept between calls, and nothing here orders them or waits between them.
 */
package com.garnevan.simtooxt200.command;

import com.garnevan.simtooxt200.DroneManager;
import com.garnevan.simtooxt200.command.common.CommandMessage;
import com.garnevan.simtooxt200.util.DebugLog;

public class CalibrationCommands {
	public static void sendMagnetCalibrationStep1(DroneManager dm) {
		DebugLog.log("校准","我是磁罗盘校准指令11111========== ");
		CommandMessage msg = new CommandMessage();

		msg.targetSystem = dm.getSysId();
		msg.targetComponent = dm.getCompId();
		// Every sender here uses 241, and the target ids are read from dm on each call, so they
		// follow whatever dm returns at that moment.
		msg.command = 241;

		msg.param1 = 0;
		msg.param2 = 1;
		msg.param3 = 0;
		msg.param4 = 0;
		msg.param5 = 0;
		msg.param6 = 0;
		msg.param7 = 0;
		msg.confirmation = 0;

		DebugLog.log("校准","我是磁罗盘校准指令22222========== ");
		// Packing happens only after every field is set, so the packet is built from these final
		// values.
		MavPacket packet = msg.pack();
		dm.getLink().sendMavPacket(packet);

	}
	
	public static void sendFastCalibrationFront(DroneManager dm) {
		DebugLog.log("jiaozhun","我是加速计校准指令qian========== ");
		CommandMessage msg = new CommandMessage();

		msg.targetSystem = dm.getSysId();
		msg.targetComponent = dm.getCompId();
		msg.command = 241;

		msg.param1 = 0;
		msg.param2 = 0;
		msg.param3 = 0;
		msg.param4 = 0;
		// param5 set to 1 is the only thing that separates this from sendFastCalibrationBack,
		// which sets param5 to 2.
		msg.param5 = 1;
		msg.param6 = 0;
		msg.param7 = 0;
		msg.confirmation = 0;

		MavPacket packet = msg.pack();
		dm.getLink().sendMavPacket(packet);

		DebugLog.log("jiaozhun","我是加速计校准指令hou========== ");
	}
	
	public static void sendFastCalibrationBack(DroneManager dm) {
		DebugLog.log("jiaozhun","我是加速计校准指令qian========== ");
		CommandMessage msg = new CommandMessage();

		msg.targetSystem = dm.getSysId();
		msg.targetComponent = dm.getCompId();
		msg.command = 241;

		msg.param1 = 0;
		msg.param2 = 0;
		msg.param3 = 0;
		msg.param4 = 0;
		msg.param5 = 2;
		msg.param6 = 0;

		msg.param7 = 0;
		msg.confirmation = 0;

		MavPacket packet = msg.pack();
		dm.getLink().sendMavPacket(packet);
		DebugLog.log("jiaozhun","我是加速计校准指令hou========== ");
	}
	
	public static void sendFastCalibrationTop(DroneManager dm) {
		DebugLog.log("jiaozhun", "我是加速计校准指令qian========== ");
		CommandMessage msg = new CommandMessage();

		msg.targetSystem = dm.getSysId();
		msg.targetComponent = dm.getCompId();
		msg.command = 241;

		msg.param1 = 0;
		msg.param2 = 0;
		msg.param3 = 1;
		msg.param4 = 0;
		msg.param5 = 0;
		msg.param6 = 0;
		msg.param7 = 0;
		msg.confirmation = 0;

		MavPacket packet = msg.pack();
		dm.getLink().sendMavPacket(packet);
		DebugLog.log("jiaozhun", "我是加速计校准指令hou========== ");

	}
	
	public static void sendFastCalibrationSide(DroneManager dm) {
		CommandMessage msg = new CommandMessage();

		msg.targetSystem = dm.getSysId();
		msg.targetComponent = dm.getCompId();
		msg.command = 241;

		msg.param1 = 0;
		msg.param2 = 0;
		msg.param3 = 0;
		msg.param4 = 0;
		msg.param5 = 0;
		// Uses the same value 2 as the back call, but in param6 rather than param5.
		msg.param6 = 2;

		msg.param7 = 0;
		msg.confirmation = 0;

		MavPacket packet = msg.pack();
		dm.getLink().sendMavPacket(packet);

	}
}
