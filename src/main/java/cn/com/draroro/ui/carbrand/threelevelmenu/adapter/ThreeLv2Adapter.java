/*
 * Adapts the series sections: each SecCarBrandModel is a section titled by its brand_name, and its
 * data entries are rows showing sec_brand_name.
 */
package cn.com.draroro.ui.carbrand.threelevelmenu.adapter;

import android.content.Context;

import cn.com.draroro.ui.carbrand.threelevelmenu.mode.SecCarBrandModel;

import java.util.List;

/**
 * The series of the picked brand, under the brand's name (level 2).
 */
public class ThreeLv2Adapter extends SectionedBaseAdapter {

    private final List<SecCarBrandModel> list;

    public ThreeLv2Adapter(Context context, List<SecCarBrandModel> list) {
        super(context);
        this.list = list;
    }

    @Override
    public int getSectionCount() {
        return list.size();
    }

    @Override
    public int getCountForSection(int section) {
        return list.get(section).getData().size();
    }

    @Override
    public String getSectionTitle(int section) {
        return list.get(section).getBrand_name();
    }

    @Override
    public String getItemText(int section, int position) {
        // position is the index inside the section, as computed by the base class.
        return list.get(section).getData().get(position).getSec_brand_name();
    }
}
