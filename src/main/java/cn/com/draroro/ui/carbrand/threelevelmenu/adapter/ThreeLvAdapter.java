/*
 * Adapts the brand letter groups: each CarBrandModel is a section titled by brand_letter, and its
 * data entries are rows showing brand_name.
 */
package cn.com.draroro.ui.carbrand.threelevelmenu.adapter;

import android.content.Context;

import cn.com.draroro.ui.carbrand.threelevelmenu.mode.CarBrandModel;

import java.util.List;

/**
 * The brands, under their index letters (level 1 of the brand pickers).
 */
public class ThreeLvAdapter extends SectionedBaseAdapter {

    private final List<CarBrandModel> list;

    public ThreeLvAdapter(Context context, List<CarBrandModel> list) {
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
        return list.get(section).getBrand_letter();
    }

    @Override
    public String getItemText(int section, int position) {
        // position is the index inside the section, as computed by the base class.
        return list.get(section).getData().get(position).getBrand_name();
    }
}
