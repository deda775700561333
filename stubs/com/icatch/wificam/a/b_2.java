package com.icatch.wificam.a;

/** Stand-in for the camera SDK's global settings "b_2": a() is the one instance. */
public class b_2 {
    private static final b_2 instance = new b_2();
    private int cacheTime = 200;

    public static b_2 a() {
        return instance;
    }

    /** Sets how many milliseconds of the live view are buffered, at least {@code minimum}. */
    public boolean a(int cacheTime, int minimum) {
        this.cacheTime = Math.max(cacheTime, minimum);
        return true;
    }

    public int getCacheTime() {
        return cacheTime;
    }
}
