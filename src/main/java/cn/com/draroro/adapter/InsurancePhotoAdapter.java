package cn.com.draroro.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The licence and ID photos of an insurance order (local paths) in a grid, with the trailing "add"
 * cell of view type 1: the photo grid of PhotoAdapter.
 */
public class InsurancePhotoAdapter extends PhotoAdapter {

    public InsurancePhotoAdapter(Context context, ArrayList<String> photos) {
        super(context, photos);
    }
}
