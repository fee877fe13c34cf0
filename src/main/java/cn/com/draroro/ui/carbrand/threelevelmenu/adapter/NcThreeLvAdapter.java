package cn.com.draroro.ui.carbrand.threelevelmenu.adapter;

import android.content.Context;

import cn.com.draroro.ui.carbrand.threelevelmenu.mode.CarBrandModel;

import java.util.List;

/**
 * The new-car brands, under their index letters (NewCarBrandSelectActivity).
 */
public class NcThreeLvAdapter extends ThreeLvAdapter {

    public NcThreeLvAdapter(Context context, List<CarBrandModel> list) {
        super(context, list);
    }
}
