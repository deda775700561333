package com.icatch.wificam.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the camera SDK's event source "d": listeners register for event ids, standard or
 * custom (two separate id spaces); the simulated camera reports from its own threads.
 */
public class d {
    public static final int RECORD_STOPPED = 35;
    public static final int CAPTURE_DONE = 33;
    public static final int CONNECTION_LOST = 36;
    public static final int RECORD_STARTED = 81;
    /** A custom event: the record timer starts at zero. */
    public static final int RECORD_TIMER = 20481;

    public interface Listener {
        void onEvent(int id);
    }

    private static final List<Object[]> listeners = new ArrayList<>();

    public void add(int id, boolean custom, Listener listener) {
        synchronized (listeners) {
            listeners.add(new Object[]{custom ? -id : id, listener});
        }
    }

    public void remove(int id, boolean custom, Listener listener) {
        synchronized (listeners) {
            for (int k = listeners.size() - 1; k >= 0; k--) {
                if (listeners.get(k)[0].equals(custom ? -id : id) && listeners.get(k)[1] == listener) {
                    listeners.remove(k);
                }
            }
        }
    }

    static void fire(int id, boolean custom) {
        List<Listener> targets = new ArrayList<>();
        synchronized (listeners) {
            for (Object[] entry : listeners) {
                if (entry[0].equals(custom ? -id : id)) {
                    targets.add((Listener) entry[1]);
                }
            }
        }
        for (Listener listener : targets) {
            listener.onEvent(id);
        }
    }
}
