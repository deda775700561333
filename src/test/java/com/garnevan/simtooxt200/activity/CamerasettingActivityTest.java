/*
 * Checks the camera settings screen against a connected simulated camera. The list shows eight
 * "name: value" rows, a row tap opens a choice dialog, and picking a choice both sets the camera
 * and rewrites the row. TestCamera.connect runs before the activity is built so that the rows read
 * the camera's current values.
 */
package com.garnevan.simtooxt200.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import com.garnevan.simtooxt200.R;
import com.garnevan.simtooxt200.camera.TestCamera;
import com.garnevan.simtooxt200.camera.control.CameraController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CamerasettingActivityTest {

    @Test
    public void showsEachCurrentValueAndAChoiceSetsTheCamera() {
        TestCamera.connect();
        CamerasettingActivity activity = Robolectric.setupActivity(CamerasettingActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.camera_setting_list);

        assertEquals(8, list.getAdapter().getCount());
        assertEquals("White balance: Auto", list.getAdapter().getItem(0));
        assertEquals("Capture delay: Off", list.getAdapter().getItem(2));
        assertEquals("Burst: Off", list.getAdapter().getItem(4));
        assertEquals("Time-lapse interval: 5Min", list.getAdapter().getItem(7));

        shadowOf(list).performItemClick(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(5, dialog.getListView().getCount());
        assertEquals("Cloudy", dialog.getListView().getItemAtPosition(2));
        // The choice's list position is not the value sent: position 2 ("Cloudy") becomes
        // white-balance value 3 on the camera.
        shadowOf(dialog).clickOnItem(2);

        assertEquals(3, CameraController.getInstance().getCurrentWhiteBalance());
        assertEquals("White balance: Cloudy", list.getAdapter().getItem(0));

        shadowOf(list).performItemClick(2);
        // Position 4 in the capture-delay dialog is 5000 ms, which the row shows as "5 s".
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(4);
        assertEquals(5000, CameraController.getInstance().getCurrentCaptureDelay());
        assertEquals("Capture delay: 5 s", list.getAdapter().getItem(2));

        shadowOf(list).performItemClick(7);
        // Only the row text is checked here: position 5 of the time-lapse dialog reads "1HR30Min".
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(5);
        assertEquals("Time-lapse interval: 1HR30Min", list.getAdapter().getItem(7));
    }
}
