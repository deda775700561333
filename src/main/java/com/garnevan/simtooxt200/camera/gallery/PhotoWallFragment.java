/*
 * Lists the image entries returned by CameraSession in a grid with sticky date headers, and lets
 * the user select, delete and download them. On the main thread, onActivityCreated builds the
 * thumbnail cache, binds the views and submits LoadTask to a single-thread executor. LoadTask
 * filters the list, builds the date headers and posts message 1, whose handler creates
 * PhotoGridAdapter. A long press or the select-all button switches selectMode to selecting, and
 * selectedList with selectedMap track the choice. Delete runs DeleteTask on the same executor and
 * reports back through message 4, while download hands a copy of the selection to PhotoDownloader.
 * photoList is published through GlobalInfo after each change and read back in onResume, and
 * onStop and onDestroy shut the executor down, which onStart then replaces.
 */
package com.garnevan.simtooxt200.camera.gallery;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.icatch.wificam.a.b.d;
import com.icatch.wificam.a.b.e;
import com.garnevan.simtooxt200.R;
import com.garnevan.simtooxt200.camera.control.CameraController;
import com.garnevan.simtooxt200.camera.control.CameraSession;
import com.garnevan.simtooxt200.camera.activity.PbPhotoActivity;
import com.garnevan.simtooxt200.camera.model.DateGroup;
import com.garnevan.simtooxt200.camera.adapter.PhotoGridAdapter;
import com.garnevan.simtooxt200.camera.dialog.CustomDialog;
import com.garnevan.simtooxt200.camera.dialog.LoadingDialog;
import com.garnevan.simtooxt200.camera.util.PhotoDownloader;
import com.garnevan.simtooxt200.camera.util.PhotoLoader;
import com.garnevan.simtooxt200.camera.util.PhotoLoader.CachedThumbnail;
import com.garnevan.simtooxt200.camera.util.StorageUtil;
import com.garnevan.simtooxt200.camera.global.App.ExitApp;
import com.garnevan.simtooxt200.camera.global.App.GlobalInfo;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class PhotoWallFragment extends Fragment implements OnClickListener {
    /**
     * Static, so every instance shares them; both get fillAfter, so the bottom bar keeps its final
     * animated state.
     */
    private static Animation showAnimation;
    private static Animation hideAnimation;
    /**
     * Static grid reference, reassigned in every onActivityCreated; the handler and the helper
     * methods reach the grid through this field.
     */
    private static StickyGridHeadersGridView photoGrid;
    private static final String[] mediaTypes = {"Photo", "Video"};
    private PhotoLoader photoLoader;
    private PhotoGridAdapter photoAdapter;
    /**
     * Working list of entries. LoadTask fills it off the main thread, delete handling shrinks it,
     * and onResume may replace it with the list held by GlobalInfo.
     */
    private List<d> photoList;
    /**
     * 1 while browsing, 2 while selecting. It is static, so it is shared by every instance and
     * outlives any single one.
     */
    private static int selectMode = 1; // IDLE
    /**
     * Keyed by the value a() returns. Deselecting stores false rather than removing the key, so a
     * present key does not by itself mean the item is selected.
     */
    private Map<Integer, Boolean> selectedMap;
    /**
     * Selected entries in the order they were picked; DeleteTask, the download button and
     * clearSelectionIcons all read it.
     */
    private List<d> selectedList;
    /**
     * 1 idle, 2 deleting, 4 downloading; messages 2 and 3 show their toast only while it is 4.
     */
    private static int pendingAction = 1;
    private ProgressBar loadingBar;
    private ArrayAdapter<String> spinnerAdapter;
    private Future<Object> loadFuture;
    private ExecutorService executor;
    private Resources resources;
    private CustomDialog deleteDialog;
    private CustomDialog downloadDialog;
    private CustomDialog deleteFailedDialog;
    private LoadingDialog deleteProgressDialog;
    /**
     * Entries whose deleteFile call returned false in the last DeleteTask run; that task creates
     * it on first use.
     */
    private LinkedList<d> failedList;
    private CameraSession mediaManager = CameraSession.getInstance();
    /**
     * Heap limit in kilobytes, of which the cache gets an eighth: a 256 MiB limit gives 262144 KB
     * and a cacheSize of 32768 KB.
     */
    final int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
    final int cacheSize = maxMemoryKb / 8;
    /**
     * Thumbnails keyed by the a() value of their entry, measured in kilobytes to match cacheSize.
     */
    private LruCache<Integer, CachedThumbnail> bitmapCache;
    /**
     * Counts every entry that leaves bitmapCache, whether by eviction, by replacement or through
     * evictAll.
     */
    int evictionCount = 0;
    private FrameLayout bottomBar;
    private ImageButton cancelButton;
    private ImageButton selectAllButton;
    private ImageButton deleteButton;
    private ImageButton downloadButton;
    private TextView selectedCountText, cancelText;
    private boolean allSelected = false;
    public CameraController controller = CameraController.getInstance();
    private boolean clickEnabled = true;
    /**
     * Rebuilt in place and never reassigned, so the adapter that received this list object sees
     * each rebuild.
     */
    private List<DateGroup> dateHeaders = new ArrayList<DateGroup>();
    private int pixelWidth;
    /**
     * Holds the a() value of the item last toggled.
     */
    private int currentFileId;
    /**
     * Next section id to hand out; static and never reset, so ids keep growing across rebuilds and
     * across instances.
     */
    private static int nextDateIndex = 1;
    /**
     * Reused for each download: it is cleared, then filled from selectedList before it goes to
     * PhotoDownloader.
     */
    private LinkedList<d> downloadList;
    private ProgressDialog progressDialog;
    /**
     * Attached to the share intent when message 13 arrives.
     */
    private ArrayList<Uri> shareUris;

    private Future<Object> backgroundFuture;

    /**
     * Runs on the executor thread; the grid is touched only after message 1 reaches the handler.
     */
    class LoadTask implements Runnable {
        public void run() {
            // Clears the published list first, so GlobalInfo holds no list while this load runs.
            GlobalInfo.getInstance().setFileList(null);
            LinkedList<d> images = new LinkedList<d>();
            photoList = mediaManager.getFileList(e.ICH_TYPE_ALL);

            // Keep only the images
            for (int i = 0; i < photoList.size(); i++) {
                // Only entries whose e() equals e.ICH_TYPE_IMAGE are kept, in the order
                // getFileList returned them.
                if (photoList.get(i).e() == e.ICH_TYPE_IMAGE) {
                    images.add(photoList.get(i));
                }
            }
            // photoList is cleared and refilled in place rather than assigned a new list.
            photoList.clear();
            if (images.size() > 0) {
                photoList.addAll(images);
            }
            GlobalInfo.getInstance().setFileList(photoList);
            // Headers are built before message 1, so the adapter is created with them already
            // filled.
            rebuildDateHeaders();

            // Hands control back to the handler's thread, where case 1 builds the adapter.
            sendMessage(1, 0, 0, null);
        }
    }

    /**
     * Posts through handler, so the message is processed on the handler's looper rather than on
     * the calling thread; LoadTask and DeleteTask rely on this to report from the executor.
     */
    private void sendMessage(int msgType, int arg0, int arg1, Object obj) {
        Message msg = handler.obtainMessage(msgType, arg0, arg1, obj);
        msg.sendToTarget();
    }

    // Cache thumbnail bitmap
    private void cacheBitmap(int fileHandle, CachedThumbnail bitmap) {
        // Skips keys already present, because a put that replaced an entry would pass the old
        // thumbnail to entryRemoved, which recycles its bitmap.
        if (getCachedPhoto(fileHandle) == null) {
            bitmapCache.put(fileHandle, bitmap);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // With no images the adapter is never created, so photoAdapter stays null and
                    // only the loading bar is hidden.
                    if (photoList.size() > 0) {
                        // initializes the Adapter
                        photoAdapter = new PhotoGridAdapter(getActivity(), handler, photoList, pixelWidth,
                                bitmapCache, selectedList, dateHeaders, photoGrid);
                        photoGrid.setAdapter(photoAdapter);
                    } else {
                        // When there are entries, the loading bar stays visible here; case 12 is
                        // what hides it.
                        loadingBar.setVisibility(ProgressBar.GONE);
                    }
                    break;
                case 2:
                    // The toast shows only while pendingAction is 4, and the reset to 1 makes any
                    // further result message show nothing.
                    if (pendingAction == 4) {
                        Toast.makeText(getActivity(), "Download to /DCIM/Camera/.", Toast.LENGTH_LONG).show();
                        pendingAction = 1;
                    }
                    break;
                case 3:
                    if (pendingAction == 4) {
                        pendingAction = 1;
                        Toast.makeText(getActivity(), R.string.gallery_download_fail, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 10:
                    // Display the returned thumbnail
                    CachedThumbnail thumbnail = (CachedThumbnail) msg.obj;
                    // Cells are tagged with their entry's a() value. If the cell has since been
                    // reused for another entry, the lookup fails and the bitmap is neither cached
                    // nor shown.
                    ImageView imageView = (ImageView) photoGrid.findViewWithTag(thumbnail.fileHandle);
                    if (imageView != null && thumbnail.bitmap != null) {
                        cacheBitmap(thumbnail.fileHandle, thumbnail);
                        imageView.setImageBitmap(thumbnail.bitmap);
                    }
                    break;
                case 11:
                    break;
                case 4:
                    // This runs after DeleteTask has finished, so failedList holds the final
                    // results.
                    deleteProgressDialog.dismiss();
                    // Starts from the full selection and drops the failures, leaving the entries
                    // whose delete succeeded; with 5 selected and 2 failed, 3 leave photoList.
                    LinkedList<d> deleted = new LinkedList<d>();
                    deleted.addAll(selectedList);

                    selectedMap.clear();

                    // Build list of deleted images
                    if (!failedList.isEmpty()) {
                        // Remove failed deletions from the deleted images list
                        deleted.removeAll(failedList);
                        // Repopulate selectedMap with failed deletions
                        for (int i = 0; i < failedList.size(); i++) {
                            selectedMap.put(failedList.get(i).a(), true);
                        }
                    }
                    // Remove deleted photos from photoList
                    photoList.removeAll(deleted);

                    // Rebuild date headers since photos were deleted
                    rebuildDateHeaders();

                    // Publishes the reduced list, so readers of GlobalInfo see the deletion.
                    GlobalInfo.getInstance().setFileList(photoList);
                    // Update selectedList
                    if (!deleted.isEmpty()) {
                        selectedList.removeAll(deleted);
                    }
                    photoAdapter.notifyDataSetChanged();

                    // Update selected file count text
                    String selectedInfo = resources.getString(R.string.gallery_selection_count)
                            .replace("$1$", String.valueOf(selectedList.size()))
                            .replace("$2$", String.valueOf(photoList.size()));
                    selectedCountText.setText(selectedInfo);
                    // Reset before exitSelectMode, so the branch there for pendingAction 2 does
                    // not run for this delete.
                    pendingAction = 1; // IDLE
                    if (!failedList.isEmpty()) {
                        // Display failed deletions
                        showDeleteFailedDialog();
                    }
                    exitSelectMode();
                    break;
                case 5:
                    // Deleting single file failed
                    deleteProgressDialog.dismiss();
                    Toast.makeText(getActivity(), R.string.gallery_delete_failed_single, Toast.LENGTH_SHORT).show();
                    break;
                case 12:
                    loadingBar.setVisibility(ProgressBar.GONE);
                    break;
                case 13:
                    // Guarded because progressDialog may still be null when this message arrives.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Launch share dialog
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.setType("image/*");

                    // add the parcel extra data
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareUris);

                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "share");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "hello,for test");
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Wraps the send intent in a chooser, so the user picks the receiving app each
                    // time.
                    startActivity(Intent.createChooser(shareIntent, "share to"));
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * The lookup also marks the entry as most recently used in the LRU order. It returns null when
     * the key was never cached or has been evicted.
     */
    public CachedThumbnail getCachedPhoto(Integer fileHandle) {
        return bitmapCache.get(fileHandle);
    }

    // Show dialog with the number of files that failed to delete
    public void showDeleteFailedDialog() {
        // Builds a fresh dialog on each call; the message reports failedList.size() through the
        // $2$ placeholder.
        deleteFailedDialog = new CustomDialog(getActivity(), R.style.MyDialogs);
        deleteFailedDialog.setCanceledOnTouchOutside(false);
        View rootView = deleteFailedDialog.setContentLayout(R.layout.gallery_dialog_delete_failed,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        String failedMsg = resources.getString(R.string.dialog_deleting_failed_multi).replace("$2$",
                String.valueOf(failedList.size()));
        TextView failedInfo = (TextView) rootView.findViewById(R.id.failed_info);
        failedInfo.setText(failedMsg);
        LinearLayout confirmLayout = (LinearLayout) rootView.findViewById(R.id.ll_delete_failed_confirm);
        confirmLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFailedDialog.dismiss();
            }
        });
    }

    /**
     * Drops selection state, stops and clears the loader, and empties the thumbnail cache.
     * evictAll sends every entry through entryRemoved, so all cached bitmaps are recycled before
     * System.gc requests a collection.
     */
    public void releaseMemory() {
        exitSelectMode();
        photoLoader.stop();
        photoLoader.clear();
        bitmapCache.evictAll();
        System.gc();
    }

    // Set icons to off for selected files in view
    private void clearSelectionIcons() {
        // Only cells currently attached to the grid can be found by tag; selected entries without
        // such a cell are skipped.
        for (int i = 0; i < selectedList.size(); i++) {
            int fileId = selectedList.get(i).a();
            ImageView picView = (ImageView) photoGrid.findViewWithTag(fileId);
            if (picView != null) {
                View parent = (View) picView.getParent();
                if (parent != null) {
                    // The tagged ImageView's parent is the cell that holds the selection icon.
                    parent.findViewById(R.id.edit_icon_light).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Rebuilds dateHeaders with one DateGroup per entry in photoList order, then gives each group
     * a section id that it shares with all groups of the same date string.
     */
    private void rebuildDateHeaders() {
        dateHeaders.clear();

        // Build base date groups from photo list
        for (int i = 0; i < photoList.size(); i++) {
            String photoDate = photoList.get(i).d();
            // Entries whose d() value is shorter than eight characters get no DateGroup, so
            // dateHeaders can end up shorter than photoList.
            if (photoDate.length() >= 8) {
                // Takes characters 0 to 4, 4 to 6 and 6 to 8 and joins them with slashes: a value
                // starting ABCDEFGH becomes ABCD/EF/GH.
                String formattedDate = photoDate.substring(0, 4) + "/" + photoDate.substring(4, 6) + "/"
                        + photoDate.substring(6, 8);
                DateGroup dateGroup = new DateGroup(formattedDate);
                dateHeaders.add(dateGroup);
            }
        }
        ListIterator<DateGroup> li = dateHeaders.listIterator();

        // Generate the separator info for each date group
        while (li.hasNext()) {
            DateGroup dateGroup = li.next();
            String date = dateGroup.getDate();
            // dateIndexMap outlives each rebuild, so a date keeps the id it was first given. With
            // an empty map, nextDateIndex at 1 and dates X, X, Y, the ids become 1, 1, 2 and
            // nextDateIndex ends at 3.
            if (!dateIndexMap.containsKey(date)) {
                dateGroup.setSectionId(nextDateIndex);
                dateIndexMap.put(date, nextDateIndex);
                nextDateIndex++;
            } else {
                dateGroup.setSectionId(dateIndexMap.get(date));
            }
        }
    }

    // Exits selection mode and resets layouts
    private void exitSelectMode() {
        selectMode = 1;
        // Runs while selectedList still holds the selection, because it hides the icons by walking
        // that list.
        clearSelectionIcons();
        selectedList.clear();
        selectedMap.clear();
        if (pendingAction == 2) {
            photoList.removeAll(selectedList);
            GlobalInfo.getInstance().setFileList(photoList);
        }
        allSelected = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        GlobalInfo.getInstance().setActivity(getActivity());
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Passed to PhotoGridAdapter along with the grid, and refreshed in onConfigurationChanged.
        pixelWidth = dm.widthPixels; // get the actual screen width

        displayHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        displayWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();

        // Built before LoadTask is submitted, so that message 1 can hand the cache to the adapter.
        bitmapCache = new LruCache<Integer, CachedThumbnail>(cacheSize) {
            @Override
            protected int sizeOf(Integer fileHandle, CachedThumbnail thumbnail) {
                // Measures entries in kilobytes to match cacheSize: a 200 by 200 bitmap at 4 bytes
                // per pixel is 160000 bytes, counted as 156.
                return thumbnail.bitmap.getByteCount() / 1024;
            }

            @Override
            protected void entryRemoved(boolean evicted, Integer key, CachedThumbnail oldValue,
                                        CachedThumbnail newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                // Fires for evictions, replacements, explicit removals and evictAll alike. The
                // bitmap is recycled in each case, so a thumbnail must not be drawn after it
                // leaves the cache.
                if (oldValue != null) {
                    oldValue.bitmap.recycle();
                    oldValue.bitmap = null;
                    PhotoWallFragment.this.evictionCount++;
                }
            }
        };

        // Initialize animations
        showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.image_show_title);
        hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.image_hide_title);
        showAnimation.setFillAfter(true);
        hideAnimation.setFillAfter(true);

        bottomBar = (FrameLayout) getActivity().findViewById(R.id.album_bottom);
        cancelButton = (ImageButton) getActivity().findViewById(R.id.rel_preview_cancel);
        selectedCountText = (TextView) getActivity().findViewById(R.id.tv_number_selected);
        cancelText = (TextView) getActivity().findViewById(R.id.tv_cancel);
        selectAllButton = (ImageButton) getActivity().findViewById(R.id.ib_select_all);
        deleteButton = (ImageButton) getActivity().findViewById(R.id.btn_delete);
        downloadButton = (ImageButton) getActivity().findViewById(R.id.btn_download);
        cancelButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        selectedMap = new HashMap<Integer, Boolean>();

        loadingBar = (ProgressBar) getActivity().findViewById(R.id.loadingBar_photo);
        photoGrid = (StickyGridHeadersGridView) getActivity().findViewById(R.id.photo_wall);

        // Get Resources
        resources = getResources();

        // Initializes single thread for executing photo loading.
        executor = Executors.newSingleThreadExecutor();
        photoLoader = PhotoLoader.getInstance();
        // Started here and again in every onStart; onStop, onDestroy and the grid tap stop it.
        photoLoader.start();

        // Initialize spinner for photo/video options
        spinnerAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, mediaTypes);

        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        photoGrid.setVisibility(View.VISIBLE);
        // Start loading photos and display loading icon
        if (loadFuture == null && !executor.isShutdown()) {
            loadFuture = executor.submit(new LoadTask(), null);
        }
        loadingBar.setVisibility(ProgressBar.VISIBLE);

        // Setup click listener for grid
        photoGrid.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
                // While browsing, a tap opens PbPhotoActivity at the tapped position under the key
                // curIdx; while selecting, it toggles the item.
                if (selectMode == 1) {
                    if (clickEnabled) {
                        clickEnabled = false;
                        // Thumbnail loading is halted before the viewer opens, and onStart starts
                        // it again.
                        photoLoader.stop();
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("curIdx", pos);
                        intent.putExtras(bundle);
                        Log.d("单击", "data==" + bundle + "99999===" + pos);
                        intent.setClass(getActivity(), PbPhotoActivity.class);
                        startActivity(intent);
                        clickEnabled = true;
                        Log.d("单击", "1");
                    }
                } else {
                    Log.d("单击", "2");
                    toggleSelection(v, pos);
                }
            }
        });

        // Setup long click listener for grid
        photoGrid.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> p, View v, int pos, long id) {
                // The first long press enters selection mode and shows the bottom bar. Every long
                // press, that one included, then toggles the pressed item.
                if (selectMode == 1) {
                    // Set selection mode to a selection state
                    selectMode = 2;

                    bottomBar.setVisibility(View.VISIBLE);
                    bottomBar.setAnimation(showAnimation);
                    cancelButton.setVisibility(View.VISIBLE);
                    cancelText.setVisibility(View.VISIBLE);
                    selectAllButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.VISIBLE);

                    // Set selected file count text
                    String selectedInfo = resources.getString(R.string.gallery_selection_count)
                            .replace("$1$", String.valueOf(selectedList.size()))
                            .replace("$2$", String.valueOf(photoList.size()));
                    selectedCountText.setText(selectedInfo);
                }

                // Toggle image selection overlay
                toggleSelection(v, pos);

                // Returning true consumes the press, so onItemClick does not also fire for it.
                return true;
            }
        });

        // Initialize arrays
        selectedList = new ArrayList<d>();
        downloadList = new LinkedList<d>();
        shareUris = new ArrayList<Uri>();
    }

    // Toggle selection overlay on grid item
    private void toggleSelection(View v, int pos) {
        // Get file info
        currentFileId = photoList.get(pos).a();

        // Invert image selection status if selected
        if (selectedMap.containsKey(currentFileId) && selectedMap.get(currentFileId) == true) {
            // Remove edit icon
            v.findViewById(R.id.edit_icon_light).setVisibility(View.GONE);
            // pos indexes photoList directly. Only a key mapped to true counts as selected, and
            // this branch leaves the key in place with the value false.
            selectedList.remove(photoList.get(pos)); // unselect

            // Remove followed by put leaves the key mapped to false, which the check above treats
            // the same as an absent key.
            selectedMap.remove(currentFileId);
            selectedMap.put(currentFileId, false);

        } else { // Set as selected
            // Otherwise, including for keys stored as false, the item is selected and appended to
            // selectedList.
            v.findViewById(R.id.edit_icon_light).setVisibility(View.VISIBLE);

            selectedList.add(photoList.get(pos));
            selectedMap.put(currentFileId, true);
        }

        // Set selected file count text
        String selectedInfo = resources.getString(R.string.gallery_selection_count)
                .replace("$1$", String.valueOf(selectedList.size()))
                .replace("$2$", String.valueOf(photoList.size()));
        selectedCountText.setText(selectedInfo);

        // The select-all icon and allSelected follow the counts: with 40 photos, picking the 40th
        // shows the all-chosen icon, and removing one switches it back.
        if (selectedList.size() == photoList.size()) {
            bottomBar.setVisibility(View.VISIBLE);
            bottomBar.setAnimation(showAnimation);
            selectAllButton.setBackgroundResource(R.mipmap.moment_all_choice);
            allSelected = true;
        } else if (selectedList.size() < photoList.size()) {
            bottomBar.setVisibility(View.VISIBLE);
            bottomBar.setAnimation(showAnimation);
            selectAllButton.setBackgroundResource(R.mipmap.moment_no_choice);
            allSelected = false;
        }
    }

    /**
     * Handles the bottom-bar buttons wired in onActivityCreated. The delete and download cases
     * only show a toast when selectedList is empty.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rel_preview_cancel:
                // Exit edit mode
                exitSelectMode();
                // Unlike the other exits from selection, this one also clears the count text and
                // hides the bar and the cancel controls.
                selectedCountText.setText("");
                bottomBar.setAnimation(hideAnimation);
                bottomBar.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                selectAllButton.setBackgroundResource(R.mipmap.moment_no_choice);
                cancelText.setVisibility(View.GONE);
                break;
            case R.id.ib_select_all:
                // Select-all also works from browsing mode, switching to selecting first.
                if (selectMode == 1) // enter select mode
                {
                    selectMode = 2;
                }
                // allSelected decides the direction: false selects every entry in photoList, true
                // clears the selection.
                if (!allSelected) { // select all
                    // Populate selectedMap and selectedList
                    if (selectedList != null) {
                        selectedList.clear();
                    }
                    selectedList.addAll(photoList);
                    if (selectedMap != null) {
                        selectedMap.clear();
                    }

                    for (int i = 0; i < photoList.size(); i++) {
                        selectedMap.put(photoList.get(i).a(), true);
                    }
                    allSelected = true;
                    bottomBar.setVisibility(View.VISIBLE);
                    bottomBar.setAnimation(showAnimation);
                    selectAllButton.setBackgroundResource(R.mipmap.moment_all_choice);
                } else {
                    if (allSelected) { // deselect all
                        // Clear selectedMap and selectedList
                        if (selectedList != null) {
                            selectedList.clear();
                        }
                        if (selectedMap != null) {
                            selectedMap.clear();
                        }
                        allSelected = false;
                        bottomBar.setAnimation(hideAnimation);
                        bottomBar.setVisibility(View.GONE);
                        selectAllButton.setBackgroundResource(R.mipmap.moment_no_choice);
                    }
                }
                String selectedInfo = resources.getString(R.string.gallery_selection_count)
                        .replace("$1$", String.valueOf(selectedList.size()))
                        .replace("$2$", String.valueOf(photoList.size()));
                selectedCountText.setText(selectedInfo);
                // Redraws the whole grid, because the icons of many cells change at once here
                // rather than cell by cell as in toggleSelection.
                photoAdapter.notifyDataSetChanged();

                cancelText.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_delete:
                // Display confirmation dialog
                if (selectedList.isEmpty()) {
                    Toast.makeText(getActivity(), R.string.gallery_no_file_selected, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // Set as soon as the confirmation dialog opens; cancelling the dialog leaves
                    // it at 2.
                    pendingAction = 2; // deleting
                    String msg = resources.getString(R.string.gallery_delete_files)
                            .replace("$1$", String.valueOf(selectedList.size()));
                    deleteDialog = new CustomDialog(getActivity(), R.style.MyDialogs);
                    deleteDialog.setCanceledOnTouchOutside(false);
                    View rootView = deleteDialog.setContentLayout(R.layout.dialog_img_delete,
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    TextView dialogText = (TextView) rootView.findViewById(R.id.tv_delete_num);
                    dialogText.setText(msg);
                    LinearLayout cancelLayout = (LinearLayout) rootView.findViewById(R.id.ll_preview_del_cancel);
                    LinearLayout deleteLayout = (LinearLayout) rootView.findViewById(R.id.ll_preview_del_sure);
                    cancelLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteDialog.dismiss();
                        }
                    });
                    deleteLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteDialog.dismiss();
                            deleteProgressDialog = new LoadingDialog(getActivity(),
                                    R.style.MyDialogs);
                            deleteProgressDialog.setCanceledOnTouchOutside(false);
                            deleteProgressDialog.setContentLayout(R.layout.dialog_delete_progress,
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Deletion runs on the executor thread, and the handler's case 4 makes
                            // all list and view updates afterwards.
                            executor.submit(new DeleteTask(), null);
                        }
                    });
                }
                break;
            case R.id.btn_download:
                if (selectedList.isEmpty()) {
                    Toast.makeText(getActivity(), R.string.gallery_no_file_selected, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    pendingAction = 4; // downloading
                    // Sums f() over the selection as the download size.
                    long byteSize = 0;

                    // Determine estimated time to download
                    for (int i = 0; i < selectedList.size(); i++) {
                        byteSize += selectedList.get(i).f();
                    }
                    // check storage room
                    if (StorageUtil.getAvailableSpace() <= byteSize) {
                        Toast.makeText(getActivity(), R.string.dialog_card_full,
                                Toast.LENGTH_LONG).show();
                        pendingAction = 1; // IDLE
                    } else {
                        // The estimate assumes one mebibyte per second: 157286400 bytes gives 150
                        // seconds, shown as 2 minutes and 30 seconds.
                        long totalSeconds = byteSize / 1024 / 1024;
                        long minutes = totalSeconds / 60;
                        long seconds = totalSeconds % 60;

                        // $1$ gets the file count, $2$ the minutes and $3$ the seconds; the
                        // placeholders differ, so the order of the replacements does not matter.
                        String msg = resources.getString(R.string.gallery_download_with_vid_msg)
                                .replace("$1$", String.valueOf(selectedList.size()))
                                .replace("$3$", String.valueOf(seconds))
                                .replace("$2$", String.valueOf(minutes));
                        downloadDialog = new CustomDialog(getActivity(), R.style.MyDialogs);
                        downloadDialog.setCanceledOnTouchOutside(false);
                        View rootView = downloadDialog.setContentLayout(R.layout.dialog_img_download,
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        TextView dialogText = (TextView) rootView.findViewById(R.id.tv_download_num);
                        dialogText.setText(msg);

                        LinearLayout cancelLayout = (LinearLayout) rootView
                                .findViewById(R.id.ll_img_download_cancel);
                        LinearLayout downloadLayout = (LinearLayout) rootView
                                .findViewById(R.id.ll_img_download_sure);
                        cancelLayout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                downloadDialog.dismiss();
                            }
                        });
                        downloadLayout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                downloadDialog.dismiss();
                                // Copies the selection before exitSelectMode clears selectedList,
                                // so the downloader still receives the entries.
                                downloadList.clear();

                                for (int i = 0; i < selectedList.size(); i++) {
                                    downloadList.addLast(selectedList.get(i));
                                }
                                PhotoDownloader downloader = new PhotoDownloader(
                                        getActivity(), downloadList);
                                // pendingAction stays 4, so messages 2 and 3 can report the
                                // outcome.
                                downloader.start();
                                exitSelectMode();
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A new adapter is built for the new width, with refresh on and the data set invalidated
        // so that every cell is laid out again.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        pixelWidth = dm.widthPixels; // get the current width

        // re-initializes Adapter with the new width
        photoAdapter = new PhotoGridAdapter(getActivity(), handler, photoList, pixelWidth,
                bitmapCache, selectedList, dateHeaders, photoGrid);
        photoAdapter.setRefresh(true);
        photoGrid.setAdapter(photoAdapter);
        photoAdapter.notifyDataSetInvalidated();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the screen on and hides the status bar while the grid is shown. The layout is
        // inflated without a parent, so the container supplies no layout params for its root.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return inflater.inflate(R.layout.fragment_photo, null);
    }

    // Map of dates for date headers
    private Map<String, Integer> dateIndexMap = new HashMap<String, Integer>();
    private int displayHeight;
    private int displayWidth;

    /**
     * Runs on the executor. It tries each entry in selectedList once, collects those that
     * deleteFile reports as failed, then posts message 4.
     */
    class DeleteTask implements Runnable {
        public void run() {
            // Reuses the list across runs, clearing the results of any earlier delete.
            if (failedList == null) {
                failedList = new LinkedList<d>();
            } else {
                failedList.clear();
            }
            for (d file : selectedList) {
                if (!mediaManager.deleteFile(file)) {
                    failedList.add(file);
                }
            }
            sendMessage(4, 0, 0, null); // callback
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If loading Future is still active
        if (loadFuture != null && !loadFuture.isDone()) {
            // cancel(true) interrupts the worker thread if the load is still running.
            loadFuture.cancel(true);
        }
        // If background task Future is still active
        if (backgroundFuture != null && !backgroundFuture.isDone()) {
            backgroundFuture.cancel(true);
        }
        // Shut down the executor
        executor.shutdown();

        try {
            // If the executor doesn't shut down in 1 second, force shutdown
            if (!executor.awaitTermination(1, TimeUnit.SECONDS)) {
                executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            executor.shutdownNow();
            // Restores the interrupt flag after forcing shutdown, so code further up the call
            // stack still sees the interrupt.
            Thread.currentThread().interrupt();
        }

        // Stop the photo loader
        photoLoader.stop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the host activity with ExitApp on each resume and records it in GlobalInfo as
        // the current activity.
        ExitApp.getInstance().addActivity(getActivity());
        GlobalInfo.getInstance().setActivity(getActivity());

        // Re-reads the shared list, which may have been replaced while this screen was hidden. It
        // re-reads and refreshes only after an adapter exists, that is, once the first load has
        // finished, since until then the load task is still filling the list.
        if (photoAdapter != null) {
            photoList = GlobalInfo.getInstance().getFileList();
        }
        if (photoList != null && photoAdapter != null) {
            // Headers are rebuilt because the re-read list may differ from the one they were last
            // built from.
            rebuildDateHeaders();
            photoAdapter.setRefresh(true);
            photoAdapter.notifyDataSetChanged();
            photoGrid.invalidate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the loader again after onStop or a grid tap stopped it.
        photoLoader.start();
        // onStop shuts the executor down when the app went to the background; a new one takes
        // the later tasks, and a load cancelled there runs again.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
            // Only a load that onStop cancelled is resubmitted; a load that finished is not run
            // again.
            if (loadFuture != null && loadFuture.isCancelled()) {
                loadFuture = executor.submit(new LoadTask(), null);
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        // Work is torn down only when the whole app goes to the background. After this, the
        // executor accepts no more tasks until onStart replaces it.
        if (StorageUtil.isAppInBackground(getActivity())) {

            // If loading Future is still active
            if (loadFuture != null && !loadFuture.isDone()) {
                loadFuture.cancel(true);
            }
            // If background task Future is still active
            if (backgroundFuture != null && !backgroundFuture.isDone()) {
                backgroundFuture.cancel(true);
            }
            // Shut down the executor
            executor.shutdown();

            try {
                // If the executor doesn't shut down in 1 second, force
                // shutdown
                if (!executor.awaitTermination(1, TimeUnit.SECONDS)) {
                    executor.shutdownNow();
                }
            } catch (InterruptedException e) {
                executor.shutdownNow();
                Thread.currentThread().interrupt();
            }
            // Stop the photo loader
            photoLoader.stop();

        }

    }


}
