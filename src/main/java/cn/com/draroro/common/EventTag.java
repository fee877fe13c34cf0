/*
 * Defines distinct integer identifiers for notification events, with a gap between 0 and 5.
 */
package cn.com.draroro.common;

/**
 * @ClassName: EventTag
 * @Description: 主要通知事件标识
 * 
 */
public class EventTag {

	public static final int EVENT_EXIT_APP = 0;
	/* 通知事件 */
	public static final int EVENT_LOGIN_SUCCESS = 5;
	//注册后自动登录成功
	public static final int EVENT_REGISTER_AND_LOGIN_SUCCESS = 6;
	public static final int EVENT_LOGOUT_SUCCESS = 7;

}
