/*
 * Lists district beans by name and colours the one matching the stored adcode, replacing the text
 * and chosen tests of MySimpleTextAdapter. The base index selection is passed -1 and has no
 * effect, since isChosen is overridden.
 */
package cn.com.draroro.adapter;

import android.content.Context;

import cn.com.draroro.model.v2.NearByStoreModel;

import java.util.List;

/**
 * The districts of the store list's city menu; the one whose adcode is chosen is marked.
 */
public class MenuLocListAdapter extends MySimpleTextAdapter {

    private String adcode;

    public MenuLocListAdapter(Context context, List<NearByStoreModel.CityMsgBean> list, String adcode) {
        super(context, list, -1);
        this.adcode = adcode;
    }

    public void refresh(String adcode) {
        this.adcode = adcode;
        notifyDataSetChanged();
    }

    private NearByStoreModel.CityMsgBean city(int position) {
        return (NearByStoreModel.CityMsgBean) getItem(position);
    }

    @Override
    protected String getText(int position) {
        return city(position).getName();
    }

    @Override
    protected boolean isChosen(int position) {
        // The bean's adcode is turned into text with String.valueOf before comparing; a null
        // stored adcode matches nothing.
        return String.valueOf(city(position).getAdcode()).equals(adcode);
    }
}
