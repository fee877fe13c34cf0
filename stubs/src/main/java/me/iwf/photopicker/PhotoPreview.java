// Stand-in for the me.iwf.photopicker library (not served by any registry): the preview of chosen
// photos, where a photo can be deleted; the remaining paths come back under KEY_SELECTED_PHOTOS.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class PhotoPreview {

    public static final int REQUEST_CODE = 666;
    static final String EXTRA_CURRENT_ITEM = "current_item";

    public static PhotoPreviewBuilder builder() {
        return new PhotoPreviewBuilder();
    }

    public static class PhotoPreviewBuilder {
        private ArrayList<String> photos = new ArrayList<>();
        private int current;

        public PhotoPreviewBuilder setPhotos(ArrayList<String> list) {
            photos = new ArrayList<>(list);
            return this;
        }

        public PhotoPreviewBuilder setCurrentItem(int item) {
            current = item;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, PhotoPreviewActivity.class);
            intent.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos);
            intent.putExtra(EXTRA_CURRENT_ITEM, current);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
