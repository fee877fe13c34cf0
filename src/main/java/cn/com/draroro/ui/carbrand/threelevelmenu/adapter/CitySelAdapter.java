/*
 * Adapts the CitySelModel groups to SectionedBaseAdapter: each group is a section titled by its
 * letter, and its data entries are the rows, showing company_city.
 */
package cn.com.draroro.ui.carbrand.threelevelmenu.adapter;

import android.content.Context;

import cn.com.draroro.model.CitySelModel;

import java.util.List;

/**
 * The cities with a company, under their index letters (CitySelectActivity).
 */
public class CitySelAdapter extends SectionedBaseAdapter {

    private final List<CitySelModel> list;

    public CitySelAdapter(Context context, List<CitySelModel> list) {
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
        return list.get(section).getLetter();
    }

    @Override
    public String getItemText(int section, int position) {
        // position is the index inside the section, as computed by the base class, not the flat
        // list row.
        return list.get(section).getData().get(position).getCompany_city();
    }
}
