// Stand-in for the me.iwf.photopicker library (not served by any registry): the device's gallery.
// The picker lists the image files of the folder named by the system property "photopicker.dir"
// and returns the chosen paths under KEY_SELECTED_PHOTOS. The camera isn't there.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class PhotoPicker {

    public static final int REQUEST_CODE = 233;
    public static final int PHOTO_PICKER_REQUEST_CODE = REQUEST_CODE;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    /** What the picker is to offer; start opens it for a result. */
    public static class PhotoPickerBuilder {
        private int photoCount = 9;
        private ArrayList<String> selected = new ArrayList<>();

        public PhotoPickerBuilder setPhotoCount(int count) {
            photoCount = count;
            return this;
        }

        public PhotoPickerBuilder setGridColumnCount(int count) {
            return this;
        }

        /** Accepted and ignored: the stand-in has no camera. */
        public PhotoPickerBuilder setShowCamera(boolean show) {
            return this;
        }

        public PhotoPickerBuilder setShowGif(boolean show) {
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean enabled) {
            return this;
        }

        public PhotoPickerBuilder setSelected(ArrayList<String> photos) {
            selected = new ArrayList<>(photos);
            return this;
        }

        public void start(Activity activity) {
            start(activity, REQUEST_CODE);
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra(EXTRA_MAX_COUNT, photoCount);
            intent.putStringArrayListExtra(KEY_SELECTED_PHOTOS, selected);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
