package com.icatch.wificam.a;

import android.os.SystemClock;

import com.icatch.wificam.a.a.aa;
import com.icatch.wificam.a.a.n;
import com.icatch.wificam.a.a.s;
import com.icatch.wificam.a.a.w;
import com.icatch.wificam.a.a.x;
import com.icatch.wificam.a.a.y;
import com.icatch.wificam.a.b.d;
import com.icatch.wificam.a.b.e;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the camera SDK's playback "l" (a handle on the session, as the SDK's is): the SD
 * card's files (list, delete, read, download, thumbnails) and the playback of a video, which the
 * live-view stream then shows frame by frame, paced by the monotonic clock.
 */
public class l extends g {
    static volatile Playback playback;
    private static final Map<String, Integer> handles = new HashMap<>();

    static final class Playback {
        final d file;
        final List<byte[]> frames;
        volatile long start = SystemClock.elapsedRealtime();

        Playback(d file, List<byte[]> frames) {
            this.file = file;
            this.frames = frames;
        }

        int index() {
            return (int) ((SystemClock.elapsedRealtime() - start) / SimulatedCamera.FRAME_MS);
        }
    }

    /** The files of a type, newest first; empty when the session is closed. */
    public List<d> listFiles(e type) {
        List<d> files = new ArrayList<>();
        if (!isReady()) {
            return files;
        }
        File[] entries = SimulatedCamera.sdFolder().listFiles();
        Arrays.sort(entries, new Comparator<File>() {
            public int compare(File one, File two) {
                int byTime = Long.compare(two.lastModified(), one.lastModified());
                return byTime != 0 ? byTime : two.getName().compareTo(one.getName());
            }
        });
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
        for (File entry : entries) {
            e fileType = entry.getName().endsWith(".JPG") ? e.ICH_TYPE_IMAGE
                    : entry.getName().endsWith(".MJPG") ? e.ICH_TYPE_VIDEO : null;
            if (fileType != null && (type == e.ICH_TYPE_ALL || type == fileType)) {
                files.add(new d(handle(entry.getName()), entry.getName(),
                        format.format(entry.lastModified()), fileType, entry.length()));
            }
        }
        return files;
    }

    private static synchronized int handle(String name) {
        Integer handle = handles.get(name);
        if (handle == null) {
            handle = handles.size() + 1;
            handles.put(name, handle);
        }
        return handle;
    }

    private File fileOf(d file) {
        return new File(SimulatedCamera.sdFolder(), file.getName());
    }

    public boolean deleteFile(d file) {
        return isReady() && fileOf(file).delete();
    }

    /** The file's bytes; null when it can't be read. */
    public byte[] readFile(d file) {
        try {
            return isReady() ? Files.readAllBytes(fileOf(file).toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    public boolean downloadFile(d file, File target) {
        try {
            return isReady() && Files.copy(fileOf(file).toPath(), target.toPath(),
                    StandardCopyOption.REPLACE_EXISTING) != null;
        } catch (IOException e) {
            return false;
        }
    }

    /** A 160x120 JPEG of the photo or of the video's first frame; null when it can't be read. */
    public byte[] getThumbnail(d file) {
        try {
            if (!isReady()) {
                return null;
            }
            BufferedImage full = ImageIO.read(new ByteArrayInputStream(SimulatedCamera.frames(fileOf(file)).get(0)));
            BufferedImage small = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 120; y++) {
                for (int x = 0; x < 160; x++) {
                    small.setRGB(x, y, full.getRGB(x * full.getWidth() / 160, y * full.getHeight() / 120));
                }
            }
            return SimulatedCamera.jpeg(small);
        } catch (IOException | IndexOutOfBoundsException e) {
            return null;
        }
    }

    private Playback loaded() throws y, aa {
        if (!isReady()) {
            throw new y();
        }
        Playback current = playback;
        if (current == null) {
            throw new aa();
        }
        return current;
    }

    /** Plays a video from its start. */
    public boolean a(d file) throws y, com.icatch.wificam.a.a.c, com.icatch.wificam.a.a.j, n {
        if (!isReady()) {
            throw new y();
        }
        try {
            List<byte[]> frames = SimulatedCamera.frames(fileOf(file));
            playback = new Playback(file, frames);
            return !frames.isEmpty();
        } catch (IOException e) {
            throw new n();
        }
    }

    /** Moves the playback to a fraction (0..1) of the video. */
    public boolean a(double position) throws y, com.icatch.wificam.a.a.c, com.icatch.wificam.a.a.j, x, aa {
        Playback current = loaded();
        if (position < 0 || position > 1) {
            throw new x();
        }
        current.start = SystemClock.elapsedRealtime() - (long) (position * current.frames.size() * SimulatedCamera.FRAME_MS);
        return true;
    }

    /** True while a video plays. */
    public boolean a() throws y, com.icatch.wificam.a.a.c, com.icatch.wificam.a.a.j {
        Playback current = playback;
        return isReady() && current != null && current.index() < current.frames.size();
    }

    /** True while the camera records a video. */
    public boolean f() throws y, com.icatch.wificam.a.a.c, com.icatch.wificam.a.a.j, s, aa {
        if (!isReady()) {
            throw new y();
        }
        return new h().isRecording();
    }

    /** True while the stream sends frames: the live view or a playing video. */
    public boolean g() throws y, com.icatch.wificam.a.a.c, com.icatch.wificam.a.a.j, w, aa {
        if (!isReady()) {
            throw new y();
        }
        return f.type != 0 || a();
    }

    /** How much of the video has played, 0..1. */
    public double e() throws y, com.icatch.wificam.a.a.c, com.icatch.wificam.a.a.j, aa {
        Playback current = loaded();
        return Math.min(1.0, (double) current.index() / current.frames.size());
    }

    /** True when a video is loaded for playback. */
    public boolean d() throws y, com.icatch.wificam.a.a.c, com.icatch.wificam.a.a.j, aa {
        if (!isReady()) {
            throw new y();
        }
        return playback != null;
    }

    public com.icatch.wificam.a.b.a c() throws y, com.icatch.wificam.a.a.c, com.icatch.wificam.a.a.j, aa {
        return new com.icatch.wificam.a.b.a(loaded().file);
    }

    public com.icatch.wificam.a.b.l b() throws y, com.icatch.wificam.a.a.c, com.icatch.wificam.a.a.j, aa {
        return new com.icatch.wificam.a.b.l(a(), e());
    }

    /** The frame of the playing video; null when no video plays. */
    static byte[] playbackFrame() {
        Playback current = playback;
        if (current == null) {
            return null;
        }
        int index = current.index();
        return index < current.frames.size() ? current.frames.get(index) : null;
    }
}
