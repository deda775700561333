/*
 * Lists the videos found in one external-storage folder in a grid with sticky per-day headers, and
 * lets the user select and delete them. loadData scans that folder off the main thread, refills
 * the static videoPaths list, builds one DateGroup per path in assignDateSections and hands both
 * lists to a new LocalMediaAdapter. Grid taps, long presses and the activity's bottom-bar buttons
 * keep three selection records in step, all keyed by grid position: checkedStates, the adapter's
 * static checked map and the grid's own checked items. DeleteFilesTask deletes the chosen files in
 * the background, then removes their paths, rebuilds sections and refreshes the grid.
 */
package com.garnevan.simtooxt200.local;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garnevan.simtooxt200.R;
import com.garnevan.simtooxt200.camera.model.DateGroup;
import com.garnevan.simtooxt200.camera.dialog.CustomDialog;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * It inflates the same local_photo layout and looks up the same activity control ids as the photo
 * list, so both read the same bottom bar, count text and delete button.
 */
public class LocalVideoFragment extends BaseLocalFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    //视频List集合
    public static List<String> videoPaths = new ArrayList<String>();
    private StickyGridHeadersGridView gridView;
    private ProgressBar loadingBar;
    /**
     * Holds selected positions only: checking puts true, unchecking removes the key, and the
     * delete handler collects every position that has a key. The adapter receives this same map
     * object.
     */
    private HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
    // 屏幕宽度
    private int screenWidth;
    // 按日分组的视频List
    private List<DateGroup> dateItems = new ArrayList<DateGroup>();
    // 日期段
    private Map<String, Integer> dateSectionIds = new HashMap<String, Integer>();
    /**
     * Static, so ids keep rising across fragment instances, while dateSectionIds belongs to one
     * instance and is never cleared; a day once seen keeps its id through every rebuild.
     */
    private static int nextSectionId = 1;
    // 删除的时候 进度对话框
    private ProgressDialog progressDialog = null;
    // 底部的布局
    private FrameLayout bottomBar;
    // 取消选择布局
    private RelativeLayout cancelBar;
    /**
     * Both views come from the hosting activity, not rootView; selectAllView's text flips between
     * select-all and select-none together with selectAllMode.
     */
    private TextView selectedCountView, selectAllView;
    // 选中的视频数量
    private int selectedCount;
    // 适配器
    private LocalMediaAdapter adapter;
    // 全选
    private boolean selectAllMode = true;
    // 选择模式状态
    private boolean inSelectionMode = false;
    // 删除按钮
    private ImageButton deleteButton;
    // 删除确认对话框
    private CustomDialog deleteDialog;
    // 缓存的根View
    private View rootView;

    /**
     * 按修改日期降序排列
     */

    public class ModifiedTimeComparator implements Comparator {
        /**
         * Raw Comparator: both arguments are cast to File, so it only fits File arrays such as the
         * one scanDirectory sorts.
         */
        @Override
        public int compare(Object object1, Object object2) {// 实现接口中的方法
            return compareByModified((File) object1, (File) object2);
        }

        public int compareByModified(final File file1, final File file2) {
            // A later modification time sorts first; ties return 0.
            return Long.compare(file2.lastModified(), file1.lastModified());
        }
    }

    /**
     * scanDirectory(根据日期降序排列获得某路径下显示的视频)
     */
    private ArrayList<String> scanDirectory(File dir, ArrayList<String> videoList) {
        // A missing folder is created; listFiles can still return null when the path is not a
        // readable directory, and then the list is returned unchanged.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File[] files = dir.listFiles();
        if (files != null) {
            // Newest files come first within this folder; with only one folder scanned, that is
            // the order of the whole list.
            Arrays.sort(files, new ModifiedTimeComparator());
            for (File f : files) {
                // Suffixes are matched exactly: "a.mp4" and "a.MOV" pass, while "a.Mp4", "a.m4v"
                // and subfolders are skipped.
                if (f.getPath().endsWith(".mp4")
                        || f.getPath().endsWith(".MP4")
                        || f.getPath().endsWith(".mov")
                        || f.getPath().endsWith(".MOV")) {
                    videoList.add(f.getPath());
                }
            }
        }
        // The list passed in is returned after appending, which is why loadData can ignore the
        // return value.
        return videoList;
    }

    /**
     * assignDateSections(划分日期范围)
     */
    private void assignDateSections() {
        // The list is cleared rather than replaced because the adapter holds this same object;
        // building one DateGroup per path in videoPaths order keeps dateItems index i matched to
        // videoPaths index i.
        dateItems.clear();
        for (int i = 0; i < videoPaths.size(); i++) {
            String path = videoPaths.get(i);
            long lastModified = new File(path).lastModified();
            // A new formatter per path; the key keeps year, month and day in the default time
            // zone, so two videos changed hours apart on the same local day share one section.
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy/MM/dd");
            String day = dayFormat.format(lastModified);
            DateGroup dateItem = new DateGroup(day);
            dateItems.add(dateItem);
        }
        ListIterator<DateGroup> iterator = dateItems.listIterator();
        while (iterator.hasNext()) {
            DateGroup date = iterator.next();
            String dateKey = date.getDate();
            // Example with an empty map and nextSectionId 1: days A, A, B get ids 1, 1, 2 and the
            // counter ends at 3; a later rebuild with days B, C gives 2 and 3.
            if (!dateSectionIds.containsKey(dateKey)) {
                date.setSectionId(nextSectionId);
                dateSectionIds.put(dateKey, nextSectionId);
                nextSectionId++;
            } else {
                date.setSectionId(dateSectionIds.get(dateKey));
            }
        }
    }

    // 删除文件需要 异步加载弹出等待框
    class DeleteFilesTask extends AsyncTask<List<String>, Void, List<String>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // getActivity() is used, so the task must start while the fragment is attached; the
            // spinner cannot be cancelled by the user and stays until onPostExecute cancels it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("正在删除.");
            progressDialog.show();
        }

        @Override
        protected List<String> doInBackground(List<String>... params) {
            for (String path : params[0]) {
                // The boolean from delete is ignored and the whole input list is returned, so each
                // given path leaves videoPaths whether or not its file was removed.
                new File(path).delete();
            }
            return params[0];
        }

        @Override
        protected void onPostExecute(List<String> result) {
            super.onPostExecute(result);
            // The list the grid reads is changed here, on the main thread. Removal is by path, so
            // the remaining items shift to lower positions.
            videoPaths.removeAll(result);
            // 回到初始状态
            assignDateSections();
            // The confirm handler has already set selectedCount to 0, so this hides the bottom bar
            // and makes the adapter redraw the shorter list and its new sections.
            updateSelectionUi();
            // The dialog is closed last, after the list and sections are updated, so the user
            // cannot act on the grid while it still shows removed items.
            progressDialog.cancel();
        }
    }

    /**
     * loadData(加载视频)
     */
    @Override
    @SuppressLint("StaticFieldLeak")
    public void loadData() {
        // Only the folder scan runs in the background; the shared lists and views change in
        // onPostExecute on the main thread.
        new AsyncTask<Void, Void, ArrayList<String>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ArrayList<String> doInBackground(Void... parms) {
                ArrayList<String> videoList = new ArrayList<String>();
                // A single folder under the external storage root is scanned; the variable name
                // aside, it is searched for video suffixes only.
                String picturesPath = Environment.getExternalStorageDirectory()
                        .toString() + "/Pictures/时光空中相机/";

                // 扫描文件夹
                scanDirectory(new File(picturesPath), videoList);
                return videoList;
            }

            @Override
            protected void onPostExecute(ArrayList<String> videoList) {
                // When the fragment is detached or its activity is finishing, the scan result is
                // dropped and videoPaths and the adapter stay as they were.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    videoPaths.clear();
                    videoPaths.addAll(videoList);
                    assignDateSections();
                    loadingBar.setVisibility(View.GONE);
                    // Each load builds a new adapter bound to the same checkedStates, videoPaths
                    // and dateItems objects, so later in-place changes to them show after
                    // notifyDataSetChanged; screenWidth is already set by createView.
                    adapter = new LocalMediaAdapter(getActivity(), checkedStates, videoPaths, dateItems, screenWidth);
                    gridView.setAdapter(adapter);
                }
            }
        }.execute();

    }

    @Override
    public View createView() {
        // 添加全屏 效果
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The inflated view is kept and reused across view recreation; onDestroyView detaches it
        // from its old parent so it can be returned here again.
        if (rootView == null) {
            rootView = View.inflate(context, R.layout.local_photo, null);
        }
        // 获取当前屏宽
        DisplayMetrics dm = new DisplayMetrics();
        // The width is read before loadData is called so the adapter built after the scan gets the
        // current value.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        gridView = (StickyGridHeadersGridView) rootView.findViewById(R.id.gridView_photo);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.local_photo_bar);

        gridView.setOnItemLongClickListener(this);
        gridView.setOnItemClickListener(this);
        // These controls are looked up in the hosting activity, so that activity's layout must
        // contain these ids before the listeners below are set.
        bottomBar = (FrameLayout) getActivity().findViewById(R.id.local_album_bottom);
        cancelBar = (RelativeLayout) getActivity().findViewById(R.id.local_album_cancel);
        selectedCountView = (TextView) getActivity().findViewById(R.id.tv_local_number_selected);
        selectAllView = (TextView) getActivity().findViewById(R.id.tv_local_select_all);
        deleteButton = (ImageButton) getActivity().findViewById(R.id.btn_local_delete);
        // The same fragment handles all three buttons; onClick tells them apart by view id.
        cancelBar.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        selectAllView.setOnClickListener(this);
        // 显示加载进度条
        loadingBar.setVisibility(View.VISIBLE);
        // 加载视频
        loadData();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_local_delete:
                final List<String> toDelete = new ArrayList<String>();
                // A path is chosen when checkedStates has its position as a key; since unchecking
                // removes keys, this is the checked set. The list is captured now, when the button
                // is pressed.
                for (int i = 0; i < videoPaths.size(); i++)
                    if (checkedStates.containsKey(i))
                        toDelete.add(videoPaths.get(i));
                if (toDelete.size() > 0) {
                    // A new confirmation dialog is built on each press; touching outside does not
                    // close it, only the two buttons inside do.
                    deleteDialog = new CustomDialog(getActivity(), R.style.MyDialogs);
                    deleteDialog.setCanceledOnTouchOutside(false);
                    View dialogView = deleteDialog.setContentLayout(R.layout.dialog_img_delete,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    LinearLayout sureDel = (LinearLayout) dialogView
                            .findViewById(R.id.ll_preview_del_sure);
                    LinearLayout cancelDel = (LinearLayout) dialogView
                            .findViewById(R.id.ll_preview_del_cancel);
                    cancelDel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteDialog.dismiss();
                        }
                    });
                    sureDel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The selection is reset at once, before the task ends, so no old
                            // positions remain in checkedStates when items shift down after
                            // removal.
                            deleteDialog.dismiss();
                            new DeleteFilesTask().execute(toDelete);
                            bottomBar.setVisibility(View.GONE);
                            inSelectionMode = false;
                            adapter.setSelectionMode(false);
                            checkedStates.clear();
                            selectedCount = 0;
                            updateSelectionUi();
                        }
                    });
                } else
                    Toast.makeText(getActivity(), "没有选择的图片", Toast.LENGTH_LONG).show();
                break;
            case R.id.local_album_cancel:
                // Cancel leaves selection mode and empties the fragment's map and count;
                // updateSelectionUi then hides the bar and redraws.
                inSelectionMode = false;
                bottomBar.setVisibility(View.GONE);
                adapter.setSelectionMode(false);
                checkedStates.clear();
                selectedCount = 0;
                updateSelectionUi();
                break;
            case R.id.tv_local_select_all:
                // Select-all marks every position in all three records and sets the count to the
                // list size, e.g. 4 videos give selectedCount 4.
                if (selectAllMode) {
                    selectAllView.setText(R.string.select_no);
                    for (int i = 0; i < videoPaths.size(); i++) {
                        LocalMediaAdapter.getCheckedStates().put(i, true);
                        gridView.setItemChecked(i, true);
                        checkedStates.put(i, true);
                    }
                    selectAllMode = false;
                    selectedCount = videoPaths.size();
                } else {
                    // Clearing walks the adapter's checked map by position and unchecks each
                    // marked entry in all three records, lowering the count once per entry.
                    selectAllView.setText(R.string.select_all);
                    for (int i = 0; i < videoPaths.size(); i++) {
                        if (LocalMediaAdapter.getCheckedStates().get(i)) {
                            LocalMediaAdapter.getCheckedStates().put(i, false);
                            gridView.setItemChecked(i, false);
                            checkedStates.put(i, false);
                            selectedCount--;
                            checkedStates.clear();
                        }
                    }
                    selectAllMode = true;
                }
                // Runs after either branch; when the count has reached 0 it also leaves selection
                // mode.
                updateSelectionUi();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            // A view cannot have two parents, so the cached root is removed here for createView to
            // hand it back on the next view creation.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In selection mode a tap toggles the item's checkbox; the item view's tag must be the
        // adapter's ViewHolder.
        if (inSelectionMode) {
            LocalMediaAdapter.ViewHolder holder = (LocalMediaAdapter.ViewHolder) view.getTag();
            holder.checkBox.toggle();
            // The adapter's map is reached through a static accessor on LocalMediaAdapter, not
            // through this fragment's adapter field, and is kept equal to the checkbox state.
            LocalMediaAdapter.getCheckedStates().put(position, holder.checkBox.isChecked());
            if (holder.checkBox.isChecked()) {
                selectedCount++;
                gridView.setItemChecked(position, true);
                checkedStates.put(position, true);
                // Reaching the list size switches the select-all control to clearing, e.g. with 3
                // videos and 2 checked, the third check makes selectedCount 3.
                if (selectedCount == videoPaths.size()) {
                    selectAllMode = false;
                    selectAllView.setText(R.string.select_no);
                }
            } else {
                selectedCount--;
                gridView.setItemChecked(position, false);
                checkedStates.put(position, false);
                // The key is removed right after being set false, so the unchecked position drops
                // out of the set the delete handler reads.
                checkedStates.remove(position);
                if (selectedCount < videoPaths.size()) {
                    selectAllMode = true;
                    selectAllView.setText(R.string.select_all);
                }
            }
            updateSelectionUi();
        } else {
            // Outside selection mode the grid position goes to the player as the "position" extra.
            Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press enters selection mode and toggles the pressed item like a tap does;
        // returning true consumes it so no item click follows the same press.
        inSelectionMode = true;
        bottomBar.setVisibility(View.VISIBLE);
        adapter.setSelectionMode(true);
        LocalMediaAdapter.ViewHolder holder = (LocalMediaAdapter.ViewHolder) view.getTag();
        holder.checkBox.toggle();
        LocalMediaAdapter.getCheckedStates().put(position, holder.checkBox.isChecked());
        if (holder.checkBox.isChecked()) {
            selectedCount++;
            gridView.setItemChecked(position, true);
            checkedStates.put(position, true);
            // Matching the list size after this check switches the select-all control to clearing.
            if (selectedCount == videoPaths.size()) {
                selectAllMode = false;
                selectAllView.setText(R.string.select_no);
            }
        } else {
            selectedCount--;
            gridView.setItemChecked(position, false);
            checkedStates.put(position, false);
            checkedStates.remove(position);
            // Any uncheck leaves fewer than all selected, so the control goes back to select-all.
            if (selectedCount < videoPaths.size()) {
                selectAllMode = true;
                selectAllView.setText(R.string.select_all);
            }
        }
        updateSelectionUi();
        return true;
    }

    private void updateSelectionUi() {
        // 如果只剩下0 退出删除模式
        if (selectedCount == 0) {
            inSelectionMode = false;
            bottomBar.setVisibility(View.GONE);
            adapter.setSelectionMode(false);
        }
        adapter.notifyDataSetChanged();
        // The count text shows the current selectedCount, including 0 after a delete or cancel.
        selectedCountView.setText("已选择： " + selectedCount + "项");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sections are rebuilt on each resume so headers follow current file times; the adapter
        // check skips this until the first load has finished.
        if (videoPaths != null && adapter != null) {
            assignDateSections();
            adapter.notifyDataSetChanged();
        }
    }
}
