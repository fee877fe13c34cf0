package cn.com.draroro.customview.pickdateaddress.wheel.widget.views;

/**
 * Receives the clicked item's index rather than its displayed text.
 */
public interface OnWheelClickedListener {
	/**
	 * Callback method to be invoked when item clicked
	 * @param wheel the wheel view
	 * @param itemIndex the index of clicked item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
