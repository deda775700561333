package com.garnevan.simtooxt200.camera.global.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garnevan.simtooxt200.camera.TestCamera;
import com.garnevan.simtooxt200.camera.control.CameraController;
import com.garnevan.simtooxt200.camera.control.CameraSession;
import com.garnevan.simtooxt200.camera.control.CameraState;
import com.garnevan.simtooxt200.camera.control.RecordManager;
import com.icatch.wificam.a.SimulatedCamera;
import com.icatch.wificam.a.b.d;
import com.icatch.wificam.a.b.e;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {

    @Test
    public void captureAndRecordingComeBackAsTheLiveViewsMessages() throws Exception {
        TestCamera.connect();
        final List<Integer> messages = new ArrayList<>();
        EventDispatcher dispatcher = new EventDispatcher(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        });
        for (int id : new int[]{17, 36, 34, 33, 82, 35, 1, 74, 81, 99}) {
            dispatcher.addEventListener(id);
        }
        dispatcher.addCustomEventListener(20481);
        assertTrue(CameraController.getInstance().syncDateTime("20240305T101500.0"));

        assertTrue(RecordManager.getInstance().takePicture());
        TestCamera.waitFor(() -> messages.contains(4100));
        List<d> photos = CameraSession.getInstance().getFileList(e.ICH_TYPE_IMAGE);
        assertEquals(1, photos.size());
        assertTrue(photos.get(0).d().startsWith("20240305T1015"));

        assertTrue(RecordManager.getInstance().startRecording());
        assertTrue(CameraState.getInstance().isRecording());
        assertFalse(RecordManager.getInstance().takePicture());
        Thread.sleep(300);
        assertTrue(RecordManager.getInstance().stopRecording());
        assertFalse(RecordManager.getInstance().stopRecording());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(4100, 4103, 4107, 4099), messages);
        assertEquals(1, CameraSession.getInstance().getFileList(e.ICH_TYPE_VIDEO).size());

        dispatcher.removeEventListener(33);
        SimulatedCamera.setOnline(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4104, (int) messages.get(messages.size() - 1));
        assertFalse(RecordManager.getInstance().takePicture());
    }
}
