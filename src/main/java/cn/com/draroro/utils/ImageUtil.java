package cn.com.draroro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Images as the server lists them, and the local copies that are sent to it.
 */
public class ImageUtil {

    private static final int MAX_SIDE = 1280;

    /** The names of a ";"-separated list; null for an empty one. */
    public static List<String> getPicList(String pics) {
        if (TextUtils.isEmpty(pics)) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (String pic : pics.split(";")) {
            if (!pic.trim().isEmpty()) {
                list.add(pic.trim());
            }
        }
        return list;
    }

    /**
     * A JPEG copy of the image, at most MAX_SIDE px on its long side, named newName.jpg in the
     * app's cache dir; the source itself when it can't be read or written.
     */
    public static File compreBySizeAndQualty(Context context, File src, String newName) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        decode(src, o);
        int side = Math.max(o.outWidth, o.outHeight);
        o.inSampleSize = 1;
        while (side / (o.inSampleSize * 2) >= MAX_SIDE) {
            o.inSampleSize *= 2;
        }
        o.inJustDecodeBounds = false;
        Bitmap bitmap = decode(src, o);
        if (bitmap == null) {
            return src;
        }
        float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        File out = new File(context.getCacheDir(), newName + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } catch (Exception e) {
            return src;
        }
        return out;
    }

    private static Bitmap decode(File file, BitmapFactory.Options options) {
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
    }

    /** Deletes the file, or the folder with all it holds. */
    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
