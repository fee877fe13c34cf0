/*
 * Holds the fx_ title, description, image url and web url, the invite, area and bottom texts, and
 * a huodong_guize list whose entries each hold one title. All values are Strings or a list, passed
 * through plain accessors with no checks or defaults.
 */
package cn.com.draroro.model;

import java.util.List;

public class InviteBean {

    /**
     * invite_conent : 每成功邀请1名好友
     * 奖励500
     * 常州地区现金
     * huodong_guize : [{"title":"8折购买21辆"},{"title":"9折购买27辆"},{"title":"免费售卖2辆"}]
     * area_desc : 【常州地区】
     * bottom_desc : 【活动说明】
     * 1：****
     * 2：****
     * 3：****
     */

    private String fx_title;
    private String fx_desc;
    private String fx_image_url;
    /**
     * invite_conent keeps that exact spelling. The sample shows it and bottom_desc holding text
     * over several lines, which a String keeps line breaks and all.
     */
    private String invite_conent;
    private String area_desc;
    private String bottom_desc;
    /**
     * fx_web_url is not in the sample above and stays null until set.
     */
    private String fx_web_url;
    private List<HuodongGuizeBean> huodong_guize;

    public String getFx_web_url() {
        return fx_web_url;
    }

    public void setFx_web_url(String fx_web_url) {
        this.fx_web_url = fx_web_url;
    }
    public String getFx_title() {
        return fx_title;
    }

    public void setFx_title(String fx_title) {
        this.fx_title = fx_title;
    }

    public String getFx_desc() {
        return fx_desc;
    }

    public void setFx_desc(String fx_desc) {
        this.fx_desc = fx_desc;
    }

    public String getFx_image_url() {
        return fx_image_url;
    }

    public void setFx_image_url(String fx_image_url) {
        this.fx_image_url = fx_image_url;
    }

    public String getInvite_conent() {
        return invite_conent;
    }

    public void setInvite_conent(String invite_conent) {
        this.invite_conent = invite_conent;
    }

    public String getArea_desc() {
        return area_desc;
    }

    public void setArea_desc(String area_desc) {
        this.area_desc = area_desc;
    }

    public String getBottom_desc() {
        return bottom_desc;
    }

    public void setBottom_desc(String bottom_desc) {
        this.bottom_desc = bottom_desc;
    }

    public List<HuodongGuizeBean> getHuodong_guize() {
        return huodong_guize;
    }

    /**
     * Stores the given list reference as is, so changes to that list are visible through
     * getHuodong_guize; the list may be null or empty.
     */
    public void setHuodong_guize(List<HuodongGuizeBean> huodong_guize) {
        this.huodong_guize = huodong_guize;
    }

    public static class HuodongGuizeBean {
        /**
         * title : 8折购买21辆
         */

        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
