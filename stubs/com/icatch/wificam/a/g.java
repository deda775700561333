package com.icatch.wificam.a;

/** Stand-in for the camera SDK's session "g" with the one simulated camera. */
public class g {

    /** Opens the session; true when the camera answers. */
    public boolean isOpen() {
        if (SimulatedCamera.online) {
            SimulatedCamera.open = true;
        }
        return SimulatedCamera.open;
    }

    /** True while the session is open and the camera reachable. */
    public boolean isReady() {
        return SimulatedCamera.open && SimulatedCamera.online;
    }

    public void close() {
        SimulatedCamera.open = false;
    }
}
