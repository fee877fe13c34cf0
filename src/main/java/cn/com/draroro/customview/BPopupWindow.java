package cn.com.draroro.customview;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup that fills the screen below its anchor: filter panels and forms whose layouts give it a
 * dimmed backdrop.
 */
public class BPopupWindow extends PopupWindow {

    public BPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}
