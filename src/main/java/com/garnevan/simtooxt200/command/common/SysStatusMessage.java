/*
 * Maps four battery and sensor fields to and from the 31-byte payload of message type 1. The bytes
 * between those fields are neither read nor written here.
 */
package com.garnevan.simtooxt200.command.common;

import com.garnevan.simtooxt200.command.MavPacket;
import com.garnevan.simtooxt200.command.base.MavMessageType;

import java.nio.ByteBuffer;

/**
 * SYS_STATUS (1): onboard_control_sensors_present u32 @0, voltage_battery u16 @14 (mV),
 * current_battery i16 @16 (cA), battery_remaining i8 @30 (%).
 */
public class SysStatusMessage extends MavMessageType {
    public int sensorsPresent;
    public int voltageBattery;
    public int currentBattery;
    public int batteryRemaining;

    public SysStatusMessage() {
    }

    public SysStatusMessage(MavPacket packet) {
        super(packet);
        ByteBuffer b = packet.payload.buffer;
        sensorsPresent = b.getInt(0);
        // Voltage is masked and reads unsigned, so 0xFFFF gives 65535, while current keeps its
        // sign, so 0xFFFF gives -1.
        voltageBattery = b.getShort(14) & 0xFFFF;
        currentBattery = b.getShort(16);
        // This byte is not masked, so a stored 0xFF reads as -1.
        batteryRemaining = b.get(30);
    }

    public MavPacket pack() {
        MavPacket packet = newPacket(1, 31);
        packet.payload.buffer.putInt(0, sensorsPresent).putShort(14, (short) voltageBattery)
                .putShort(16, (short) currentBattery).put(30, (byte) batteryRemaining);
        return packet;
    }
}
