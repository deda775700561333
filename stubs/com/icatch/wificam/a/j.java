package com.icatch.wificam.a;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/** Stand-in for the camera SDK's camera settings "j": the camera's clock. */
public class j {

    /**
     * Sets the camera's clock from "yyyyMMddTHHmmss.0" through one of its clock commands (20497
     * or 55299); false for another command or text.
     */
    public boolean setClock(int command, String text) {
        if (!SimulatedCamera.open || (command != 20497 && command != 55299)) {
            return false;
        }
        try {
            long time = new SimpleDateFormat("yyyyMMdd'T'HHmmss").parse(text).getTime();
            SimulatedCamera.clockOffset = time - System.currentTimeMillis();
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
