package com.garnevan.simtooxt200.camera.util;

import android.graphics.Bitmap;
import android.os.Handler;

import com.garnevan.simtooxt200.camera.control.CameraSession;
import com.icatch.wificam.a.b.d;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Loads thumbnails of camera files one after another on a worker thread; each comes back to the
 * handler that asked for it as message 10 holding a CachedThumbnail.
 */
public class PhotoLoader {
    private static PhotoLoader instance;
    private final LinkedBlockingQueue<Object[]> queue = new LinkedBlockingQueue<>();
    private volatile Thread worker;

    public static synchronized PhotoLoader getInstance() {
        if (instance == null) {
            instance = new PhotoLoader();
        }
        return instance;
    }

    /**
     * Queues the thumbnail of a file, unless it is queued already, and starts loading (a gallery
     * that stopped the loader on leaving may do so after the next one started it).
     */
    public void load(d file, Handler handler) {
        for (Object[] request : queue) {
            if (((d) request[0]).a() == file.a() && request[1] == handler) {
                return;
            }
        }
        queue.add(new Object[]{file, handler});
        start();
    }

    public synchronized void start() {
        if (worker != null) {
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (worker == Thread.currentThread()) {
                        Object[] request = queue.take();
                        d file = (d) request[0];
                        Bitmap bitmap = CameraSession.getInstance().getThumbnail(file);
                        if (bitmap != null) {
                            ((Handler) request[1]).obtainMessage(10, new CachedThumbnail(file.a(), bitmap)).sendToTarget();
                        }
                    }
                } catch (InterruptedException e) {
                    // stopped
                }
            }
        }, "thumbnails");
        worker.start();
    }

    /** Stops loading; the queue stays for the next start() or load(). */
    public synchronized void stop() {
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }

    public void clear() {
        queue.clear();
    }

    /** A loaded thumbnail and the handle of its file. */
    public static class CachedThumbnail {
        public int fileHandle;
        public Bitmap bitmap;

        public CachedThumbnail(int fileHandle, Bitmap bitmap) {
            this.fileHandle = fileHandle;
            this.bitmap = bitmap;
        }
    }
}
