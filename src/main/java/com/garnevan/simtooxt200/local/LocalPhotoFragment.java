/*
 * Lists the photos found in two external-storage folders in a grid with sticky per-day headers,
 * and lets the user select and delete them. loadData scans the folders off the main thread,
 * refills the static photoPaths list, builds one DateGroup per path in assignDateSections and
 * hands both lists to a new LocalMediaAdapter. Taps, long presses and the activity's bottom-bar
 * buttons keep three selection records in step, all keyed by grid position: checkedStates, the
 * adapter's static checked map and the grid's own checked items. DeleteFilesTask deletes the
 * chosen files and then their paths, after which sections are rebuilt and the adapter is notified.
 */
package com.garnevan.simtooxt200.local;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.garnevan.simtooxt200.utils.PhotoUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class LocalPhotoFragment extends BaseLocalFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	//图片List集合
	public static List<String> photoPaths = new ArrayList<String>();
	private StickyGridHeadersGridView photoGridView;
	private ProgressBar loadingBar;
	/**
	 * Holds selected positions only: checking puts true, unchecking removes the key, and delete
	 * collects every position that has a key. The same map object is given to the adapter.
	 */
	private HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
	// 屏幕宽度
	private int screenWidth;
	// 按日分组的图片List
	private List<DateGroup> dateItems = new ArrayList<DateGroup>();
	// 日期段
	private Map<String, Integer> dateSectionIds = new HashMap<String, Integer>();
	/**
	 * Static, so ids keep rising across fragment instances, while dateSectionIds belongs to one
	 * instance and is never cleared, so a day once seen keeps its id through reloads.
	 */
	private static int nextSectionId = 1;
	// 删除的时候 进度对话框
	private ProgressDialog progressDialog=null;
	// 底部的布局
	private FrameLayout bottomBar;
	// 取消选择布局
	private RelativeLayout cancelBar;
	/**
	 * Both views come from the activity layout, not rootView; selectAllView's text flips between
	 * select-all and select-none together with selectAllMode.
	 */
	private TextView selectedCountView, selectAllView;
	// 选中的图片数量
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
	 *
	 */

	public class ModifiedTimeComparator implements Comparator {
		/**
		 * Raw Comparator: the arguments are cast to File, so it only fits File arrays such as the
		 * one scanDirectory sorts.
		 */
		@Override
		public int compare(Object object1, Object object2) {// 实现接口中的方法
			return compareByModified((File) object1, (File) object2);
		}

		public int compareByModified(final File file1, final File file2) {
			// Newer files sort first: with times 200 and 100 the 200 file comes first. Ties return
			// 0.
			return Long.compare(file2.lastModified(), file1.lastModified());
		}
	}
	/**
	 * scanDirectory(根据日期降序排列获得某路径下显示的图片)
	 */
	private ArrayList<String> scanDirectory(File dir, ArrayList<String> photoList) {
		// A missing folder is created; listFiles still returns null if the path is not a readable
		// directory, and then nothing is added.
		if (!dir.exists()){
			dir.mkdirs();
		}
		File[] files = dir.listFiles();
		if (files != null) {
			// Sorting is per folder, so with two scans the list holds the first folder's files
			// newest-first followed by the second folder's, not one merged order.
			Arrays.sort(files, new ModifiedTimeComparator());
			for (File f : files) {
				// Suffixes are matched exactly: "a.jpg" and "a.JPG" pass, but "a.Jpg" or "a.jpeg"
				// do not, and subfolders are skipped.
				if (f.getPath().endsWith(".jpg")
						|| f.getPath().endsWith(".png")
						|| f.getPath().endsWith(".JPG")
						|| f.getPath().endsWith(".PNG")) {
					photoList.add(f.getPath());
				}
			}
			Log.d("筛选","====="+photoList.size());
		}
		// The list passed in is returned after appending, which is why loadData can ignore the
		// return value.
		return photoList;
	}
	/**
	 * assignDateSections(划分日期范围)
	 */
	private void assignDateSections() {
		// The list is cleared rather than replaced because the adapter holds this same object; one
		// DateGroup per path in photoPaths order keeps dateItems index i matched to photoPaths
		// index i.
		dateItems.clear();
		for (int i = 0; i < photoPaths.size(); i++) {
			String path = photoPaths.get(i);
			long lastModified = new File(path).lastModified();
			// The key keeps only year, month and day in the default time zone, so files changed
			// hours apart on the same local day share a section.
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
			// spinner cannot be cancelled by the user and stays until onPostExecute.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("正在删除.");
			progressDialog.show();
		}

		@Override
		protected List<String> doInBackground(List<String>... params) {
			// The boolean from delete is ignored and the whole input list is returned, so each
			// path given is dropped from photoPaths whether or not its file went away.
			for (String path : params[0]) {
				new File(path).delete();
			}
			return params[0];
		}

		@Override
		protected void onPostExecute(List<String> result) {
			super.onPostExecute(result);
			// The list the grid reads is changed here, on the main thread. Removal is by value, so
			// later items move down; the caller has already cleared the selection.
			photoPaths.removeAll(result);
			// 回到初始状态
			assignDateSections();
			// The confirm handler has already set selectedCount to 0, so this hides the bottom bar
			// and makes the adapter redraw the shorter list with its new sections.
			updateSelectionUi();
			progressDialog.cancel();
		}
	}

	/**
	 * loadData(加载图片)
	 */
	@Override
	@SuppressLint("StaticFieldLeak")
	public void loadData() {
		// Only the folder scan runs in the background; views and the shared lists are touched in
		// onPostExecute on the main thread.
		new AsyncTask<Void, Void, ArrayList<String>>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected ArrayList<String> doInBackground(Void... parms) {
				ArrayList<String> photoList = new ArrayList<String>();
				// Both folders sit under the external storage root, and the scan order puts the
				// first folder's photos before the second's.
				String picturesPath = Environment.getExternalStorageDirectory()
						.toString() + "/Pictures/时光空中相机/";
				String appFolderPath = Environment.getExternalStorageDirectory()
						.toString() + "/时光空中相机/时光空中相机/";
				// 扫描文件夹
				scanDirectory(new File(picturesPath), photoList);
				scanDirectory(new File(appFolderPath), photoList);
				return photoList;
			}
			@Override
			protected void onPostExecute(ArrayList<String> photoList) {
				// When the fragment is detached or its activity is finishing, the result is
				// dropped and photoPaths and the adapter stay as they were.
				if (getActivity() != null && !getActivity().isFinishing()) {
					photoPaths.clear();
					photoPaths.addAll(photoList);
					assignDateSections();
					loadingBar.setVisibility(View.GONE);
					// Each load builds a new adapter bound to the same checkedStates, photoPaths
					// and dateItems objects, so later in-place changes to them appear after
					// notifyDataSetChanged; screenWidth was set in createView before loadData ran.
					adapter = new LocalMediaAdapter(getActivity(), checkedStates,photoPaths, dateItems, screenWidth);
					photoGridView.setAdapter(adapter);
					Log.d("编辑","4444444");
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
   		// The inflated view is kept and reused; onDestroyView detaches it from its old parent so
   		// it can be returned here again.
   		if (rootView == null) {
   			rootView = View.inflate(context, R.layout.local_photo, null);
   		}
		// 获取当前屏宽
		DisplayMetrics dm = new DisplayMetrics();
		// The width is read before loadData so the adapter created after the scan gets the current
		// value.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
   		photoGridView = (StickyGridHeadersGridView) rootView.findViewById(R.id.gridView_photo);
   		loadingBar = (ProgressBar) rootView.findViewById(R.id.local_photo_bar);

		photoGridView.setOnItemLongClickListener(this);
		photoGridView.setOnItemClickListener(this);
		// These controls are looked up in the hosting activity, so that activity's layout must
		// contain these ids before the listeners below are set.
		bottomBar = (FrameLayout) getActivity().findViewById(R.id.local_album_bottom);
		cancelBar = (RelativeLayout) getActivity().findViewById(R.id.local_album_cancel);
		selectedCountView = (TextView)getActivity().findViewById(R.id.tv_local_number_selected);
		selectAllView = (TextView) getActivity().findViewById(R.id.tv_local_select_all);
		deleteButton = (ImageButton) getActivity().findViewById(R.id.btn_local_delete);
		cancelBar.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		selectAllView.setOnClickListener(this);
		// 显示加载进度条
		loadingBar.setVisibility(View.VISIBLE);
		// 加载图片
		loadData();
		return rootView;
	}
	/*
	 * 重新获取图片并更新gridView
	 */
	public void refreshPhotos() {
		// Swaps the static field for a new list and passes that list to the adapter; adapter is
		// dereferenced, so this must run only after loadData has finished. checkedStates is left
		// unchanged.
		ArrayList<String> freshPhoto = PhotoUtils.getPhotoPaths();
		photoPaths = freshPhoto;
		// 重新划分日期段
		assignDateSections();
		adapter.updateData(freshPhoto, dateItems);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_local_delete:
				// A path is deleted when checkedStates has its position as a key; since unchecking
				// removes keys, this is the checked set.
				final List<String> toDelete = new ArrayList<String>();
				for (int i = 0; i < photoPaths.size(); i++)
					if (checkedStates.containsKey(i))
						toDelete.add(photoPaths.get(i));
				if (toDelete.size() > 0) {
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
				// updateSelectionUi then redraws.
				inSelectionMode = false;
				bottomBar.setVisibility(View.GONE);
				adapter.setSelectionMode(false);
				checkedStates.clear();
				selectedCount = 0;
				updateSelectionUi();
				break;
			case R.id.tv_local_select_all:
				// Select-all marks every position in all three records and sets the count to the
				// list size, e.g. 5 photos give selectedCount 5.
				if (selectAllMode) {
					selectAllView.setText(R.string.select_no);
					for (int i = 0; i < photoPaths.size(); i++) {
						LocalMediaAdapter.getCheckedStates().put(i, true);
						photoGridView.setItemChecked(i, true);
						checkedStates.put(i, true);
					}
					selectAllMode = false;
					selectedCount = photoPaths.size();
				} else {
					selectAllView.setText(R.string.select_all);
					for (int i = 0; i < photoPaths.size(); i++) {
						if (LocalMediaAdapter.getCheckedStates().get(i)) {
							LocalMediaAdapter.getCheckedStates().put(i, false);
							photoGridView.setItemChecked(i, false);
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
	public void onDestroy() {
		super.onDestroy();
		Log.d("编辑","66666");
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			// A view cannot have two parents, so the cached root is removed here for createView to
			// hand it back later.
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
			LocalMediaAdapter.getCheckedStates().put(position,holder.checkBox.isChecked());
			if (holder.checkBox.isChecked()) {
				selectedCount++;
				photoGridView.setItemChecked(position, true);
				checkedStates.put(position, true);
				// Reaching the list size switches the select-all control to clearing, e.g. with 3
				// photos and 2 checked, the third check makes selectedCount 3.
				if(selectedCount==photoPaths.size()){
					selectAllMode = false;
					selectAllView.setText(R.string.select_no);
				}
			} else {
				selectedCount--;
				photoGridView.setItemChecked(position, false);
				checkedStates.put(position, false);
				// The key is removed right after being set false, so the unchecked position drops
				// out of the set used for deletion.
				checkedStates.remove(position);
				if(selectedCount<photoPaths.size()){
					selectAllMode=true;
					selectAllView.setText(R.string.select_all);
				}
			}
			updateSelectionUi();
		} else {
			// Outside selection mode the grid position goes to the image pager as the "position"
			// extra.
			Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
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
		LocalMediaAdapter.getCheckedStates().put(position,holder.checkBox.isChecked());
		if (holder.checkBox.isChecked()) {
			selectedCount++;
			photoGridView.setItemChecked(position, true);
			checkedStates.put(position, true);
			if(selectedCount==photoPaths.size()){
				selectAllMode = false;
				selectAllView.setText(R.string.select_no);
			}
		} else {
			selectedCount--;
			photoGridView.setItemChecked(position, false);
			checkedStates.put(position, false);
			checkedStates.remove(position);
			if(selectedCount<photoPaths.size()){
				selectAllMode=true;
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
		selectedCountView.setText("已选择： " + selectedCount + "项");
	}
	  @Override
	  public void onResume() {
		    super.onResume();
		  Log.d("编辑","555555");
		  // Sections are rebuilt on each resume so headers follow current file times; the adapter
		  // check skips this until the first load has finished.
		  if (photoPaths != null && adapter != null) {
			  assignDateSections();
			  adapter.notifyDataSetChanged();
		  }
	  }
}
