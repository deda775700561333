package com.garnevan.simtooxt200.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garnevan.simtooxt200.R;
import com.garnevan.simtooxt200.activity.MediaActivity;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LocalAlbumTest {
    static final long T = 1714600000000L;
    static final long DAY = 24L * 3600 * 1000;

    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static File album() {
        return new File(Environment.getExternalStorageDirectory(), "Pictures/时光空中相机");
    }

    static File file(File dir, String name, long time, BufferedImage image) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        if (image != null) {
            ImageIO.write(image, "jpg", f);
        } else {
            java.nio.file.Files.write(f.toPath(), new byte[] {0, 0, 0, 24});
        }
        f.setLastModified(time);
        return f;
    }

    static File photo(String name, long time) throws Exception {
        return file(album(), name, time, new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB));
    }

    static String day(long time) {
        return new SimpleDateFormat("yyyy/MM/dd").format(time);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ActivityController<MediaActivity> openAlbum() {
        ActivityController<MediaActivity> c = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        return c;
    }

    static StickyGridHeadersGridView grid(MediaActivity a) {
        return a.findViewById(R.id.gridView_photo);
    }

    /** The grid as shown: "[day]" for a header, the file name for a cell. */
    static List<String> shown(StickyGridHeadersGridView grid) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            Object tag = grid.getChildAt(i).getTag();
            if (tag instanceof TextView) {
                rows.add("[" + ((TextView) tag).getText() + "]");
            } else if (tag instanceof LocalMediaAdapter.ViewHolder) {
                rows.add(new File((String) grid.getItemAtPosition(grid.getFirstVisiblePosition() + i)).getName());
            }
        }
        return rows;
    }

    static List<View> cells(StickyGridHeadersGridView grid) {
        List<View> cells = new ArrayList<View>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).getTag() instanceof LocalMediaAdapter.ViewHolder) {
                cells.add(grid.getChildAt(i));
            }
        }
        return cells;
    }

    static List<Boolean> checks(StickyGridHeadersGridView grid) {
        List<Boolean> checks = new ArrayList<Boolean>();
        for (View cell : cells(grid)) {
            LocalMediaAdapter.ViewHolder holder = (LocalMediaAdapter.ViewHolder) cell.getTag();
            checks.add(holder.checkBox.getVisibility() == View.VISIBLE && holder.checkBox.isChecked());
        }
        return checks;
    }

    static void tap(StickyGridHeadersGridView grid, int n) {
        View cell = cells(grid).get(n);
        int position = grid.getFirstVisiblePosition() + grid.indexOfChild(cell);
        grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
        idle();
    }

    static void longPress(StickyGridHeadersGridView grid, int n) {
        View cell = cells(grid).get(n);
        int position = grid.getFirstVisiblePosition() + grid.indexOfChild(cell);
        grid.onItemLongClick(grid, cell, position, grid.getItemIdAtPosition(position));
        idle();
    }

    static void click(android.app.Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    static String text(MediaActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void photoTabListsPhotosNewestFirstUnderDayHeaders() throws Exception {
        photo("a.jpg", T);
        photo("b.PNG", T + 1000);
        photo("c.JPG", T + DAY);
        file(album(), "clip.mp4", T + 2 * DAY, null);
        file(new File(Environment.getExternalStorageDirectory(), "时光空中相机/时光空中相机"), "d.png", T + 3 * DAY,
                new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB));

        MediaActivity a = openAlbum().get();

        assertEquals(View.GONE, a.findViewById(R.id.local_photo_bar).getVisibility());
        assertEquals(Arrays.asList("[" + day(T + DAY) + "]", "c.JPG", "[" + day(T) + "]", "b.PNG", "a.jpg",
                "[" + day(T + 3 * DAY) + "]", "d.png"), shown(grid(a)));
    }

    @Test
    public void videoTabListsTheVideos() throws Exception {
        photo("a.jpg", T);
        file(album(), "v1.mp4", T, null);
        file(album(), "v2.MOV", T + DAY, null);
        MediaActivity a = openAlbum().get();

        click(a, R.id.btn_local_media);

        assertEquals(Arrays.asList("[" + day(T + DAY) + "]", "v2.MOV", "[" + day(T) + "]", "v1.mp4"), shown(grid(a)));
        click(a, R.id.btn_local_picture);
        assertEquals(Arrays.asList("[" + day(T) + "]", "a.jpg"), shown(grid(a)));
    }

    @Test
    public void longPressSelectsThenSelectAllDeselectAllAndCancel() throws Exception {
        photo("a.jpg", T);
        photo("b.jpg", T + 1000);
        photo("c.jpg", T + 2000);
        MediaActivity a = openAlbum().get();
        View bar = a.findViewById(R.id.local_album_bottom);

        longPress(grid(a), 1);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(Arrays.asList(false, true, false), checks(grid(a)));
        assertEquals("已选择： 1项", text(a, R.id.tv_local_number_selected));

        tap(grid(a), 2);
        assertEquals(Arrays.asList(false, true, true), checks(grid(a)));

        click(a, R.id.tv_local_select_all);
        assertEquals(Arrays.asList(true, true, true), checks(grid(a)));
        assertEquals("已选择： 3项", text(a, R.id.tv_local_number_selected));
        assertEquals(a.getString(R.string.select_no), text(a, R.id.tv_local_select_all));

        click(a, R.id.tv_local_select_all);
        assertEquals(Arrays.asList(false, false, false), checks(grid(a)));
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(a.getString(R.string.select_all), text(a, R.id.tv_local_select_all));

        longPress(grid(a), 0);
        click(a, R.id.local_album_cancel);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(Arrays.asList(false, false, false), checks(grid(a)));
        assertEquals("已选择： 0项", text(a, R.id.tv_local_number_selected));
    }

    @Test
    public void deleteRemovesTheSelectionAfterConfirmation() throws Exception {
        File a1 = photo("a.jpg", T);
        File b1 = photo("b.jpg", T + 1000);
        File c1 = photo("c.jpg", T + DAY);
        MediaActivity a = openAlbum().get();

        longPress(grid(a), 0);
        click(a, R.id.btn_local_delete);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ll_preview_del_cancel);
        assertTrue(c1.exists());

        click(a, R.id.btn_local_delete);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ll_preview_del_sure);

        assertFalse(c1.exists());
        assertTrue(a1.exists() && b1.exists());
        assertEquals(Arrays.asList("[" + day(T) + "]", "b.jpg", "a.jpg"), shown(grid(a)));
        assertEquals(View.GONE, a.findViewById(R.id.local_album_bottom).getVisibility());
        longPress(grid(a), 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.local_album_bottom).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.local_album_cancel).getVisibility());
    }

    @Test
    public void emptyAlbumShowsAnEmptyGrid() {
        MediaActivity a = openAlbum().get();

        assertEquals(0, grid(a).getAdapter().getCount());
        assertEquals(View.GONE, a.findViewById(R.id.local_photo_bar).getVisibility());
        assertTrue(album().isDirectory());
        click(a, R.id.btn_local_media);
        assertEquals(0, grid(a).getAdapter().getCount());
    }
}
