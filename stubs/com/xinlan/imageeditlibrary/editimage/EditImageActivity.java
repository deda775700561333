// Stand-in for the image editor library's EditImageActivity (com.xinlan.imageeditlibrary), which no
// registry serves: a small working editor that shows the photo, rotates it by quarter turns, saves it
// as a JPEG to the output path and returns RESULT_OK.
package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the photo with Rotate and Save buttons; Save writes a JPEG to the output path and returns
 * RESULT_OK. Unlike the library's editor, which also offers tools such as crop, filters, stickers
 * and text, this stub only rotates by quarter turns.
 */
public class EditImageActivity extends Activity {
    public static final String FILE_PATH = "file_path";
    public static final String EXTRA_OUTPUT = "extra_output";
    public static final String IMAGE_IS_EDIT = "image_is_edit";
    private Bitmap bitmap;
    private ImageView imageView;

    public static void start(Activity context, String editImagePath, String outputPath, int requestCode) {
        if (TextUtils.isEmpty(editImagePath)) {
            Toast.makeText(context, "No image to edit", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, EditImageActivity.class);
        intent.putExtra(FILE_PATH, editImagePath);
        intent.putExtra(EXTRA_OUTPUT, outputPath);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra(FILE_PATH));
        imageView = new ImageView(this);
        imageView.setImageBitmap(bitmap);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(imageView, new LinearLayout.LayoutParams(-1, 0, 1f));
        root.addView(button("Rotate", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                imageView.setImageBitmap(bitmap);
            }
        }));
        root.addView(button("Save", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        }));
        setContentView(root);
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    private void save() {
        String output = getIntent().getStringExtra(EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Toast.makeText(this, "Saving failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra(FILE_PATH, getIntent().getStringExtra(FILE_PATH));
        data.putExtra(EXTRA_OUTPUT, output);
        data.putExtra(IMAGE_IS_EDIT, true);
        setResult(RESULT_OK, data);
        finish();
    }
}
