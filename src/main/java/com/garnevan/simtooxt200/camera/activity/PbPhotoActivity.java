/*
 * Shows a photo from the camera album and lets the user download or delete it. The photo is taken
 * from GlobalInfo's file list by the index in the intent, and its bitmap is fetched on a new
 * thread and set on the UI thread. One click handler serves both the screen's buttons and the
 * delete dialog's buttons. A delete that the camera confirms also updates the shared list before
 * the screen closes.
 */
package com.garnevan.simtooxt200.camera.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garnevan.simtooxt200.R;
import com.garnevan.simtooxt200.camera.control.CameraSession;
import com.garnevan.simtooxt200.camera.dialog.CustomDialog;
import com.garnevan.simtooxt200.camera.global.App.GlobalInfo;
import com.garnevan.simtooxt200.camera.util.PhotoDownloader;
import com.icatch.wificam.a.b.d;

import java.util.LinkedList;

/**
 * One photo of the camera album: the file at "curIdx" of the album's list, shown whole, with
 * download to the phone and delete from the camera (which also takes it out of the album's list).
 */
public class PbPhotoActivity extends Activity implements View.OnClickListener {
    private d file;
    private ImageView photo;
    private CustomDialog deleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pb_photo);
        // The intent must carry extras; without the key, index 0 and so the first file is shown.
        file = GlobalInfo.getInstance().getFileList().get(getIntent().getExtras().getInt("curIdx"));
        photo = (ImageView) findViewById(R.id.pb_photo_image);
        ((TextView) findViewById(R.id.pb_photo_name)).setText(file.getName());
        findViewById(R.id.pb_photo_download).setOnClickListener(this);
        findViewById(R.id.pb_photo_delete).setOnClickListener(this);
        // The fetch runs off the UI thread and can finish after the screen has closed; a null
        // bitmap leaves the view empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = CameraSession.getInstance().getImage(file);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        photo.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pb_photo_download:
                LinkedList<d> files = new LinkedList<>();
                files.add(file);
                // PhotoDownloader takes a list, so the single file is wrapped in one.
                new PhotoDownloader(this, files).start();
                break;
            case R.id.pb_photo_delete:
                // The cancel and confirm ids are reachable only through this dialog, so
                // deleteDialog is set whenever they are handled.
                deleteDialog = new CustomDialog(this, R.style.MyDialogs);
                View dialogView = deleteDialog.setContentLayout(R.layout.dialog_img_delete,
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialogView.findViewById(R.id.ll_preview_del_cancel).setOnClickListener(this);
                dialogView.findViewById(R.id.ll_preview_del_sure).setOnClickListener(this);
                break;
            case R.id.ll_preview_del_cancel:
                deleteDialog.dismiss();
                break;
            case R.id.ll_preview_del_sure:
                deleteDialog.dismiss();
                delete();
                break;
        }
    }

    private void delete() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on its own thread; the result goes back to the UI thread for the list
                // change and the toast.
                final boolean deleted = CameraSession.getInstance().deleteFile(file);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (deleted) {
                            // Removed only on success, so the list keeps the file while it is
                            // still on the camera and the album's indexes stay in step.
                            GlobalInfo.getInstance().getFileList().remove(file);
                            finish();
                        } else {
                            Toast.makeText(PbPhotoActivity.this, R.string.gallery_delete_failed_single, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }
}
