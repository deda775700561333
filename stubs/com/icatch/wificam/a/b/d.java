package com.icatch.wificam.a.b;

/**
 * Stand-in for the camera SDK's value type "d": one file on the camera's SD card: a() its handle,
 * d() its date ("yyyyMMddTHHmmss"), e() its type, f() its size in bytes.
 */
public class d {
    private final int handle;
    private final String name;
    private final String date;
    private final e type;
    private final long size;

    public d(int handle, String name, String date, e type, long size) {
        this.handle = handle;
        this.name = name;
        this.date = date;
        this.type = type;
        this.size = size;
    }

    public int a() {
        return handle;
    }

    public String d() {
        return date;
    }

    public e e() {
        return type;
    }

    public long f() {
        return size;
    }

    public String getName() {
        return name;
    }
}
