package cn.com.draroro.customview.pickdateaddress.wheel.widget.views;

/**
 * Receives both the previous and the new current item, so a handler need not track the old one
 * itself.
 */
public interface OnWheelChangedListener {
	/**
	 * Callback method to be invoked when current item changed
	 * @param wheel the wheel view whose state has changed
	 * @param oldValue the old value of current item
	 * @param newValue the new value of current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
