/*
 * Decodes the image whose Uri the caller sends as intent data and shows it; the title bar's right
 * text then crops that bitmap, saves the crop and returns. The decoded bitmap lives in mBitmap,
 * which onCreate sets and clip reads. The click listener is attached only after the null check, so
 * clip never sees a null bitmap.
 */
package cn.com.draroro.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.com.draroro.R;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.utils.SDToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 裁剪头像: shows the picture of the intent's data; 确定 keeps its centre square as a JPEG in the
 * app's cache and answers RESULT_OK with that file's Uri as data.
 */
public class ClipImageActivity extends BaseActivity {

    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        initHeadView("裁剪头像", true, false);
        // Any exception while opening or decoding is treated the same as a stream BitmapFactory
        // cannot decode: mBitmap ends up null.
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            mBitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            mBitmap = null;
        }
        if (mBitmap == null) {
            SDToast.showToast("图片无法打开");
            finish();
            // finish() does not end onCreate, so without this return the code below would use a
            // null bitmap.
            return;
        }
        ((ImageView) findViewById(R.id.clip_image)).setImageBitmap(mBitmap);
        getRightText().setText("确定");
        getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clip();
            }
        });
    }

    private void clip() {
        // The crop is the largest centred square. For example, 800×600 gives size 600 and offsets
        // (100, 0); 600×800 gives offsets (0, 100).
        int size = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - size) / 2, (mBitmap.getHeight() - size) / 2, size, size);
        // The timestamp gives each crop its own file name in the cache directory.
        File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            SDToast.showToast("图片保存失败");
            return;
        }
        // A result is set only once the write has succeeded; on failure the screen stays open
        // after the toast.
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }
}
