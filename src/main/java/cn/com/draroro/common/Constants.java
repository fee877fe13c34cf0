/*
 * Holds shared constant values used across the app: string identifiers, two integer codes, numeric
 * service type codes and an inline HTML head block.
 */
package cn.com.draroro.common;

public class Constants {

	/**
	 * These four strings and the two ints below are not final, so any code can reassign them at
	 * runtime.
	 */
	public static String USER_TOKEN = "js_lmd_user_token";
	public static String USER_INFO = "js_lmd_user_info";
	public static String USER_AVATAR = "js_lmd_user_avatar";
	public static String LAUNCHER_PAGE = "js_lmd_is_first_enter";
	public static int REFRESH_LISTVIEW = 60001;
	public static int LOADMORE_LISTVIEW = 60002;

	//商品的类型参数
    public static final int STORE_TYPE_QICHE_ALL = -1; //全部
	public static final int STORE_TYPE_QICHE_MEIRONG = 1; //美容
    public static final int STORE_TYPE_QICHE_BAOYANG = 2; //保养
	public static final int STORE_TYPE_QICHE_WEIXIU = 3; //维修
	public static final int STORE_TYPE_QICHE_NIANJIAN = 4; //年检
	public static final int STORE_TYPE_QICHE_GUOHU = 5; //过户
	public static final int STORE_TYPE_QICHE_LUNTAI = 6; //轮胎
	// 帖子页面的 head 样式
	public static final String TIEZI_SIZE = "<head>\n"
			+ "<style type=\"text/css\">\n"
			+ "  hr {color: sienna;}\n"
			+ "  p {margin-left: 30px;}\n"
			+ "  body {background-image: url(\"images/back40.gif\");}\n"
			+ "</style>\n"
			+ "</head>";
}
