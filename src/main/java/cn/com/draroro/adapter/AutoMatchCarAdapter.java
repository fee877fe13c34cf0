package cn.com.draroro.adapter;

import android.content.Context;

/**
 * Cells of the second-hand car filter grids (price, mileage, age bands): one checkable label each,
 * drawn as the new-car payment grids draw theirs.
 */
public class AutoMatchCarAdapter extends NcCheckAdapter {

    public AutoMatchCarAdapter(Context context) {
        super(context);
    }
}
