/*
 * Drives the camera album screen against the simulated camera: open() connects, optionally fills
 * the camera with three photos over two days and one video, builds the activity and waits for the
 * chosen grid to appear. The other helpers work on that grid by finding a file's view through its
 * tag a(), climbing to the grid cell, and clicking or long-clicking it the way a finger would.
 * Each test then checks what the album shows, which screen it starts, or what is left on the
 * camera or phone after deleting or downloading. backgroundAndBack() must run after open(),
 * because it uses the controller and activity that open() stores.
 */
package com.garnevan.simtooxt200.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnevan.simtooxt200.R;
import com.garnevan.simtooxt200.activity.MediaActivity;
import com.garnevan.simtooxt200.camera.TestCamera;
import com.garnevan.simtooxt200.camera.control.CameraSession;
import com.icatch.wificam.a.SimulatedCamera;
import com.icatch.wificam.a.b.d;
import com.icatch.wificam.a.b.e;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapterWrapper;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapterWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PbImageActivityTest {
    /**
     * DAY2 is exactly 86,400,000 ms after DAY1, so the two groups fall on different dates, and the
     * headers in the first test expect them as two separate days.
     */
    private static final long DAY1 = 1700000000000L;
    private static final long DAY2 = DAY1 + 24L * 3600 * 1000;
    /**
     * Set by open(); the background helper and the tests use it, so open() must be called first.
     */
    private ActivityController<PbImageActivity> controller;
    private PbImageActivity activity;

    /** The album on a camera with two photos on day 1, one photo and one video on day 2. */
    private StickyGridHeadersGridView open(boolean withFiles, int grid) throws Exception {
        // connect() resets the camera first, so files added below are the only ones and counts
        // such as "3" and "1/3" hold.
        TestCamera.connect();
        if (withFiles) {
            SimulatedCamera.addPhoto(DAY1);
            SimulatedCamera.addPhoto(DAY1 + 60000);
            SimulatedCamera.addPhoto(DAY2);
            // Adds the video in the second group; the photo tests check that it survives a photo
            // deletion.
            SimulatedCamera.addVideo(DAY2 + 60000, 3);
        }
        controller = Robolectric.buildActivity(PbImageActivity.class).setup();
        activity = controller.get();
        // The photo grid shows when the album opens; the video grid appears only after the media
        // tab is pressed.
        if (grid == R.id.video_wall) {
            activity.findViewById(R.id.preview_media).performClick();
        }
        // The grid is added after the camera answers, so the wait stops findViewById below from
        // returning null.
        TestCamera.waitFor(() -> activity.findViewById(grid) != null);
        return (StickyGridHeadersGridView) activity.findViewById(grid);
    }

    /** Waits until every file of the type shows its thumbnail in the grid. */
    private List<d> waitForThumbnails(final StickyGridHeadersGridView grid, e type) throws Exception {
        // The list is read from the camera session once, before waiting, so the wait and the
        // returned list both refer to the same files.
        final List<d> files = CameraSession.getInstance().getFileList(type);
        TestCamera.waitFor(() -> {
            for (d file : files) {
                ImageView cell = (ImageView) grid.findViewWithTag(file.a());
                // A cell counts as loaded only when its drawable is a bitmap 160 pixels wide; a
                // placeholder or missing cell keeps the wait going.
                if (cell == null || !(cell.getDrawable() instanceof BitmapDrawable)
                        || ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth() != 160) {
                    return false;
                }
            }
            return true;
        });
        return files;
    }

    /**
     * The grid's adapter wraps another adapter; unwrapping twice gives the one that knows the day
     * headers and the count per day.
     */
    private StickyGridHeadersSimpleAdapterWrapper days(StickyGridHeadersGridView grid) {
        return (StickyGridHeadersSimpleAdapterWrapper)
                ((StickyGridHeadersBaseAdapterWrapper) grid.getAdapter()).getWrappedAdapter();
    }

    /**
     * The tagged view sits inside a cell; climbing until the parent is the grid gives the whole
     * cell, which holds the tick icon and is what the click handlers get. The file must already be
     * shown, else the lookup is null.
     */
    private View cell(StickyGridHeadersGridView grid, d file) {
        View view = grid.findViewWithTag(file.a());
        while (view.getParent() != grid) {
            view = (View) view.getParent();
        }
        return view;
    }

    private void tap(StickyGridHeadersGridView grid, d file) {
        View view = cell(grid, file);
        // Goes through the grid's item-click path with the cell's position and the file's tag as
        // the id.
        grid.performItemClick(view, grid.getPositionForView(view), file.a());
    }

    private void press(StickyGridHeadersGridView grid, d file) {
        View view = cell(grid, file);
        // Calls the grid's long-click handler directly, which is what starts selection mode in the
        // tests.
        grid.onItemLongClick(grid, view, grid.getPositionForView(view), file.a());
    }

    private boolean ticked(StickyGridHeadersGridView grid, d file) {
        // A file counts as selected only while its tick icon is visible.
        return cell(grid, file).findViewById(R.id.edit_icon_light).getVisibility() == View.VISIBLE;
    }

    private String selection() {
        return ((TextView) activity.findViewById(R.id.tv_number_selected)).getText().toString();
    }

    /** The whole app goes to the background, and the user comes back to the album. */
    private void backgroundAndBack() {
        // The shadow activity manager reports this one process; its importance is set to cached
        // before the activity is paused and stopped, so the stop happens with the whole app in the
        // background.
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(activity.getPackageName(), 0, null);
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(app));
        controller.pause().stop();
        // Set back to foreground before restart and resume, so the return is seen with the app in
        // front again.
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        controller.restart().resume();
    }

    @Test
    public void listsThePhotosByDayWithThumbnailsAndOpensOne() throws Exception {
        StickyGridHeadersGridView grid = open(true, R.id.photo_wall);
        List<d> photos = waitForThumbnails(grid, e.ICH_TYPE_IMAGE);
        assertEquals(3, photos.size());
        StickyGridHeadersSimpleAdapterWrapper days = days(grid);
        // Two days: header 0 is the newest day with one photo, header 1 the older day with two, so
        // newer days come first.
        assertEquals(2, days.getNumHeaders());
        assertEquals(1, days.getCountForHeader(0));
        assertEquals(2, days.getCountForHeader(1));
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        assertEquals(format.format(DAY2), ((TextView) days.getHeaderView(0, null, grid)).getText().toString());
        assertEquals(format.format(DAY1), ((TextView) days.getHeaderView(1, null, grid)).getText().toString());

        // Index 2 of the camera's list is passed on unchanged as curIdx, so the photo screen gets
        // the list position, not the grid position.
        tap(grid, photos.get(2));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PbPhotoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getExtras().getInt("curIdx"));
    }

    @Test
    public void videoTabListsTheVideosPlaysOneAndDeletesIt() throws Exception {
        StickyGridHeadersGridView grid = open(true, R.id.video_wall);
        List<d> videos = waitForThumbnails(grid, e.ICH_TYPE_VIDEO);
        // Only the video is listed on this tab; the three photos are not.
        assertEquals(1, days(grid).getCount());
        tap(grid, videos.get(0));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PbVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("curIndex", -1));

        // Going to the background and back must not break long-press selection or deletion that
        // follows.
        backgroundAndBack();
        press(grid, videos.get(0));
        activity.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_preview_del_sure).performClick();
        // Done when the camera itself has no video left, not just when the grid changes.
        TestCamera.waitFor(() -> CameraSession.getInstance().getFileList(e.ICH_TYPE_VIDEO).isEmpty());
    }

    @Test
    public void selectsSelectsAllAndCancels() throws Exception {
        StickyGridHeadersGridView grid = open(true, R.id.photo_wall);
        List<d> photos = waitForThumbnails(grid, e.ICH_TYPE_IMAGE);
        // A long press starts selection with that photo ticked; later taps toggle photos instead
        // of opening them: 1/3, then 2/3, then back to 1/3.
        press(grid, photos.get(1));
        assertTrue(ticked(grid, photos.get(1)));
        assertEquals("1/3 selected", selection());
        tap(grid, photos.get(2));
        assertEquals("2/3 selected", selection());
        tap(grid, photos.get(1));
        assertEquals("1/3 selected", selection());

        activity.findViewById(R.id.ib_select_all).performClick();
        assertEquals("3/3 selected", selection());
        // After select all, photo 2 was already ticked, so the wait is for the redraw of the other
        // two.
        TestCamera.waitFor(() -> ticked(grid, photos.get(0)) && ticked(grid, photos.get(1)));

        activity.findViewById(R.id.rel_preview_cancel).performClick();
        // Cancel empties the counter, hides the bottom bar and clears every tick.
        assertEquals("", selection());
        assertEquals(View.GONE, activity.findViewById(R.id.album_bottom).getVisibility());
        for (d photo : photos) {
            assertTrue(!ticked(grid, photo));
        }
    }

    @Test
    public void deletesTheSelectionFromTheCameraAfterTheAppWasInTheBackground() throws Exception {
        StickyGridHeadersGridView grid = open(true, R.id.photo_wall);
        List<d> photos = waitForThumbnails(grid, e.ICH_TYPE_IMAGE);
        backgroundAndBack();
        press(grid, photos.get(0));
        // Selects photos 0 and 2, so only photo 1 should stay.
        tap(grid, photos.get(2));
        activity.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_preview_del_sure).performClick();
        // Waits for both the camera's list and the grid to shrink to one photo.
        TestCamera.waitFor(() -> CameraSession.getInstance().getFileList(e.ICH_TYPE_IMAGE).size() == 1
                && days(grid).getCount() == 1);
        assertEquals(photos.get(1).getName(), CameraSession.getInstance().getFileList(e.ICH_TYPE_IMAGE).get(0).getName());
        // Only the selected photos go; the video on the camera stays.
        assertEquals(1, CameraSession.getInstance().getFileList(e.ICH_TYPE_VIDEO).size());
    }

    @Test
    public void downloadsTheSelectionToThePhone() throws Exception {
        StickyGridHeadersGridView grid = open(true, R.id.photo_wall);
        List<d> photos = waitForThumbnails(grid, e.ICH_TYPE_IMAGE);
        press(grid, photos.get(1));
        activity.findViewById(R.id.btn_download).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_img_download_sure).performClick();
        // The download lands in DCIM/Camera under the camera file's name.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        final File copy = new File(folder, photos.get(1).getName());
        TestCamera.waitFor(copy::exists);
        // The copy's length must equal the value f() gives for that file, and the folder must hold
        // nothing else, so only the selected photo came down.
        assertEquals(photos.get(1).f(), copy.length());
        assertEquals(1, folder.list().length);
    }

    @Test
    public void anEmptyCameraGivesAnEmptyAlbum() throws Exception {
        StickyGridHeadersGridView grid = open(false, R.id.photo_wall);
        // With no files the loading bar is hidden and no adapter is ever set on the grid.
        TestCamera.waitFor(() -> activity.findViewById(R.id.loadingBar_photo).getVisibility() == View.GONE);
        assertNull(grid.getAdapter());
    }

    @Test
    public void localTabOpensThePhoneAlbum() throws Exception {
        open(false, R.id.photo_wall);
        // The local tab leaves the camera album and starts the phone's own media screen.
        activity.findViewById(R.id.preview_location).performClick();
        assertEquals(MediaActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
