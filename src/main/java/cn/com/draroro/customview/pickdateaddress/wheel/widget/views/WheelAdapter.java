package cn.com.draroro.customview.pickdateaddress.wheel.widget.views;

/**
 * Items are plain strings addressed by an int index and counted by getItemsCount.
 */
public interface WheelAdapter {
	
	/**
	 * 获取item数量
	 * @return 数量
	 */
	int getItemsCount();
	
	/**
	 * 获取指定index的item
	 * @param index
	 * @return item
	 */
	String getItem(int index);
	/**
	 * 获取最大长度的item，来调整整个控件的长度
	 * @return the maximum length of item
	 */
	int getMaximumLength();
}
