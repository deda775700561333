package com.garnevan.simtooxt200.camera.control;

import com.garnevan.simtooxt200.camera.global.App.GlobalInfo;
import com.garnevan.simtooxt200.camera.model.CheckResult;
import com.icatch.wificam.a.b.b;
import com.icatch.wificam.a.b.h;
import com.icatch.wificam.a.b.j;
import com.icatch.wificam.a.f;
import com.icatch.wificam.a.g;

/** The camera's live-view mode and stream: 134 is an MJPG stream, 41 an RTSP (H.264) one. */
public class CameraSwitcher {
    private static CameraSwitcher instance;

    public static synchronized CameraSwitcher getInstance() {
        if (instance == null) {
            instance = new CameraSwitcher();
        }
        return instance;
    }

    private f stream() {
        return GlobalInfo.getInstance().getCurrentCamera().getPreviewFunctions();
    }

    /** Switches the camera to a live-view mode with an MJPG stream. */
    public CheckResult applyMode(g session, h params, j mode) {
        return apply(session, mode, 134, params.width, params.height);
    }

    /** Switches the camera to a live-view mode with an RTSP stream. */
    public CheckResult applyMode(g session, b params, j mode) {
        return apply(session, mode, 41, 640, 480);
    }

    private CheckResult apply(g session, j mode, int type, int width, int height) {
        if (!session.isReady()) {
            return CheckResult.FALSE;
        }
        return stream().start(mode, type, width, height) ? CheckResult.NORMAL : CheckResult.ABNORMAL;
    }

    /** 134 (MJPG), 41 (H.264) or 0 when the session's stream is stopped. */
    public int getPreviewType(g session) {
        return session.isReady() ? stream().getType() : 0;
    }

    /** Stops the stream, as the camera needs before a mode change or the end; true once stopped. */
    public boolean stopStream(g session) {
        stream().stop();
        return stream().getType() == 0;
    }
}
