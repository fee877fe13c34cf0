/*
 * Holds shared int codes, role name strings and small event classes. The codes are split by range:
 * 200 and 204 for server replies, 2xxxx for refreshes, 3xxxx for closing or switching pages, and
 * 40001 for resetting the company. The events carry either a code or an AMap location fix with a
 * type; nothing here sends them.
 */
package cn.com.draroro.server;

import com.amap.api.location.AMapLocation;

public class Status {
    //请求成功
    public static int SUCCESS = 200;
    //token失效
    public static int TOKEN_INVALID = 204;

    //各种各样的刷新等等，更新界面等等
    public static int REFRESH = 20001;
    //删除帖子
    public static int DELETE_TIEZI_REFRESH = 20008;

    //关闭当前页面
    public static int FINISH = 30001;
    public static int FINISH_TO_PERSONAL = 30011;
    public static int CHANGE = 30002;

    /**
     * 重置公司
     */
    public static int RESET_COMPANY = 40001;

    /**
     * 联盟贷用户
     */
    public static String ROLE_LM_YG = "lm_yuan_gong";
    public static String ROLE_LM_DZ = "lm_store";

    //普通用户
    public static String ROLE_CUSTOMER = "client";


    public static class MessageEvent {

    }

    public static class FinishEvent {

    }

    /**
     * 刷新事件
     */
    public static class RefreshEvent {
        public int code;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

    public static class ExchangeEvent {
        /**
         * Final and set only in the constructor, unlike RefreshEvent, whose public code can be
         * changed after creation.
         */
        public final int code;

        public ExchangeEvent(int code) {
            this.code = code;
        }
    }

    /**
     * 定位成功 事件
     */
    public static class LocationReceivedEvent {
        public AMapLocation amapLocation;
        public int type;

        public LocationReceivedEvent(AMapLocation amapLocation, int type) {
            this.amapLocation = amapLocation;
            this.type = type;
        }
    }
}
