/*
 * Shows the saved photos in a swipeable pager and acts on the photo on the current page: it can
 * delete it, open it in the editor, share it, or apply a filter. LocalPhotoFragment.photoPaths is
 * shared state. The adapter starts on that same list, and every action looks up its path by
 * currentPosition, which the scroll listener keeps up to date. A filter run decodes the photo at
 * half size and writes a JPEG copy beside it. It then lists the folder again, newest first, gives
 * that list to the adapter and jumps to the copy's page. onCreateView must run first, because it
 * creates the filter engine, binds the buttons and builds the pager.
 */
package com.garnevan.simtooxt200.local;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.meltavex.filter.FilterEngine;
import com.meltavex.filter.FilterType;
import com.garnevan.simtooxt200.PhotoView.PhotoView;
import com.garnevan.simtooxt200.R;
import com.garnevan.simtooxt200.camera.dialog.CustomDialog;
import com.garnevan.simtooxt200.util.DebugLog;
import com.garnevan.simtooxt200.util.PhotoStore;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import sharesdk.onekeyshare.OnekeyShare;
import sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * The host must give this fragment an arguments Bundle, since onCreateView reads its "position"
 * int (default 0) from getArguments() with no null check.
 */
public class ImageDetailFragment extends Fragment implements View.OnClickListener {
    /**
     * All four buttons are bound in bindViews and send their clicks to onClick, which tells them
     * apart by view id.
     */
    private ImageButton deleteButton, editButton, shareButton, beautyButton;
    /**
     * Index into LocalPhotoFragment.photoPaths of the photo on screen. It starts from the
     * "position" argument, the scroll listener then updates it, and deleting the last entry moves
     * it back by one.
     */
    private int currentPosition;
    private PhotoPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Display size in pixels, read from the display metrics in bindViews.
     */
    private int screenWidth;
    private int screenHeight;


    /**
     * The most recent decoded source and filter result, both set in applyFilter.
     */
    private Bitmap sourceBitmap;
    private Bitmap filteredBitmap;
    /**
     * Path of the most recent filtered copy. It is empty until applyFilter runs.
     */
    private String newBitmapPath = "";
    /**
     * Created in initFilter while the view is created, so applyFilter needs onCreateView to have
     * run first.
     */
    private FilterEngine filterEngine;

    private String defaultCode = "123456";

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int msgId = msg.what;
            switch (msgId) {
            }
        }
    };


    /**
     * Returns the first index whose entry contains imgPath as a substring, not an exact match, or
     * -1 when nothing matches. TextUtils.isEmpty also catches null, so a null or empty imgPath
     * returns -1 without scanning. Example: imgPath "/p/a.JPG" in list ["/p/b.jpg", "/p/a.JPG"]
     * gives 1.
     */
    private int findPagePosition(String imgPath, ArrayList<String> newDataList) {
        if (!TextUtils.isEmpty(imgPath)) {
            Log.d("meiyan", "4444784newDataList" + newDataList);
            for (int i = 0; i < newDataList.size(); i++) {
                if (newDataList.get(i).contains(imgPath)) {
                    return i;
                }
            }
        } else {
            Log.d("meiyan", "444442" + imgPath);
        }

        return -1;
    }


    /**
     * Writes the bitmap as a JPEG at quality 90, replacing any existing file. try-with-resources
     * closes the stream. Errors are only printed, so the caller gets no sign that the write
     * failed.
     */
    private void saveBitmap(String path, Bitmap bitmap) {
        File file = new File(path);
        if (file.exists())
            file.delete();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private ArrayList<String> listSavedPhotos() {
        // Fixed folder under external storage. It is created when missing, so the listing below
        // works on first use.
        String dir = Environment.getExternalStorageDirectory().toString() + "/Pictures/时光空中相机/";
        File parentPath = new File(dir);
        ArrayList<String> imagePaths = new ArrayList<>();
        if (!parentPath.exists())
            parentPath.mkdirs();
        // listFiles returns null when the path is not a readable directory, and the method then
        // returns an empty list.
        File[] paths = parentPath.listFiles();
        if (paths != null) {
            // Sorting before filtering means the returned paths follow modification time, newest
            // first.
            Arrays.sort(paths, new NewestFirstComparator());
            for (File childFile : paths) {
                // Only all-lowercase or all-uppercase extensions pass, so a name ending in ".Jpg"
                // is left out.
                if (childFile.getPath().endsWith(".jpg") || childFile.getPath().endsWith(".png")
                        || childFile.getPath().endsWith(".JPG") || childFile.getPath().endsWith(".PNG")
                        ) {
                    String path = childFile.getPath();
                    Log.d("Path", "路径" + path);
                    imagePaths.add(path);
                }
            }
        }
        return imagePaths;
    }

    /**
     * Starts the image editor on the current photo. The path comes from the shared list, not from
     * the adapter's list.
     */
    private void openEditor() {
        File outputFile = PhotoStore.createImageFile();
        // The editor opens the photo on the current page. outputFile's absolute path is passed as the
        // second path.
        String photoPath = LocalPhotoFragment.photoPaths.get(currentPosition);
        EditImageActivity.start(getActivity(), photoPath, outputFile.getAbsolutePath(), 9);
    }

    /**
     * Builds one page per path: an inflated layout holding a zoomable, rotatable PhotoView that
     * Glide fills. The page view itself is the key object ViewPager tracks.
     */
    private class PhotoPagerAdapter extends PagerAdapter {
        /**
         * The constructor keeps the list it is given by reference, so removals from
         * LocalPhotoFragment.photoPaths show up at the next notifyDataSetChanged.
         */
        public List<String> imagePaths;
        private LayoutInflater inflater;

        PhotoPagerAdapter(Context context, List<String> imagePaths) {
            inflater = LayoutInflater.from(context);
            Log.d("lists", "232");
            this.imagePaths = imagePaths;
        }

        /**
         * Swaps in a new list and refreshes. Because getItemPosition returns POSITION_NONE, every
         * page is rebuilt from the new list.
         */
        public void setImagePaths(ArrayList<String> imagePaths) {
            this.imagePaths = imagePaths;
            Log.d("lists", "lllllll");
            notifyDataSetChanged();
            Log.d("lists", "22222");
        }


        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.d("美颜", "1");
            Log.d("lists", "33333");
            // attachToRoot is false because container.addView below attaches the page.
            View imageLayout = inflater.inflate(R.layout.image_page_item, container, false);
            Log.d("美颜", "2");
            Log.d("lists", "4444");
            final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.photoView);
            Log.d("lists", "5555");
            Log.d("美颜", "3");


            imageView.enable();
            Log.d("美颜", "4");
            imageView.enableRotate();
            Log.d("美颜", "5");
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Log.d("美颜", "6");

            // The spinner stays visible until the Glide listener hides it on success or failure.
            final ProgressBar loadingBar = (ProgressBar) imageLayout.findViewById(R.id.loading);
            loadingBar.setVisibility(View.VISIBLE);
            Log.d("美颜", "7");

            // Hide the loading indicator once the image has loaded or failed
            Glide.with(getActivity()).load("file://" + imagePaths.get(position)).placeholder(R.mipmap.grid_pholder).listener(new RequestListener<String, GlideDrawable>() {

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    loadingBar.setVisibility(View.GONE);
                    Log.d("美颜", "9");
                    // Returning false lets Glide go on with its default handling and set the
                    // drawable into the PhotoView.
                    return false;
                }

                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    loadingBar.setVisibility(View.GONE);
                    Log.d("美颜", "8");
                    // Returning false here also keeps Glide's default failure handling.
                    return false;
                }
            }).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter().into(imageView);
            container.addView(imageLayout);
            Log.d("美颜", "10");
            // The returned view is the key that isViewFromObject and destroyItem receive later.
            return imageLayout;
        }


        /**
         * No adapter state is saved or restored, so pages are always rebuilt from the current
         * list.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager drop and recreate every page on notifyDataSetChanged.
            // This is needed because deleting or filtering shifts which path sits at each index.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    private void bindViews(View v) {
        // Display metrics give the screen size in pixels.
        DisplayMetrics mDm = getResources().getDisplayMetrics();
        screenWidth = mDm.widthPixels;
        screenHeight = mDm.heightPixels;
        deleteButton = (ImageButton) v.findViewById(R.id.local_photo_del);
        editButton = (ImageButton) v.findViewById(R.id.bianji);
        beautyButton = (ImageButton) v.findViewById(R.id.beauty);
        shareButton = (ImageButton) v.findViewById(R.id.local_photo_share);
        deleteButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        beautyButton.setOnClickListener(this);
    }

    /**
     * Opens the one-key share panel for the given image path. The customize callback attaches the
     * image path only for the seven platform names it checks, so other platforms get no image path
     * from it. Result callbacks show a toast for every platform except "Wechat" and
     * "WechatMoments", and log one line per named platform.
     */
    private void shareImage(final String imagePath) {
        // ShareSDK is initialized on every share call, so sharing does not depend on any earlier
        // setup.
        ShareSDK.initSDK(getActivity());
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if (platform.getName().equals("SinaWeibo")) {
                    paramsToShare.setImagePath(imagePath);
                } else if (platform.getName().equals("QQ")) {
                    paramsToShare.setImagePath(imagePath);
                } else if (platform.getName().equals("QZone")) {
                    paramsToShare.setImagePath(imagePath);
                } else if (platform.getName().equals("Wechat")) {
                    paramsToShare.setImagePath(imagePath);
                } else if (platform.getName().equals("WechatMoments")) {
                    paramsToShare.setImagePath(imagePath);
                } else if (platform.getName().equals("Facebook")) {
                    paramsToShare.setImagePath(imagePath);
                } else if (platform.getName().equals("Twitter")) {
                    paramsToShare.setImagePath(imagePath);
                }
            }
        });
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                // The empty branch skips the failure toast for the two Wechat platforms only.
                // Every other platform, named below or not, gets the toast.
                if (platform.getName().equals("Wechat") || platform.getName().equals("WechatMoments")) {
                } else {
                    Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
                }
                if (platform.getName().equals("SinaWeibo")) {
                    DebugLog.log("333", "SinaWeibo失败");
                } else if (platform.getName().equals("QQ")) {
                    DebugLog.log("333", "QQ失败");
                } else if (platform.getName().equals("QZone")) {
                    DebugLog.log("333", "QZone失败");
                } else if (platform.getName().equals("Wechat")) {
                    DebugLog.log("333", "Wechat失败");
                } else if (platform.getName().equals("WechatMoments")) {
                    DebugLog.log("333", "WechatMoments失败");
                } else if (platform.getName().equals("Facebook")) {
                    DebugLog.log("333", "Facebook失败");
                } else if (platform.getName().equals("Twitter")) {
                    DebugLog.log("333", "Twitter失败");
                }
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // As in onError, the success toast is left out for the two Wechat platforms.
                if (platform.getName().equals("Wechat") || platform.getName().equals("WechatMoments")) {
                } else {
                    Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
                }
                if (platform.getName().equals("SinaWeibo")) {
                    DebugLog.log("333", "SinaWeibo成功");
                } else if (platform.getName().equals("QQ")) {
                    DebugLog.log("333", "QQ成功");
                } else if (platform.getName().equals("QZone")) {
                    DebugLog.log("333", "QZone成功");
                } else if (platform.getName().equals("Wechat")) {
                    DebugLog.log("333", "Wechat成功");
                } else if (platform.getName().equals("WechatMoments")) {
                    DebugLog.log("333", "WechatMoments成功");
                } else if (platform.getName().equals("Facebook")) {
                    DebugLog.log("333", "Facebook成功");
                } else if (platform.getName().equals("Twitter")) {
                    DebugLog.log("333", "Twitter成功");
                }

            }

            @Override
            public void onCancel(Platform platform, int action) {
                // The cancel toast follows the same Wechat exclusion.
                if (platform.getName().equals("Wechat") || platform.getName().equals("WechatMoments")) {
                } else {
                    Toast.makeText(getActivity(), "取消分享", Toast.LENGTH_SHORT).show();
                }
                if (platform.getName().equals("SinaWeibo")) {
                    DebugLog.log("333", "SinaWeibo取消");
                } else if (platform.getName().equals("QQ")) {
                    DebugLog.log("333", "QQ取消");
                } else if (platform.getName().equals("QZone")) {
                    DebugLog.log("333", "QZone取消");
                } else if (platform.getName().equals("Wechat")) {
                    DebugLog.log("333", "Wechat取消");
                } else if (platform.getName().equals("WechatMoments")) {
                    DebugLog.log("333", "WechatMoments取消");
                } else if (platform.getName().equals("Facebook")) {
                    DebugLog.log("333", "Facebook取消");
                } else if (platform.getName().equals("Twitter")) {
                    DebugLog.log("333", "Twitter取消");
                }
            }
        });

        // The panel is shown on the host activity, and the callbacks above run later as the user
        // picks a platform.
        oks.show(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.image_detail_pager, container, false);
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // The filter engine must exist before any click can reach applyFilter.
        initFilter();
        bindViews(view);

        // Falls back to page 0 when the arguments have no "position".
        currentPosition = getArguments().getInt("position", 0);

        viewPager = (ViewPager) view.findViewById(R.id.pager);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Sets a 20 dp gap between pages, converted to pixels. For example, density 3.0 gives 60
        // px.
        int pageMargin = (int) (metrics.density * 20);
        viewPager.setPageMargin(pageMargin);
        // The adapter gets the shared static list itself, so deletions made through
        // LocalPhotoFragment.photoPaths reach the pager.
        pagerAdapter = new PhotoPagerAdapter(getActivity(), LocalPhotoFragment.photoPaths);
        viewPager.setAdapter(pagerAdapter);
        // Called after setAdapter, because before that there are no pages to select.
        viewPager.setCurrentItem(currentPosition);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the first page currently drawn. It follows the drag, and once the
                // pager settles it equals the page on screen, which is the page delete, edit,
                // share and filter act on.
                currentPosition = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return view;
    }

    public void initFilter() {
        // Uses the application context, so the fragment must be attached to an activity when this
        // runs.
        filterEngine = new FilterEngine(getActivity().getApplication());
    }

    /**
     * index selects an entry of FilterType.values(), and an index past the end throws
     * ArrayIndexOutOfBoundsException. The photo is decoded from the shared list at
     * currentPosition.
     */
    public void applyFilter(int index) {

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A sample size of 2 halves each dimension. For example, 4000x3000 decodes as 2000x1500, a
        // quarter of the pixels.
        opts.inSampleSize = 2;
        sourceBitmap = BitmapFactory.decodeFile(LocalPhotoFragment.photoPaths.get(currentPosition), opts);

        filteredBitmap = filterEngine.apply(sourceBitmap, FilterType.values()[index]);
        String photoPath = LocalPhotoFragment.photoPaths.get(currentPosition);
        Log.d("changeFilter", "changeFilter====" + photoPath);
        // The filtered copy is saved next to the original with an "n" suffix
        newBitmapPath = photoPath.substring(0, photoPath.length() - 4) + "n" + ".JPG";
        saveBitmap(newBitmapPath, filteredBitmap);
        // Reads the folder again after the write, so the list includes the new copy in
        // newest-first order.
        ArrayList<String> listNewPhotos = listSavedPhotos();
        pagerAdapter.setImagePaths(listNewPhotos);

        Log.d("meiyan", "newBitmapPath==" + newBitmapPath);

        // When the copy is not found (-1), the pager stays wherever the adapter reset left it.
        int newBitmapPage = findPagePosition(newBitmapPath, listNewPhotos);
        Log.d("meiyan", "newBitmapPage==" + newBitmapPage);
        if (newBitmapPage == -1) {
            Log.d("meiyan", "111111");
        } else {
            Log.d("meiyan", "222222" + newBitmapPage);
            viewPager.setCurrentItem(newBitmapPage);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.local_photo_del:
                // The dialog only confirms. Files are deleted in the "sure" listener, and touching
                // outside the dialog does not dismiss it.
                final CustomDialog dialog = new CustomDialog(getActivity(), R.style.MyDialogs);
                dialog.setCanceledOnTouchOutside(false);
                View dialogView = dialog.setContentLayout(R.layout.dialog_img_delete, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout sure = (LinearLayout) dialogView.findViewById(R.id.ll_preview_del_sure);
                LinearLayout cancel = (LinearLayout) dialogView.findViewById(R.id.ll_preview_del_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });

                sure.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Deleting the only photo closes the viewer
                        if (LocalPhotoFragment.photoPaths.size() == 1) {
                            // The file is removed only if it exists, and then the list is emptied
                            // before the activity finishes.
                            String imgPath = LocalPhotoFragment.photoPaths.get(0);
                            File file = new File(imgPath);
                            if (file.exists()) {
                                file.delete();
                            }

                            LocalPhotoFragment.photoPaths.clear();
                            getActivity().finish();
                        } else {
                            String imgPath = LocalPhotoFragment.photoPaths.get(currentPosition);
                            File file = new File(imgPath);
                            if (file != null) {
                                file.delete();
                            }

                            // Removes the entry at the current index. If that was the last index,
                            // the index steps back. Example: size 5 at position 4 leaves size 4
                            // and position 3.
                            LocalPhotoFragment.photoPaths.remove(currentPosition);
                            if (currentPosition == LocalPhotoFragment.photoPaths.size()) {
                                currentPosition = currentPosition - 1;
                            }
                        }

                        // Runs after both branches. With POSITION_NONE the pager rebuilds its
                        // pages from the shared list, which is now shorter.
                        pagerAdapter.notifyDataSetChanged();
                    }
                });

                break;
            case R.id.bianji:
                openEditor();
                break;
            case R.id.local_photo_share:
                // Shares the path on the current page from the shared list.
                shareImage(LocalPhotoFragment.photoPaths.get(currentPosition));
                break;
            case R.id.beauty:
                // Applies the filter at index 22 of FilterType.values(). applyFilter saves the
                // copy before it returns, so finishing the activity straight afterwards still
                // keeps the file.
                applyFilter(22);
                getActivity().finish();
                break;
            default:

                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Orders files by modification time, newest first. It returns 1 when file1 is older, which
     * puts file2 ahead, and 0 on a tie.
     */
    public class NewestFirstComparator implements Comparator<File> {
        public int compareModified(File file1, File file2) {
            // Swapping the arguments gives descending time. Example: file1 modified at 100 and
            // file2 at 200 gives Long.compare(200, 100) = 1, so file2 sorts first.
            return Long.compare(file2.lastModified(), file1.lastModified());
        }

        @Override
        public int compare(File file1, File file2) {
            return compareModified(file1, file2);
        }
    }

}
