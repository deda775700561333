package com.garnevan.simtooxt200.camera.global.event;

import android.os.Handler;

import com.garnevan.simtooxt200.camera.global.App.GlobalInfo;
import com.icatch.wificam.a.d;

/**
 * Passes the current camera's events to a handler as the messages the live view handles:
 * 4100 capture done, 4103 recording started, 4099 recording stopped, 4104 connection lost,
 * 4105 time-lapse stopped, 4101 file added, 4107 record timer started (custom event 20481);
 * every other event is 4098, which needs nothing done.
 */
public class EventDispatcher implements d.Listener {
    private final Handler handler;
    private final d.Listener customListener = new d.Listener() {
        @Override
        public void onEvent(int id) {
            handler.obtainMessage(id == d.RECORD_TIMER ? 4107 : 4098).sendToTarget();
        }
    };

    public EventDispatcher(Handler handler) {
        this.handler = handler;
    }

    private d events() {
        return GlobalInfo.getInstance().getCurrentCamera().getCameraEvents();
    }

    public void addEventListener(int id) {
        events().add(id, false, this);
    }

    public void removeEventListener(int id) {
        events().remove(id, false, this);
    }

    public void addCustomEventListener(int id) {
        events().add(id, true, customListener);
    }

    public void removeCustomEventListener(int id) {
        events().remove(id, true, customListener);
    }

    @Override
    public void onEvent(int id) {
        int message;
        switch (id) {
            case d.CAPTURE_DONE:
                message = 4100;
                break;
            case d.RECORD_STARTED:
                message = 4103;
                break;
            case d.RECORD_STOPPED:
                message = 4099;
                break;
            case d.CONNECTION_LOST:
                message = 4104;
                break;
            case 74:
                message = 4105;
                break;
            case 34:
                message = 4101;
                break;
            default:
                message = 4098;
                break;
        }
        handler.obtainMessage(message).sendToTarget();
    }
}
