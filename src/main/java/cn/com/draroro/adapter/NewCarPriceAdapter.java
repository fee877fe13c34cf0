package cn.com.draroro.adapter;

import android.content.Context;

import cn.com.draroro.model.GridModel;

import java.util.List;

/**
 * The first-payment tiles of the 新车 tab: the range alone.
 */
public class NewCarPriceAdapter extends NewCarBrandAdapter {

    public NewCarPriceAdapter(Context context, List<GridModel> list) {
        super(context, list);
    }

    @Override
    protected boolean showIcon() {
        return false;
    }
}
