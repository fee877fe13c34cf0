// Stand-in for the me.iwf.photopicker library (not served by any registry): the gallery screen.
// Lists the jpg/jpeg/png files of the folder named by the system property "photopicker.dir" (else
// the device's DCIM folder); a tap checks or unchecks a file, up to the count asked for, and
// "完成" returns the checked paths.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhotoPickerActivity extends Activity {

    private final ArrayList<String> selected = new ArrayList<>();
    private final List<String> files = new ArrayList<>();
    private int max;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        max = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        ArrayList<String> pre = getIntent().getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        if (pre != null) {
            selected.addAll(pre);
        }
        File dir = new File(System.getProperty("photopicker.dir",
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()));
        File[] all = dir.listFiles();
        List<String> names = new ArrayList<>();
        if (all != null) {
            Arrays.sort(all);
            for (File f : all) {
                if (f.isFile() && f.getName().toLowerCase().matches(".*\\.(jpe?g|png)")) {
                    files.add(f.getAbsolutePath());
                    names.add(f.getName());
                }
            }
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(this);
        title.setPadding(24, 24, 24, 24);
        root.addView(title);
        final ListView list = new ListView(this);
        list.setId(android.R.id.list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < files.size(); i++) {
            list.setItemChecked(i, selected.contains(files.get(i)));
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            String path = files.get(position);
            if (!selected.remove(path)) {
                if (selected.size() < max) {
                    selected.add(path);
                } else {
                    Toast.makeText(this, "最多只能选择" + max + "张", Toast.LENGTH_SHORT).show();
                }
            }
            list.setItemChecked(position, selected.contains(path));
            showCount();
        });
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText("完成");
        done.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected));
            finish();
        });
        root.addView(done);
        setContentView(root);
        showCount();
    }

    private void showCount() {
        title.setText("选择图片 " + selected.size() + "/" + max);
    }

    /** The image of the file, scaled down by powers of two to about the given size. */
    static Bitmap decode(String path, int size) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        decode(path, o);
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= size) {
            o.inSampleSize *= 2;
        }
        o.inJustDecodeBounds = false;
        return decode(path, o);
    }

    private static Bitmap decode(String path, BitmapFactory.Options o) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, o);
        } catch (Exception e) {
            return null;
        }
    }
}
