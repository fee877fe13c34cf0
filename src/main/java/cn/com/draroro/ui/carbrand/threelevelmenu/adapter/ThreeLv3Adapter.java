/*
 * Adapts the model sections: each ThiCarBrandModel is a section titled by its series'
 * sec_brand_name, and its data entries are rows showing third_brand_name.
 */
package cn.com.draroro.ui.carbrand.threelevelmenu.adapter;

import android.content.Context;

import cn.com.draroro.ui.carbrand.threelevelmenu.mode.ThiCarBrandModel;

import java.util.List;

/**
 * The models of the picked series, under the series' name (level 3).
 */
public class ThreeLv3Adapter extends SectionedBaseAdapter {

    private final List<ThiCarBrandModel> list;

    public ThreeLv3Adapter(Context context, List<ThiCarBrandModel> list) {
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
        return list.get(section).getSec_brand_name();
    }

    @Override
    public String getItemText(int section, int position) {
        // position is the index inside the section, as computed by the base class.
        return list.get(section).getData().get(position).getThird_brand_name();
    }
}
