// Stand-in for the LargeImageView library com.shizhefei.view.largeimage (not served by any
// registry): decodes the image of a file for LargeImageView.
package com.shizhefei.view.largeimage.factory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileBitmapDecoderFactory {

    private final File file;

    public FileBitmapDecoderFactory(File file) {
        this.file = file;
    }

    /** The file's image, sampled down by powers of two to no more than twice maxWidth; null if unreadable. */
    public Bitmap decode(int maxWidth) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        decode(o);
        o.inSampleSize = 1;
        while (maxWidth > 0 && o.outWidth / o.inSampleSize > maxWidth * 2) {
            o.inSampleSize *= 2;
        }
        o.inJustDecodeBounds = false;
        return decode(o);
    }

    private Bitmap decode(BitmapFactory.Options o) {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, o);
        } catch (IOException e) {
            return null;
        }
    }
}
