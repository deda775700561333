/*
 * Checks the single-photo screen: two photos are put on the simulated camera, the camera's list is
 * stored in the global info the screen reads, and the screen is opened on index 1. After the image
 * loads and the name is checked, the test deletes the photo through the confirm dialog and waits
 * for the screen to finish. It then expects the camera and the global list to hold only the other
 * photo, and the image view to keep its picture.
 */
package com.garnevan.simtooxt200.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnevan.simtooxt200.R;
import com.garnevan.simtooxt200.camera.TestCamera;
import com.garnevan.simtooxt200.camera.control.CameraSession;
import com.garnevan.simtooxt200.camera.global.App.GlobalInfo;
import com.icatch.wificam.a.SimulatedCamera;
import com.icatch.wificam.a.b.d;
import com.icatch.wificam.a.b.e;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PbPhotoActivityTest {

    @Test
    public void showsThePhotoAndDeletesItFromTheCamera() throws Exception {
        TestCamera.connect();
        SimulatedCamera.addPhoto(1700000000000L);
        SimulatedCamera.addPhoto(1700000100000L);
        List<d> files = CameraSession.getInstance().getFileList(e.ICH_TYPE_IMAGE);
        // The screen takes its files from the global info, so the list must be stored there before
        // the activity is built.
        GlobalInfo.getInstance().setFileList(files);
        d shown = files.get(1);

        final PbPhotoActivity activity = Robolectric.buildActivity(PbPhotoActivity.class,
                new Intent().putExtra("curIdx", 1)).setup().get();
        final ImageView photo = (ImageView) activity.findViewById(R.id.pb_photo_image);
        TestCamera.waitFor(() -> photo.getDrawable() != null);
        assertEquals(shown.getName(), ((TextView) activity.findViewById(R.id.pb_photo_name)).getText().toString());

        activity.findViewById(R.id.pb_photo_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_preview_del_sure).performClick();
        // Deleting the only photo shown ends the screen, so finishing marks that the deletion went
        // through.
        TestCamera.waitFor(activity::isFinishing);

        List<d> left = CameraSession.getInstance().getFileList(e.ICH_TYPE_IMAGE);
        assertEquals(1, left.size());
        assertEquals(files.get(0).getName(), left.get(0).getName());
        // The stored list shrinks too, so other screens see one photo left.
        assertEquals(1, GlobalInfo.getInstance().getFileList().size());
        assertNotNull(photo.getDrawable());
    }
}
