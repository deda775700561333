package com.icatch.wificam.a;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Stand-in for the Wi-Fi camera that the camera SDK talks to: one simulated camera, run in this
 * process. Its SD card is a folder (system property "camera.sd", by default a new temporary
 * folder); its live view is a sky-blue background with a red square moving on it, sent as JPEG
 * frames; a photo is one such frame, a video is its frames one after another (a Motion-JPEG
 * stream, ".MJPG"). Tests drive it through the public static methods.
 */
public final class SimulatedCamera {
    static final int FRAME_MS = 100;
    static final long SHOT_BYTES = 100 * 1024;
    private static final long DEFAULT_CAPACITY = 64L * 1024 * 1024;
    private static File folder;
    static volatile boolean online = true;
    static volatile boolean open;
    static volatile boolean sdInserted = true;
    static volatile long capacity = DEFAULT_CAPACITY;
    static volatile long clockOffset;
    private static int fileCount;

    private SimulatedCamera() {
    }

    /** The folder that is the camera's SD card. */
    public static synchronized File sdFolder() {
        if (folder == null) {
            String path = System.getProperty("camera.sd");
            try {
                folder = path != null ? new File(path) : Files.createTempDirectory("camera-sd").toFile();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            folder.mkdirs();
        }
        return folder;
    }

    /** Empties the SD card and puts the camera back as new: online, card in, default settings, idle. */
    public static void reset() {
        new h().stopVideo();
        l.playback = null;
        f.type = 0;
        for (File file : sdFolder().listFiles()) {
            file.delete();
        }
        online = true;
        open = false;
        sdInserted = true;
        capacity = DEFAULT_CAPACITY;
        clockOffset = 0;
        c.reset();
    }

    /** Puts a photo taken at {@code time} on the SD card. */
    public static File addPhoto(long time) throws IOException {
        return write(newFile("IMG", time, ".JPG"), time, 1);
    }

    /** Puts a video of {@code frames} frames, recorded from {@code time}, on the SD card. */
    public static File addVideo(long time, int frames) throws IOException {
        return write(newFile("MOV", time, ".MJPG"), time, frames);
    }

    /** Switches the camera's Wi-Fi on or off; off closes the session and reports the loss. */
    public static void setOnline(boolean on) {
        online = on;
        if (!on && open) {
            open = false;
            d.fire(d.CONNECTION_LOST, false);
        }
    }

    public static void setSdCard(boolean inserted, long capacityBytes) {
        sdInserted = inserted;
        capacity = capacityBytes;
    }

    static long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    static long freeSpace() {
        if (!sdInserted) {
            return 0;
        }
        long used = 0;
        for (File file : sdFolder().listFiles()) {
            used += file.length();
        }
        return Math.max(0, capacity - used);
    }

    static synchronized File newFile(String prefix, long time, String extension) {
        String stamp = new java.text.SimpleDateFormat("yyyyMMdd_HHmmss").format(time);
        return new File(sdFolder(), prefix + "_" + stamp + "_" + (++fileCount) + extension);
    }

    static File write(File file, long time, int frames) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            for (int k = 0; k < frames; k++) {
                out.write(frame(time + k * FRAME_MS, 320, 240));
            }
        }
        file.setLastModified(time);
        return file;
    }

    /** The live view at {@code time}, as a JPEG: the square goes round an ellipse every 8 s. */
    static byte[] frame(long time, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int[] pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
        Arrays.fill(pixels, 0x87CEEB);
        double phase = 2 * Math.PI * (time % 8000) / 8000.0;
        int side = height / 5;
        int left = (int) (width / 2 + width / 3 * Math.sin(phase)) - side / 2;
        int top = (int) (height / 2 + height / 4 * Math.cos(phase)) - side / 2;
        for (int y = Math.max(0, top); y < Math.min(height, top + side); y++) {
            Arrays.fill(pixels, y * width + Math.max(0, left), y * width + Math.min(width, left + side), 0xE53935);
        }
        return jpeg(image);
    }

    static byte[] jpeg(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The JPEG frames of a file: one for a photo, each frame of a video. */
    static List<byte[]> frames(File file) throws IOException {
        byte[] data = Files.readAllBytes(file.toPath());
        List<byte[]> frames = new ArrayList<>();
        int start = 0;
        for (int k = 1; k < data.length; k++) {
            if ((data[k - 1] & 0xFF) == 0xFF && (data[k] & 0xFF) == 0xD9) {
                frames.add(Arrays.copyOfRange(data, start, k + 1));
                start = k + 1;
            }
        }
        return frames;
    }
}
