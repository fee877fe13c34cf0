package cn.com.draroro.adapter;

import android.content.Context;

import cn.com.draroro.model.v2.MenuModel;

import java.util.List;

/**
 * The service and sort options of the store list's drop-down menus.
 */
public class MenuTextRightAdapter extends MySimpleTextAdapter {

    public MenuTextRightAdapter(Context context, List<MenuModel> list) {
        super(context, list, -1);
    }

    @Override
    protected String getText(int position) {
        return ((MenuModel) getItem(position)).getText();
    }
}
