// Stand-in for SDCardUtil of com.sendtion.xrichtext (not served by any registry): keeps a bitmap
// as a JPEG file in the folder xrichtext of the external storage.
package com.sendtion.xrichtext;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SDCardUtil {

    /** The path of the new file. */
    public static String saveToSdCard(Bitmap bitmap) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "xrichtext");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }
}
