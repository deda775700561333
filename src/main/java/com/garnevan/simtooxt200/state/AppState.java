package com.garnevan.simtooxt200.state;

/**
 * Flags the screens share. Values are the codes the screens write and test.
 */
public class AppState {
    /** 777, or 666 for the model with the optical-flow sensor; set from the drone's SYS_STATUS. */
    public static int droneType;
    /** 7 in the air, 8 on the ground. */
    public static int armedState;
    /** 6661 for firmware built after 1 June 2019, else 9991. */
    public static int firmwareState;
    /** 3 sticks shown, 4 tap-to-fly. */
    public static int rockerState;
    public static int timerState;
    /** 1100001 while recording, 1999991 stopped. */
    public static int cameraState;
    public static int modeState;
    public static int takeoffState;
    public static int wifiState;
    public static int batteryState;
    public static int statusCode;
    public static int commandCode;
    public static int connectMode;
    public static int sensitivityLevel;
}
