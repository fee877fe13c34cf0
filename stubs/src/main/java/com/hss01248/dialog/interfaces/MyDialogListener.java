// Stand-in for the StyledDialog library (not served by any registry): button callbacks of the
// alert built by StyledDialog.buildMdAlert.
package com.hss01248.dialog.interfaces;

public interface MyDialogListener {
    /** The first (positive) button was pressed. */
    void onFirst();

    /** The second (negative) button was pressed. */
    void onSecond();
}
