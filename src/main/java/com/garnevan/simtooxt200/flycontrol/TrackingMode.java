/*
 * Lists the three tracking modes: full body, upper body and custom.
 */
package com.garnevan.simtooxt200.flycontrol;

/**
 * 此项目是相机跟踪时，可以选择的一种模式
 */
public enum TrackingMode {
    FULL_BODY,
    UPPER_BODY,
    CUSTOM
}
