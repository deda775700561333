package com.garnevan.simtooxt200.command.mode;

/**
 * The copter flight modes: getValue() is the custom-mode number SET_MODE sends and HEARTBEAT
 * reports, getName() the name the flight screen shows and tests.
 */
public enum MessageSource {
    ROTOR_STABILIZE(0, "Stabilize"),
    ROTOR_ALT_HOLD(2, "Alt Hold"),
    ROTOR_GUIDED(4, "Guided"),
    ROTOR_LOITER(5, "Loiter"),
    ROTOR_RTL(6, "RTL"),
    ROTOR_LAND(9, "Land"),
    ROTOR_POSHOLD(16, "PosHold"),
    // optical-flow hold; its name must not contain "Loiter"
    GUANGLIU_LOITER(22, "Guang Liu");

    private final int value;
    private final String name;

    MessageSource(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    /** The mode with this custom-mode number, or null. */
    public static MessageSource fromValue(int value) {
        for (MessageSource mode : values())
            if (mode.value == value)
                return mode;
        return null;
    }
}
