/*
 * Lists the video files from CameraSession in a grid with date section headers. A tap plays a
 * video, and a long press enters a selection mode for deleting or downloading several files. A
 * single-thread executor fetches the file list and runs deletes, and each result returns as a
 * message to handler, which updates the lists and views on its thread. The selected files live in
 * selectedItems, which every grid adapter also receives, and selectionMap is keyed by each file's
 * a() value. The static selectMode and pendingOperation hold the current mode and the operation
 * awaiting its result. onActivityCreated has to run before any click, message or other lifecycle
 * callback, since it creates the cache, executor, lists and view references they use.
 */
package com.garnevan.simtooxt200.camera.gallery;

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
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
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
import com.garnevan.simtooxt200.camera.activity.PbVideoActivity;
import com.garnevan.simtooxt200.camera.model.DateGroup;
import com.garnevan.simtooxt200.camera.adapter.PhotoGridAdapter;
import com.garnevan.simtooxt200.camera.control.CameraController;
import com.garnevan.simtooxt200.camera.control.CameraSession;
import com.garnevan.simtooxt200.camera.dialog.CustomDialog;
import com.garnevan.simtooxt200.camera.dialog.LoadingDialog;
import com.garnevan.simtooxt200.camera.global.App.ExitApp;
import com.garnevan.simtooxt200.camera.global.App.GlobalInfo;
import com.garnevan.simtooxt200.camera.util.PhotoDownloader;
import com.garnevan.simtooxt200.camera.util.PhotoLoader;
import com.garnevan.simtooxt200.camera.util.PhotoLoader.CachedThumbnail;
import com.garnevan.simtooxt200.camera.util.StorageUtil;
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

/**
 * Three groups of code drive this class and share the same lists and flags below: the fragment
 * callbacks handle setup and teardown, the grid listeners and this class's onClick handle
 * selection, and handler applies background results.
 */
public class VideoGalleryFragment extends Fragment implements View.OnClickListener
 {
    /**
     * Message codes for handler, which is also passed to the grid adapter; codes not listed in its
     * switch go to Handler's default handling.
     */
    private static final int MSG_DATA_READY = 1;
    private static final int MSG_DOWNLOAD_DONE = 2;
    private static final int MSG_DOWNLOAD_FAILED = 3;
    private static final int MSG_DELETE_MULTI_DONE = 4;
    private static final int MSG_DELETE_MULTI_FAILED = 5;
    private static final int MSG_THUMBNAIL_READY = 10;
    private static final int MSG_CACHE_EVICTED = 11;
    private static final int MSG_GRID_LOADING_DONE = 12;
    private static final int MSG_DISMISS_PROGRESS_DIALOG = 13;
    /**
     * Values for pendingOperation; code here only tests them for equality, so the 1, 2, 4 spacing
     * carries no bit meaning.
     */
    private static final int PENDING_NOTHING = 1;
    private static final int PENDING_DELETE = 2;
    private static final int PENDING_DOWNLOAD = 4;
    /**
     * Files whose deleteFile call returned false in the last DeleteTask run; written on the
     * executor thread, read by handler after MSG_DELETE_MULTI_DONE, and null until the first
     * delete.
     */
    private LinkedList<d> failedItems;
    private CameraSession manager= CameraSession.getInstance();
    private int currentId;
    /**
     * 1 means taps open the player and 2 means taps toggle selection; being static, the mode is
     * shared by every instance of this fragment and outlives a recreated one.
     */
    private static int selectMode = 1;
    /**
     * Set when the user starts a delete or download and reset to PENDING_NOTHING when its result
     * is handled; the download result cases do nothing unless it still equals PENDING_DOWNLOAD.
     */
    private static int pendingOperation = PENDING_NOTHING;
    private FrameLayout bottomBar;
    private ImageButton cancelButton;
    private TextView cancelText;
    private int displayWidth;
    private PhotoLoader thumbnailLoader;
    private LruCache<Integer, CachedThumbnail> imageCache;
    /**
     * Heap limit in kilobytes, the unit the thumbnail cache counts in. Example: a 256 MiB limit
     * gives 262144 here and 32768 in cacheSizeKb, so thumbnails may fill at most one eighth of the
     * heap.
     */
    final int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
    final int cacheSizeKb = maxMemoryKb / 8;
    /**
     * Static, so the grid reference is shared across instances; onActivityCreated reassigns it
     * each time.
     */
    private static StickyGridHeadersGridView gridView;
    private List<d> videos;
    private ArrayAdapter<String> spinnerAdapter;
    private static final String[] tabTitles = {"Photo", "Video"};
    private ExecutorService executor;
    private TextView selectedCountText;
    private ImageButton selectAllButton;
    private boolean allSelected = false;
    private ImageButton deleteButton;
    private ImageButton downloadButton;
    private Future<Object> loadTask;
    private Future<Object> backgroundTask;
    /**
     * Selection flags keyed by each file's a() value. Unselecting stores false instead of dropping
     * the key, so readers must check the value and not just containsKey.
     */
    private Map<Integer, Boolean> selectionMap;
    private PhotoGridAdapter adapter;
    public CameraController controller = CameraController.getInstance();
    private ProgressBar loadingBar;
    /**
     * Counts the bitmaps recycled by the cache's removal hook.
     */
    int evictCount = 0;
    /**
     * Guards onItemClick against starting the player a second time while a launch is in progress.
     */
    private boolean clickEnabled = true;
    private List<DateGroup> dateGroups = new ArrayList<>();
    /**
     * Holds the section id given to each formatted date, so a date keeps the same header id across
     * rebuilds of dateGroups.
     */
    private Map<String, Integer> dateIndexMap = new HashMap<>();
    /**
     * Static counter for new section ids; it keeps counting across instances, while dateIndexMap
     * starts empty in each new fragment.
     */
    private static int nextDateIndex = 1;
    /**
     * The same list object goes to every PhotoGridAdapter, so changes here show in the grid after
     * notifyDataSetChanged. DeleteTask iterates it on the executor thread, so it must not change
     * while a delete runs.
     */
    private List<d> selectedItems;
    private LinkedList<d> downloadItems;
    private ArrayList<Uri> uris;
    private static Animation showAnimation;
    private static Animation hideAnimation;
    private ProgressDialog progressDialog;
    private int screenHeight;
    private int screenWidth;
    private Resources resources;
    private CustomDialog downloadDialog;
    private LoadingDialog deleteProgressDialog;
    private CustomDialog deleteDialog;
    private CustomDialog failedDialog;
    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * the fragment; background tasks post here so list and view changes happen on that thread.
     */
    Handler handler = new Handler() {
            @Override 
            public void handleMessage(Message message) { 
                switch (message.what) {
                case MSG_DATA_READY:
                    // With no videos, no adapter is made and the loading bar is hidden at once;
                    // otherwise the bar stays up until MSG_GRID_LOADING_DONE arrives.
                    if(videos.size() > 0){
                        adapter = new PhotoGridAdapter(getActivity(),handler, videos, displayWidth, imageCache, selectedItems, dateGroups, gridView);
                        gridView.setAdapter(adapter);
                    }else{
                        loadingBar.setVisibility(View.GONE);
                    }
                    break;
                case MSG_CACHE_EVICTED:
                    break;
                case MSG_THUMBNAIL_READY:
                    CachedThumbnail thumbnail = (CachedThumbnail) message.obj;
                    // A thumbnail finds its cell through a view tag equal to the file handle. If
                    // that cell has scrolled away or been reused, the lookup returns null and the
                    // bitmap is neither cached nor shown.
                    ImageView targetImage = (ImageView) gridView.findViewWithTag(thumbnail.fileHandle);
                    if (targetImage != null && thumbnail.bitmap != null) {
                        putCacheEntry(thumbnail.fileHandle, thumbnail);
                        targetImage.setImageBitmap(thumbnail.bitmap);
                    }
                    break;
                case MSG_GRID_LOADING_DONE:
                    loadingBar.setVisibility(View.GONE);
                    break;
                case MSG_DOWNLOAD_DONE:
                    // A download result that arrives after pendingOperation changed or was cleared
                    // is ignored.
                    if (pendingOperation == PENDING_DOWNLOAD) {
                        Toast.makeText(getActivity(), "Download to /DCIM/Camera/.",Toast.LENGTH_LONG).show();
                        pendingOperation = PENDING_NOTHING;
                        resetSelection();
                    }
                    break;
                case MSG_DOWNLOAD_FAILED:
                    if (pendingOperation == PENDING_DOWNLOAD) {
                        pendingOperation = PENDING_NOTHING;
                        resetSelection();
                        Toast.makeText(getActivity(), R.string.gallery_download_fail,Toast.LENGTH_SHORT).show();
                    }
                    break;
                case MSG_DELETE_MULTI_DONE:
                    deleteProgressDialog.dismiss();
                    // Copies the selection and removes the failed files from the copy, leaving
                    // only the files that were really deleted; those are then removed from videos,
                    // the date groups and the shared list in GlobalInfo.
                    LinkedList<d> itemsToBeRemoved = new LinkedList<>();
                    itemsToBeRemoved.addAll(selectedItems);
                    // selectionMap is rebuilt to mark just the failed files, and selectedItems
                    // keeps only them. Example: with 5 selected, 2 failed and 20 videos, 18 videos
                    // remain and the title counts are 2 and 18 until resetSelection clears the
                    // selection.
                    selectionMap.clear();
                    if (!failedItems.isEmpty()) {
                        itemsToBeRemoved.removeAll(failedItems);
                        for (int i = 0; i < failedItems.size(); i++) {
                            selectionMap.put(failedItems.get(i).a(), true);
                        }
                    }
                    videos.removeAll(itemsToBeRemoved);
                    buildDateGroups();
                    GlobalInfo.getInstance().setFileList(videos);
                    if (!itemsToBeRemoved.isEmpty()) {
                        selectedItems.removeAll(itemsToBeRemoved);
                    }
                    adapter.notifyDataSetChanged();

                    // update top view
                    String title = resources.getString(R.string.gallery_selection_count)
                            .replace("$1$", String.valueOf(selectedItems.size()))
                            .replace("$2$", String.valueOf(videos.size()));
                    selectedCountText.setText(title);
                    pendingOperation = PENDING_NOTHING;
                    if (!failedItems.isEmpty()) {
                        // The failure dialog is built only when at least one deleteFile call
                        // returned false.
                        showFailedDialog();
                    }
                    resetSelection();
                    break;
                case MSG_DELETE_MULTI_FAILED:
                    // Dismisses the progress dialog and drops the selection, leaving videos
                    // unchanged.
                    deleteProgressDialog.dismiss();
                    resetSelection();
                    Toast.makeText(getActivity(), R.string.gallery_delete_failed_single,Toast.LENGTH_SHORT).show();
                    break;
                case MSG_DISMISS_PROGRESS_DIALOG:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                default:
                    super.handleMessage(message);
                }
            }
    };

    /**
     * Wraps obtainMessage so tasks on the executor thread can post a code with optional arguments
     * and payload to handler.
     */
    private void sendMessage(int what, int arg1, int arg2, Object obj) {
        handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
    }
    
    /**
     * Adds an entry only when the key is absent, because a put over an existing key makes the
     * cache's removal hook recycle the old bitmap, which may still be on screen.
     */
    private void putCacheEntry(int key, CachedThumbnail value) {
        if (getCacheEntry(key) == null) {
            imageCache.put(key, value);
        }
    }

    /**
     * Runs on the executor. It fetches every file, keeps those whose e() equals e.ICH_TYPE_VIDEO,
     * rebuilds the date groups and posts MSG_DATA_READY, so the adapter is built on the handler
     * thread.
     */
    class LoadVideosTask implements Runnable {
        @Override
        public void run() {
            // The shared list is cleared first, so GlobalInfo holds null rather than the old list
            // while the fetch runs.
            GlobalInfo.getInstance().setFileList(null);
            List<d> videoFiles = new LinkedList<>();
            videos = manager.getFileList(e.ICH_TYPE_ALL);
            for(int i = 0; i < videos.size(); i++){
                if(videos.get(i).e() == e.ICH_TYPE_VIDEO){
                    videoFiles.add(videos.get(i));
                }
            }
            // The fetched list object is emptied and refilled with just the videos, so videos
            // stays that list instance rather than the temporary one.
            videos.clear();
            if(videoFiles.size() >0){
                videos.addAll(videoFiles);
            }
            buildDateGroups();
            GlobalInfo.getInstance().setFileList(videos);
            sendMessage(MSG_DATA_READY, 0, 0, null);
        }
    }
    
    /**
     * Toggles one cell by flipping its check icon, its entry in selectedItems and its selectionMap
     * flag, then rewrites the title and the select-all icon. Example: with 2 of 10 selected,
     * tapping an unselected cell gives 3 of 10, and selecting the last unselected cell gives 10 of
     * 10 and sets allSelected.
     */
    private void toggleSelection(View v, int position) {
        currentId = videos.get(position).a();
        if (selectionMap.containsKey(currentId) && selectionMap.get(currentId)) {
            v.findViewById(R.id.edit_icon_light).setVisibility(View.GONE);
            selectedItems.remove(videos.get(position));
            selectionMap.remove(currentId);
            selectionMap.put(currentId, false);
        } else {
            v.findViewById(R.id.edit_icon_light).setVisibility(View.VISIBLE);
            selectedItems.add(videos.get(position));
            selectionMap.put(currentId, true);
        }
        
        String formatString = resources.getString(R.string.gallery_selection_count);
        String title = formatString.replace("$1$", String.valueOf(selectedItems.size()))
                .replace("$2$", String.valueOf(videos.size()));
        selectedCountText.setText(title);

        // Both branches show the bottom bar and differ only in the select-all icon and
        // allSelected, so select-all turns off as soon as one cell is unselected.
        if (selectedItems.size() == videos.size()) {
            bottomBar.setVisibility(View.VISIBLE);
            bottomBar.setAnimation(showAnimation);
            selectAllButton.setBackgroundResource(R.mipmap.moment_all_choice);
            allSelected = true;
        } else if (selectedItems.size() < videos.size()) {
            bottomBar.setVisibility(View.VISIBLE);
            bottomBar.setAnimation(showAnimation);
            selectAllButton.setBackgroundResource(R.mipmap.moment_no_choice);
            allSelected = false;
        }
    }
    
    /**
     * Hides the check icon of each selected cell that is still on screen, finding it by the tag
     * equal to its a() value; cells with no view are skipped. It reads selectedItems, so it has to
     * run before that list is cleared.
     */
    private void clearSelectionViews() {
        for (int i = 0; i < selectedItems.size(); i++) {
            int id = selectedItems.get(i).a();
            ImageView thumbnailView = (ImageView) gridView.findViewWithTag(id);
            if (thumbnailView != null) {
                View parent = (View) thumbnailView.getParent();
                if (parent != null) {
                    parent.findViewById(R.id.edit_icon_light).setVisibility(View.GONE);
                }
            }
        }
    }
    
    /**
     * Makes one DateGroup, in list order, for each video whose d() has at least eight characters,
     * splitting those characters 4/2/2 with slashes. Example: d() values 11112233x, 11112233y and
     * 44445566z give 1111/22/33 twice and 4444/55/66, with section ids 1, 1, 2 when the counter
     * starts at 1.
     */
    private void buildDateGroups() {
        dateGroups.clear();
        for (int i = 0; i < videos.size(); i++) {
            String date = videos.get(i).d();
            if (date.length() >= 8) {
                String sectionName = date.substring(0, 4) + "/" + date.substring(4, 6) + "/"
                        + date.substring(6, 8);
                DateGroup dateItem = new DateGroup(sectionName);
                dateGroups.add(dateItem);
            }
        }

        // Gives each group the id already stored for its date, or the next counter value when the
        // date is new, so equal dates share one header id.
        ListIterator<DateGroup> iterator = dateGroups.listIterator();
        while (iterator.hasNext()) {
            DateGroup dg = iterator.next();
            String key = dg.getDate();
            if (!dateIndexMap.containsKey(key)) {
                dg.setSectionId(nextDateIndex);
                dateIndexMap.put(key, nextDateIndex);
                nextDateIndex++;
            } else {
                dg.setSectionId(dateIndexMap.get(key));
            }
        }
    }
    
    /**
     * Leaves selection mode and empties the selection. clearSelectionViews is called first because
     * it needs the selected items to find their cells. The bottom bar and title are left as they
     * are.
     */
    private void resetSelection() {
        selectMode = 1;
        clearSelectionViews();
        selectedItems.clear();
        selectionMap.clear();
        if (pendingOperation == PENDING_DELETE) {
            videos.removeAll(selectedItems);
            GlobalInfo.getInstance().setFileList(videos);
        }
        allSelected = false;
    }

    /**
     * Hides the bar and the cancel button and blanks the title, but leaves selectedItems and
     * selectionMap filled; releaseResources follows it with resetSelection.
     */
    private void hideBottomBar() {
        selectMode = 1;
        clearSelectionViews();
        selectedCountText.setText("");
        bottomBar.setAnimation(hideAnimation);
        bottomBar.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        selectAllButton.setBackgroundResource(R.mipmap.moment_no_choice);
    }
    
    /**
     * A get on LruCache also marks the entry as most recently used, which delays its eviction.
     */
    public CachedThumbnail getCacheEntry(Integer key) {
        return imageCache.get(key);
    }

    /**
     * Runs on the executor. It calls deleteFile for each selected file, collects those returning
     * false in failedItems, and posts MSG_DELETE_MULTI_DONE once the loop ends, whether or not any
     * failed.
     */
    class DeleteTask implements Runnable {
        @Override
        public void run() {
            if (failedItems == null) {
                failedItems = new LinkedList<>();
            } else {
                failedItems.clear();
            }
            for (d fileInfo : selectedItems) {
                if (!manager.deleteFile(fileInfo)) {
                     failedItems.add(fileInfo);
                }
            }
            sendMessage(MSG_DELETE_MULTI_DONE, 0, 0, null);
        }
    }
    
    /**
     * Builds the dialog reporting how many deletes failed, with the failedItems count put in place
     * of $2$; its confirm button only dismisses it.
     */
    public void showFailedDialog(){
        failedDialog = new CustomDialog(getActivity(), R.style.MyDialogs);
        failedDialog.setCanceledOnTouchOutside(false);
        View failedDialogView = failedDialog.setContentLayout(R.layout.gallery_dialog_delete_failed, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        String messageString = resources.getString(R.string.dialog_deleting_failed_multi).replace(
                "$2$", String.valueOf(failedItems.size()));
        ((TextView) failedDialogView.findViewById(R.id.failed_info)).setText(messageString);

        LinearLayout confirmButton = (LinearLayout) failedDialogView
                .findViewById(R.id.ll_delete_failed_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                failedDialog.dismiss();
            }
        });
    }

    /**
     * Hides the selection UI, stops and clears the thumbnail loader, and empties the cache.
     * evictAll passes every entry through the removal hook, so all cached bitmaps are recycled
     * before the garbage-collection request.
     */
    public void releaseResources() {
        hideBottomBar();
        resetSelection();
        thumbnailLoader.stop();
        thumbnailLoader.clear();
        imageCache.evictAll();
        System.gc();
    }
  
    /**
     * Sets up the cache, animations, bar views, executor and thumbnail loader, submits the first
     * load, wires the grid clicks and creates the selection lists. The lists are created last, but
     * still before handler can process MSG_DATA_READY, because handler runs on this thread after
     * this method returns.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        GlobalInfo.getInstance().setActivity(getActivity());
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // displayWidth is passed to each PhotoGridAdapter this class creates.
        displayWidth = dm.widthPixels;
        screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Thumbnail cache sized in kilobytes; evicted bitmaps are recycled.
        imageCache = new LruCache<Integer, CachedThumbnail>(cacheSizeKb) {
            @Override
            protected int sizeOf(Integer key, CachedThumbnail value) {
                return sizeOfThumbnail(key, value);
            }
            
            @Override
            protected void entryRemoved(boolean evicted, Integer key, CachedThumbnail oldValue,
                    CachedThumbnail newValue) {
                onThumbnailRemoved(evicted, key, oldValue, newValue);
            }
            
            // Sizes an entry by its bitmap's byte count in kilobytes, matching the unit of
            // cacheSizeKb. Example: a 200x200 ARGB_8888 bitmap is 160000 bytes, so it counts as
            // 156.
            protected int sizeOfThumbnail(Integer key, CachedThumbnail value) {
                return value.bitmap.getByteCount() / 1024;
            }
            
            // Called on eviction, removal, replacement and evictAll alike; each time, the old
            // bitmap is recycled and its reference dropped, so no view may keep drawing a bitmap
            // after its entry leaves the cache.
            protected void onThumbnailRemoved(boolean evicted, Integer key, CachedThumbnail oldValue,
                    CachedThumbnail newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                if (oldValue != null) {
                    oldValue.bitmap.recycle();
                    oldValue.bitmap = null;
                    evictCount += 1;
                }
            }
        };
        // The animations keep their end state through fillAfter and, being static, are shared with
        // any other instance.
        showAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.image_show_title);
        hideAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.image_hide_title);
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

        selectionMap = new HashMap<>();

        loadingBar = (ProgressBar) getActivity().findViewById(R.id.loadingBar_video);
        
        gridView = (StickyGridHeadersGridView) getActivity().findViewById(R.id.video_wall);
        resources = getResources();
        // One worker thread, so loads and deletes run one after another in the order they are
        // submitted.
        executor = Executors.newSingleThreadExecutor();
        thumbnailLoader = PhotoLoader.getInstance();
        thumbnailLoader.start();
        // Create an ArrayAdapter using the string array and a default spinner
        // layout
        spinnerAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, tabTitles);
        // Specify the layout to use when the list of choices appears
        spinnerAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gridView.setVisibility(View.VISIBLE);
        
        // Only one load is submitted here; onStart submits it again only when onStop cancelled it.
        if (loadTask == null && !executor.isShutdown()) {
            loadTask = executor.submit(new LoadVideosTask(), null);
        }
        
        loadingBar.setVisibility(View.VISIBLE);
        // In mode 1, a tap opens PbVideoActivity at the tapped position once the controller
        // reports playback support; in mode 2, a tap toggles selection.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                if (selectMode == 1) {
                    if (clickEnabled) {
                        clickEnabled = false;
                        if(!controller.isVideoPlaybackSupported()){
                            Toast.makeText(getActivity(), R.string.gallery_view_video_not_supported, Toast.LENGTH_SHORT).show();
                            clickEnabled = true;
                            return;
                        }
                        Intent intent = new Intent();
                        // Thumbnail loading is stopped before the player starts; onStart restarts
                        // it when this screen comes back.
                        thumbnailLoader.stop();
                        intent.putExtra("curIndex", position);
                        intent.setClass(getActivity(),PbVideoActivity.class);
                        startActivity(intent);
                        clickEnabled = true;
                    }
                } else {
                    toggleSelection(view, position);
                }
            }
        });
        // In mode 1, a long press enters mode 2 and shows the bar with the current counts; in
        // either mode it then toggles the pressed cell. Returning true consumes the press, so no
        // item click follows.
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if (selectMode == 1) {
                    selectMode = 2;
                    bottomBar.setVisibility(View.VISIBLE);
                    bottomBar.setAnimation(showAnimation);
                    cancelButton.setVisibility(View.VISIBLE);
                    cancelText.setVisibility(View.VISIBLE);
                    selectAllButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.VISIBLE);
                    String formatString = resources.getString(R.string.gallery_selection_count);
                    String title = formatString
                            .replace("$1$", String.valueOf(selectedItems.size()))
                            .replace("$2$", String.valueOf(videos.size()));
                    selectedCountText.setText(title);
                }
                toggleSelection(view, position);
                return true;
            }
        });
    
        selectedItems = new ArrayList<>();
        downloadItems = new LinkedList<>();
        uris = new ArrayList<>();
       
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Cancel leaves selection mode: resetSelection clears the data and the icons, and the bar,
        // cancel button and title are hidden here.
        case R.id.rel_preview_cancel:
            resetSelection();
            cancelText.setVisibility(View.GONE);
            selectedCountText.setText("");
            bottomBar.setAnimation(hideAnimation);
            bottomBar.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            selectAllButton.setBackgroundResource(R.mipmap.moment_no_choice);
            break;
        case R.id.ib_select_all:
            if (selectMode == 1) {
                selectMode = 2;
            }

            // Select-all toggles between every video selected and none, rebuilding selectedItems
            // and selectionMap from videos. The adapter is then notified so it redraws cells from
            // the shared selectedItems, since this path does not touch cell views itself.
            if (!allSelected) {
                if (selectedItems != null) {
                    selectedItems.clear();
                }
                selectedItems.addAll(videos);
                if (selectionMap != null) {
                    selectionMap.clear();
                }
                for (int i = 0; i < videos.size(); i++) {
                    selectionMap.put(videos.get(i).a(), true);
                }
                allSelected = true;
                bottomBar.setVisibility(View.VISIBLE);
                bottomBar.setAnimation(showAnimation);
                selectAllButton.setBackgroundResource(R.mipmap.moment_all_choice);
            } else {
                if (allSelected) {
                    if (selectedItems != null) {
                        selectedItems.clear();
                    }
                    if (selectionMap != null) {
                        selectionMap.clear();
                    }
                    bottomBar.setAnimation(hideAnimation);
                    bottomBar.setVisibility(View.GONE);
                    allSelected = false;
                    selectAllButton.setBackgroundResource(R.mipmap.moment_no_choice);
                }
            }
            String formatString = resources.getString(R.string.gallery_selection_count);
            String title = formatString
                    .replace("$1$", String.valueOf(selectedItems.size()))
                    .replace("$2$", String.valueOf(videos.size()));
            selectedCountText.setText(title);

            adapter.notifyDataSetChanged();
            cancelButton.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.VISIBLE);
            break;
        case R.id.btn_delete:
            // Delete needs at least one selected file; with none, a toast is shown and nothing
            // else changes.
            if (selectedItems.isEmpty()) {
                Toast.makeText(getActivity(), R.string.gallery_no_file_selected,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            pendingOperation = PENDING_DELETE;
            String videoDeleteMsg = resources.getString(R.string.gallery_delete_files);
            // $1$ in the message becomes the number of selected files.
            String deleteMessage = videoDeleteMsg.replace("$1$", String.valueOf(selectedItems.size()));
            
            deleteDialog = new CustomDialog(getActivity(), R.style.MyDialogs);
            deleteDialog.setCanceledOnTouchOutside(false);
            View deleteDialogView = deleteDialog.setContentLayout(R.layout.dialog_img_delete,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ((TextView) deleteDialogView.findViewById(R.id.tv_delete_num))
                    .setText(deleteMessage);

            LinearLayout cancel = (LinearLayout) deleteDialogView
                    .findViewById(R.id.ll_preview_del_cancel);
            LinearLayout confirm = (LinearLayout) deleteDialogView
                    .findViewById(R.id.ll_preview_del_sure);
            
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                    deleteProgressDialog = new LoadingDialog(getActivity(),R.style.MyDialogs);
                    deleteProgressDialog.setCanceledOnTouchOutside(false);
                    deleteProgressDialog.setContentLayout(R.layout.dialog_delete_progress, ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The delete waits behind any load still queued on the executor, and its
                    // outcome reaches handler as MSG_DELETE_MULTI_DONE.
                    executor.submit(new DeleteTask(), null);
                }
            });
            break;
        case R.id.btn_download:
            if (selectedItems.isEmpty()) {
                Toast.makeText(getActivity(), R.string.gallery_no_file_selected,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            pendingOperation = PENDING_DOWNLOAD;
            long totalSize = 0;
            // Adds up f() over the selection; the free space must be greater than this sum, so an
            // exact fit is refused.
            for (int i = 0; i < selectedItems.size(); i++) {
                totalSize += selectedItems.get(i).f();
            }
            if (StorageUtil.getAvailableSpace() <= totalSize) {
                Toast.makeText(getActivity(), R.string.dialog_card_full,
                        Toast.LENGTH_LONG).show();
                pendingOperation = PENDING_NOTHING;
                break;
            }
            // The time estimate counts one second per whole mebibyte of the sum. Example:
            // 157286400 gives 150, so 2 minutes and 30 seconds; a sum under 1 MiB shows 0 and 0.
            long minutes = (totalSize / 1024 / 1024) / 60;
            long second = (totalSize / 1024 / 1024) % 60;
            String videoDownloadMsg = resources
                    .getString(R.string.gallery_download_with_vid_msg);
            String downloadMessage = videoDownloadMsg
                    .replace("$1$", String.valueOf(selectedItems.size()))
                    .replace("$3$", String.valueOf(second))
                    .replace("$2$", String.valueOf(minutes));
            downloadDialog = new CustomDialog(getActivity(), R.style.MyDialogs);
            downloadDialog.setCanceledOnTouchOutside(false);
            View downloadDialogView = downloadDialog.setContentLayout(R.layout.dialog_img_download,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            ((TextView) downloadDialogView.findViewById(R.id.tv_download_num))
                    .setText(downloadMessage);
            LinearLayout cancelD = (LinearLayout) downloadDialogView.findViewById(R.id.ll_img_download_cancel);
            LinearLayout confirmD = (LinearLayout) downloadDialogView.findViewById(R.id.ll_img_download_sure);
            
            cancelD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadDialog.dismiss();
                }
            });
            confirmD.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    downloadDialog.dismiss();
                    // The selection is copied into downloadItems because resetSelection empties
                    // selectedItems right after; downloadItems is cleared first so only this
                    // selection goes in.
                    downloadItems.clear();
                    for(int i =0;i<selectedItems.size();i++){
                        downloadItems.addLast(selectedItems.get(i));
                    }
                    // resetSelection leaves pendingOperation alone, so it stays PENDING_DOWNLOAD
                    // and the handler's download cases still act on the result.
                    new PhotoDownloader(getActivity(), downloadItems).start();
                    resetSelection();
                } 
            });
            break;
        default:
            break;
        }
    }

    /**
     * A new adapter is built with the new width, and its data is marked invalid so cells are laid
     * out again at the new size.
     */
    public void onConfigurationChanged (Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        displayWidth = dm.widthPixels;
        
        adapter = new PhotoGridAdapter(getActivity(), handler, videos, displayWidth, imageCache, selectedItems, dateGroups, gridView);
        adapter.setRefresh(true);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetInvalidated();
    }
    /**
     * Keeps the screen on and goes fullscreen each time the view is made; inflating with a null
     * parent means the layout root's own layout params are not applied.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle bundle) {
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return inflater.inflate(com.garnevan.simtooxt200.R.layout.fragment_video, null);
    }
    public void onDestroy(){
        super.onDestroy();
        // Cancelling with true interrupts a running task. The executor then gets one second to
        // finish before shutdownNow, and if the wait is interrupted, shutdown is forced and the
        // thread's interrupt flag is set again.
        if (loadTask != null && !loadTask.isDone())
            loadTask.cancel(true);
        if (backgroundTask != null && !backgroundTask.isDone())
            backgroundTask.cancel(true);
        executor.shutdown();
        try {
            if (!executor.awaitTermination(1, TimeUnit.SECONDS)) {
                executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            executor.shutdownNow();
            Thread.currentThread().interrupt();
        }
        thumbnailLoader.stop();
    }
    
    public void onPause(){
        super.onPause();
        
    }
    
    /**
     * The list is taken back from GlobalInfo, where other screens may have changed it, and
     * redrawn only once an adapter exists; before that the load task is still filling it.
     */
    public void onResume(){
        super.onResume();
        ExitApp.getInstance().addActivity(getActivity());
        GlobalInfo.getInstance().setActivity(getActivity());
        if (adapter != null) {
            videos = GlobalInfo.getInstance().getFileList();
        }
        if ((videos != null) && (adapter!= null)) {
            buildDateGroups();
            adapter.setRefresh(true);
            adapter.notifyDataSetChanged();
            gridView.invalidate();
        }
        
    }
    
    public void onStart(){
        super.onStart();
        // Started on every start, because onStop and a tap on a video stop it.
        thumbnailLoader.start();
        // onStop shuts the executor down when the app went to the background; a new one takes
        // the later tasks, and a load cancelled there runs again.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
            if (loadTask != null && loadTask.isCancelled())
                loadTask = executor.submit(new LoadVideosTask(), null);
        }
    }
    
    public void onStop(){
        super.onStop();
        // Teardown runs only when the whole app goes to the background, not when another screen of
        // the app covers this one; it then matches onDestroy, and onStart rebuilds the executor.
        if(StorageUtil.isAppInBackground(getActivity())){
            if (loadTask != null && !loadTask.isDone())
                loadTask.cancel(true);
            if (backgroundTask != null && !backgroundTask.isDone())
                backgroundTask.cancel(true);
            executor.shutdown();
            try {
                if (!executor.awaitTermination(1, TimeUnit.SECONDS)) {
                    executor.shutdownNow();
                }
            } catch (InterruptedException e) {
                executor.shutdownNow();
                Thread.currentThread().interrupt();
            }
            thumbnailLoader.stop();
        }
    }
}
