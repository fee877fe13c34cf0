/*
 * Callback with a click hook and filter, whose FilterResult carries validity and error hint.
 */
package cn.com.draroro.adapter.callback;

public interface InputDialogInterface {

    void onClick();

    FilterResult filter(String input);

    class FilterResult {
        public boolean result;
        public String errorHint = "";
    }

}
