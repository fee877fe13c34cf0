package cn.com.draroro.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The photos of a comment (local paths) in a grid, with the trailing "add" cell of view type 1:
 * the photo grid of PhotoAdapter; a photo is removed in the preview that a tap on it opens.
 */
public class PhotoDelAdapter extends PhotoAdapter {

    public PhotoDelAdapter(Context context, ArrayList<String> photos) {
        super(context, photos);
    }
}
