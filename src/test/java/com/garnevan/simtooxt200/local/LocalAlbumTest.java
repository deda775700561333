/*
 * Robolectric tests that drive the local album: the photo and video tabs of MediaActivity,
 * selection and deletion in its grid, the ImagePagerActivity viewer (swipe, delete, edit, share,
 * beauty filter, pinch) and video playback. Helpers write real files with chosen modification
 * times into the album folder on the emulated external storage, open the activity, and read the
 * grid back through the tags of its child views. AsyncTasks run inline and every helper that acts
 * on a view idles the main looper afterwards, so the state an assertion reads has finished
 * loading. The share test depends on the share stubs: their platform list and their check for a
 * readable image.
 */
package com.garnevan.simtooxt200.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.garnevan.simtooxt200.PhotoView.PhotoView;
import com.garnevan.simtooxt200.R;
import com.garnevan.simtooxt200.activity.MediaActivity;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class LocalAlbumTest {
    /**
     * T is a fixed base time in milliseconds, and DAY is 86,400,000 ms. Files are stamped T plus
     * offsets so they fall on known, distinct day headers.
     */
    static final long T = 1714600000000L;
    static final long DAY = 24L * 3600 * 1000;

    @Before
    public void runTasksInline() {
        // Running each AsyncTask's background work on the calling thread makes a task that loads
        // or deletes finish before the next line runs. Without this, the grid would still be empty
        // when it is asserted.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static File album() {
        return new File(Environment.getExternalStorageDirectory(), "Pictures/时光空中相机");
    }

    /**
     * Creates the folder if needed, then writes a real JPEG or, when no image is given, a
     * four-byte placeholder that serves as a video. The time is set after the write because
     * writing resets a file's modification time, and the album sorts and groups files by that
     * time.
     */
    static File file(File dir, String name, long time, BufferedImage image) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        if (image != null) {
            // ImageIO writes JPEG data whatever the extension is, so "b.PNG" and "c.JPG" are still
            // readable images. The tests therefore check that extensions match regardless of case.
            ImageIO.write(image, "jpg", f);
        } else {
            Files.write(f.toPath(), new byte[] {0, 0, 0, 24});
        }
        f.setLastModified(time);
        return f;
    }

    static File photo(String name, long time) throws Exception {
        return file(album(), name, time, new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB));
    }

    static String day(long time) {
        // Uses the default time zone and the yyyy/MM/dd pattern, so the result matches a header's
        // text for a file stamped at that time.
        return new SimpleDateFormat("yyyy/MM/dd").format(time);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ActivityController<MediaActivity> openAlbum() {
        // setup() takes the activity through create, start and resume. The looper is then idled so
        // that work posted while loading has run.
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        return controller;
    }

    static StickyGridHeadersGridView grid(MediaActivity album) {
        return album.findViewById(R.id.gridView_photo);
    }

    /** The grid as shown: "[day]" for a header, the file name for a cell. */
    static List<String> shown(StickyGridHeadersGridView grid) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Headers and cells are told apart by their tag: a header's tag is a TextView and a
            // cell's tag is a LocalMediaAdapter.ViewHolder. Only children currently laid out are
            // read, so rows off screen are missing.
            Object tag = grid.getChildAt(i).getTag();
            if (tag instanceof TextView) {
                rows.add("[" + ((TextView) tag).getText() + "]");
            } else if (tag instanceof LocalMediaAdapter.ViewHolder) {
                // Child i sits at adapter position getFirstVisiblePosition() + i. The item at that
                // position is the file's path string.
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
            // A box counts as checked only while it is visible, so a box left checked but hidden
            // reads as false.
            checks.add(holder.checkBox.getVisibility() == View.VISIBLE && holder.checkBox.isChecked());
        }
        return checks;
    }

    static void tap(StickyGridHeadersGridView grid, int n) {
        View cell = cells(grid).get(n);
        // n counts cells only, so headers are skipped. In a grid of [day], c, b, a, n = 1 is b,
        // which is child 2, so the click is reported at position first + 2.
        int position = grid.getFirstVisiblePosition() + grid.indexOfChild(cell);
        grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
        idle();
    }

    static void longPress(StickyGridHeadersGridView grid, int n) {
        View cell = cells(grid).get(n);
        int position = grid.getFirstVisiblePosition() + grid.indexOfChild(cell);
        // Calls the grid's long-click handler directly with the same computed position as tap().
        grid.onItemLongClick(grid, cell, position, grid.getItemIdAtPosition(position));
        idle();
    }

    static void click(Activity activity, int id) {
        // Searching from the decor view finds ids anywhere in the window, including bars outside
        // the content view.
        click(activity.getWindow().getDecorView(), id);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    static String text(MediaActivity album, int id) {
        return ((TextView) album.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void photoTabListsPhotosNewestFirstUnderDayHeadersAndScrolls() throws Exception {
        photo("a.jpg", T);
        photo("b.PNG", T + 1000);
        photo("c.JPG", T + DAY);
        // The video is stamped as the newest file, yet it must not appear in the photo tab.
        file(album(), "clip.mp4", T + 2 * DAY, null);
        // A second folder. Its photo is the newest of all, but the expected list places it after
        // every photo from the album folder, under its own header.
        file(new File(Environment.getExternalStorageDirectory(), "时光空中相机/时光空中相机"), "d.png", T + 3 * DAY,
                new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB));

        MediaActivity album = openAlbum().get();

        assertEquals(View.GONE, album.findViewById(R.id.local_photo_bar).getVisibility());
        StickyGridHeadersGridView grid = grid(album);
        List<String> seen = shown(grid);
        assertFalse(seen.contains("d.png"));
        // The finger moves from 90% to 10% of the height, so the content scrolls toward later
        // rows.
        drag(grid, grid.getWidth() / 2f, grid.getHeight() * 0.9f, grid.getWidth() / 2f, grid.getHeight() * 0.1f);
        // The merge keeps the order in which rows were first seen and skips rows already recorded,
        // so a header visible in both passes counts once.
        for (String row : shown(grid)) {
            if (!seen.contains(row)) {
                seen.add(row);
            }
        }
        assertEquals(Arrays.asList("[" + day(T + DAY) + "]", "c.JPG", "[" + day(T) + "]", "b.PNG", "a.jpg",
                "[" + day(T + 3 * DAY) + "]", "d.png"), seen);
    }

    @Test
    public void videoTabListsTheVideos() throws Exception {
        photo("a.jpg", T);
        file(album(), "v1.mp4", T, null);
        file(album(), "v2.MOV", T + DAY, null);
        MediaActivity album = openAlbum().get();

        click(album, R.id.btn_local_media);

        // Videos are grouped and ordered newest first, like photos, and ".MOV" in upper case is
        // still listed.
        assertEquals(Arrays.asList("[" + day(T + DAY) + "]", "v2.MOV", "[" + day(T) + "]", "v1.mp4"), shown(grid(album)));
        click(album, R.id.btn_local_picture);
        assertEquals(Arrays.asList("[" + day(T) + "]", "a.jpg"), shown(grid(album)));
    }

    @Test
    public void photosAndVideosWithTheSameTimeSortAsEqual() throws Exception {
        File a = photo("a.jpg", T), b = photo("b.jpg", T);
        // Both comparators are inner classes, created through fragment instances. Two files with
        // the same time must compare as 0 in each.
        assertEquals(0, new LocalPhotoFragment().new ModifiedTimeComparator().compare(a, b));
        assertEquals(0, new LocalVideoFragment().new ModifiedTimeComparator().compare(a, b));
    }

    @Test
    public void longPressSelectsThenSelectAllDeselectAllAndCancel() throws Exception {
        photo("a.jpg", T);
        photo("b.jpg", T + 1000);
        photo("c.jpg", T + 2000);
        MediaActivity album = openAlbum().get();
        View bar = album.findViewById(R.id.local_album_bottom);

        // The grid reads [day], c, b, a, so cell 1 is b.jpg. The check list follows the cell order
        // c, b, a, and the label shows the selected count.
        longPress(grid(album), 1);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(Arrays.asList(false, true, false), checks(grid(album)));
        assertEquals("已选择： 1项", text(album, R.id.tv_local_number_selected));

        // While selecting, a tap toggles the cell instead of opening the viewer.
        tap(grid(album), 2);
        assertEquals(Arrays.asList(false, true, true), checks(grid(album)));

        // The same button acts as "select all" and then as "select none". Clearing everything also
        // hides the bottom bar and restores the label.
        click(album, R.id.tv_local_select_all);
        assertEquals(Arrays.asList(true, true, true), checks(grid(album)));
        assertEquals("已选择： 3项", text(album, R.id.tv_local_number_selected));
        assertEquals(album.getString(R.string.select_no), text(album, R.id.tv_local_select_all));

        click(album, R.id.tv_local_select_all);
        assertEquals(Arrays.asList(false, false, false), checks(grid(album)));
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(album.getString(R.string.select_all), text(album, R.id.tv_local_select_all));

        longPress(grid(album), 0);
        // Cancel must clear the selection and reset the count label to 0, not just hide the bar.
        click(album, R.id.local_album_cancel);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(Arrays.asList(false, false, false), checks(grid(album)));
        assertEquals("已选择： 0项", text(album, R.id.tv_local_number_selected));
    }

    /** Deletes the newest of a, b (same day) and c (a day later) after confirming, then selects again. */
    static void deleteNewest(MediaActivity album, File a, File b, File c) {
        // Cell 0 is c, the newest file, a day after a and b. The confirm button is looked up in
        // the dialog's own window, not the activity's.
        longPress(grid(album), 0);
        click(album, R.id.btn_local_delete);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ll_preview_del_sure);

        assertFalse(c.exists());
        assertTrue(a.exists() && b.exists());
        assertEquals(Arrays.asList("[" + day(T) + "]", b.getName(), a.getName()), shown(grid(album)));
        assertEquals(View.GONE, album.findViewById(R.id.local_album_bottom).getVisibility());
        // Selecting again after a delete proves that selection mode still works. Cancelling leaves
        // the grid clean for the next call.
        longPress(grid(album), 0);
        assertEquals(View.VISIBLE, album.findViewById(R.id.local_album_bottom).getVisibility());
        assertEquals(View.VISIBLE, album.findViewById(R.id.local_album_cancel).getVisibility());
        click(album, R.id.local_album_cancel);
    }

    @Test
    public void deleteRemovesTheSelectionAfterConfirmation() throws Exception {
        // Photos and videos share the same times, so the same deleteNewest checks apply to both
        // tabs.
        File[] photos = {photo("a.jpg", T), photo("b.jpg", T + 1000), photo("c.jpg", T + DAY)};
        File[] videos = {file(album(), "a.mp4", T, null), file(album(), "b.mp4", T + 1000, null),
                file(album(), "c.mp4", T + DAY, null)};
        MediaActivity album = openAlbum().get();
        longPress(grid(album), 0);
        click(album, R.id.btn_local_delete);
        // Cancelling the confirmation must leave the file on disk. The selection is then cancelled
        // separately.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ll_preview_del_cancel);
        assertTrue(photos[2].exists());
        click(album, R.id.local_album_cancel);

        deleteNewest(album, photos[0], photos[1], photos[2]);
        click(album, R.id.btn_local_media);
        deleteNewest(album, videos[0], videos[1], videos[2]);
    }

    @Test
    public void emptyAlbumShowsAnEmptyGrid() {
        // No files are written. Opening the activity must still give an empty grid, and the album
        // folder exists once it has opened.
        ActivityController<MediaActivity> controller = openAlbum();
        MediaActivity album = controller.get();

        assertEquals(0, grid(album).getAdapter().getCount());
        assertEquals(View.GONE, album.findViewById(R.id.local_photo_bar).getVisibility());
        assertTrue(album().isDirectory());
        click(album, R.id.btn_local_media);
        assertEquals(0, grid(album).getAdapter().getCount());
        // Tears the activity down through its lifecycle with nothing loaded.
        controller.pause().stop().destroy();
    }

    /** Opens the album, taps photo n and opens the viewer the tap asks for. */
    static ImagePagerActivity openViewer(int n) {
        MediaActivity album = openAlbum().get();
        tap(grid(album), n);
        // Robolectric records a started activity instead of launching it, so the intent is read
        // back here and launched by hand.
        Intent intent = shadowOf(album).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), intent.getComponent().getClassName());
        // The "position" extra equals n, the cell index. It counts photos only, not headers.
        assertEquals(n, intent.getIntExtra("position", -1));
        ImagePagerActivity viewer = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        idle();
        return viewer;
    }

    static void swipeLeft(View view) {
        drag(view, view.getWidth() * 0.9f, view.getHeight() / 2f, view.getWidth() * 0.1f, view.getHeight() / 2f);
        view.computeScroll(); // the settle animation's last frame: Robolectric draws none
    }

    /** A finger drag from one point to another in ten moves, then a second to settle. */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // All events share the down time t and are 10 ms apart, ending with the up event at t +
        // 110.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, toX, toY, 0));
        // One second of looper time lets delayed work, such as a fling or a settle, finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void viewerOpensTheTappedPhotoAndSwipesToTheNext() throws Exception {
        photo("a.jpg", T);
        photo("b.jpg", T + 1000);
        photo("c.jpg", T + 2000);
        // Photos run c, b, a, so index 1 opens b.jpg. Swiping left moves to index 2, a.jpg, which
        // is the path that "bianji" passes to the editor.
        ImagePagerActivity viewer = openViewer(1);
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());

        swipeLeft(pager);

        assertEquals(2, pager.getCurrentItem());
        click(viewer, R.id.bianji);
        Intent edit = shadowOf(viewer).getNextStartedActivity();
        assertEquals(new File(album(), "a.jpg").getPath(), edit.getStringExtra("file_path"));
    }

    @Test
    public void deleteFromTheViewerRemovesThePhotoAndTheLastOneClosesIt() throws Exception {
        File a1 = photo("a.jpg", T);
        File b1 = photo("b.jpg", T + 1000);
        // The order is b, a, so index 1 opens a.jpg. The first delete leaves one page and keeps
        // the viewer open. The second delete empties the static LocalPhotoFragment.photoPaths list
        // and closes the viewer.
        ImagePagerActivity viewer = openViewer(1);
        ViewPager pager = viewer.findViewById(R.id.pager);

        click(viewer, R.id.local_photo_del);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ll_preview_del_sure);

        assertFalse(a1.exists());
        assertEquals(1, pager.getAdapter().getCount());
        assertFalse(viewer.isFinishing());
        click(viewer, R.id.local_photo_del);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ll_preview_del_sure);
        assertFalse(b1.exists());
        assertTrue(LocalPhotoFragment.photoPaths.isEmpty());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void editorWritesANewPhotoThatTheAlbumThenShows() throws Exception {
        file(album(), "a.jpg", T, new BufferedImage(60, 20, BufferedImage.TYPE_INT_RGB));
        ActivityController<MediaActivity> albumController = openAlbum();
        tap(grid(albumController.get()), 0);
        Intent intent = shadowOf(albumController.get()).getNextStartedActivity();
        // The album is paused and stopped as if covered by the viewer, and it is later restarted
        // to check that it reloads.
        albumController.pause().stop();
        ImagePagerActivity viewer = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        idle();

        click(viewer, R.id.bianji);
        ShadowActivity.IntentForResult request = shadowOf(viewer).getNextStartedActivityForResult();
        // The editor is started for a result with request code 9. It is launched by hand from that
        // same intent.
        assertEquals(9, request.requestCode);
        ActivityController<EditImageActivity> editor =
                Robolectric.buildActivity(EditImageActivity.class, request.intent).setup();
        clickButton(editor.get().getWindow().getDecorView(), "Rotate");
        clickButton(editor.get().getWindow().getDecorView(), "Save");

        // The editor saves to the path given in "extra_output", which must lie in the album
        // folder.
        File edited = new File(request.intent.getStringExtra("extra_output"));
        assertEquals(album(), edited.getParentFile());
        albumController.restart().start().resume();
        idle();
        // The edited photo is the newest, so it comes first under the day of its own modification
        // time.
        assertEquals(Arrays.asList("[" + day(edited.lastModified()) + "]", edited.getName(), "[" + day(T) + "]", "a.jpg"),
                shown(grid(albumController.get())));
    }

    static void clickButton(View root, String text) {
        ArrayList<View> found = new ArrayList<View>();
        // The match is on visible text, and the first match is clicked. If no view shows the text,
        // get(0) throws.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    @Test
    public void shareHandsThePhotoToTheChosenPlatformAndReportsTheResult() throws Exception {
        File a1 = photo("a.jpg", T);
        ImagePagerActivity viewer = openViewer(0);

        click(viewer, R.id.local_photo_share);
        AlertDialog panel = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The items are the stub ShareSDK platform names in array order, so item 1 is "QQ" and
        // item 6 is "Twitter".
        assertEquals("QQ", panel.getListView().getAdapter().getItem(1));
        shadowOf(panel).clickOnItem(1);
        idle();
        // The stub platform reports completion only when the image path can be read. After the
        // file is deleted, the same action reports an error and the failure toast appears.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        a1.delete();
        click(viewer, R.id.local_photo_share);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(6);
        idle();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    static int[] noisyPhoto(int w, int h) {
        // The fixed seed 7 makes the noise, and therefore the thresholds below, the same on every
        // run.
        Random random = new Random(7);
        int[] rgb = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // n lies in the range -24 to 24.
                int n = random.nextInt(49) - 24;
                // Stripes 25 px wide alternate: x values 0 to 24 are skin, 25 to 49 are not, and
                // so on.
                boolean skin = (x / 25) % 2 == 0;
                // Skin red stays between 200 and 248 and other red between 16 and 64. Every
                // channel stays within 0 to 255, and roughness()'s red cutoff of 130 separates the
                // two kinds of stripe.
                int r = (skin ? 224 : 40) + n, g = (skin ? 172 : 80) + n, b = (skin ? 140 : 200) + n;
                rgb[y * w + x] = (r << 16) | (g << 8) | b;
            }
        }
        return rgb;
    }

    /** Mean green step between horizontal neighbours whose colour reads as skin (or not), away from edges. */
    static double roughness(BufferedImage image, boolean skin) {
        double sum = 0;
        int count = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            // x starts at 2 and stops before width - 2, so x + d for d from -2 to 2 stays inside
            // the image.
            for (int x = 2; x < image.getWidth() - 2; x++) {
                boolean allSame = true;
                for (int d = -2; d <= 2; d++) {
                    // All five pixels must fall on the same side of the red cutoff, which drops
                    // stripe edges and the JPEG ringing around them.
                    allSame &= (((image.getRGB(x + d, y) >> 16) & 0xff) > 130) == skin;
                }
                if (allSame) {
                    // Measures the absolute green difference between a pixel and its right
                    // neighbour.
                    sum += Math.abs(((image.getRGB(x + 1, y) >> 8) & 0xff) - ((image.getRGB(x, y) >> 8) & 0xff));
                    count++;
                }
            }
        }
        // At least 500 samples are required before the mean is trusted.
        assertTrue(count > 500);
        return sum / count;
    }

    @Test
    public void beautyFilterWritesASmoothedCopyBesideTheOriginal() throws Exception {
        BufferedImage original = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        original.setRGB(0, 0, 200, 200, noisyPhoto(200, 200), 0, 200);
        file(album(), "face.jpg", T, original);
        ImagePagerActivity viewer = openViewer(0);

        click(viewer, R.id.beauty);

        // The smoothed copy is named after the original with "n" and ".JPG" added, and the
        // original is kept.
        File smoothed = new File(album(), "facen.JPG");
        assertTrue(smoothed.exists());
        assertTrue(new File(album(), "face.jpg").exists());
        assertTrue(viewer.isFinishing());
        BufferedImage result = ImageIO.read(smoothed);
        // The baseline is read back from the saved JPEG, so compression noise is part of what must
        // be halved.
        double skinBefore = roughness(ImageIO.read(new File(album(), "face.jpg")), true);
        assertTrue(roughness(result, true) < skinBefore / 2);
        // Areas that are not skin must stay more than twice as rough as skin, so the smoothing has
        // to be selective.
        assertTrue(roughness(result, false) > roughness(result, true) * 2);
    }

    @Test
    public void tappingAVideoPlaysIt() throws Exception {
        file(album(), "v1.mp4", T, null);
        file(album(), "v2.mp4", T + 1000, null);
        MediaActivity album = openAlbum().get();
        click(album, R.id.btn_local_media);

        // The cells read v2, v1, newest first, so cell 1 plays v1.mp4.
        tap(grid(album), 1);

        Intent intent = shadowOf(album).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), intent.getComponent().getClassName());
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.play_video_view));
        assertEquals(new File(album(), "v1.mp4").getPath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    /**
     * xy holds (x, y) pairs, one pair per pointer, and each pointer's id equals its index.
     */
    static MotionEvent touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The arguments after coords are metaState, buttonState, the x and y precision of 1,
        // deviceId, edgeFlags, source and flags.
        return MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchZoomsAndTurnsThePhotoInTheViewer() throws Exception {
        photo("a.jpg", T);
        ImagePagerActivity viewer = openViewer(0);
        PhotoView view = viewer.findViewById(R.id.photoView);
        float[] before = new float[9];
        view.getImageMatrix().getValues(before);

        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 200));
        // The pointer index 1 is placed in the action's index bits, so this event announces the
        // second finger.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 200, 200));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 200, 200, 200));
        // The finger vector goes from (100, 0) to (100, 100): its length grows from 100 to 141.4
        // and its angle from 0° to 45°. That gives a scale of √2 and a turn of 45°.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 200, 200, 300));

        float[] after = new float[9];
        view.getImageMatrix().getValues(after);
        // For a matrix that scales by s and rotates by θ, value 0 is s cos θ and value 3 is s sin
        // θ. Their hypot gives s and their atan2 gives θ.
        double scale = Math.hypot(after[0], after[3]) / Math.hypot(before[0], before[3]);
        assertEquals(Math.sqrt(2), scale, 0.01);
        assertEquals(45, Math.toDegrees(Math.atan2(after[3], after[0])), 0.5);
        // The enlarged photo is wider than the view, so it can pan to the right.
        assertTrue(view.canScrollHorizontally(1));
    }
}
