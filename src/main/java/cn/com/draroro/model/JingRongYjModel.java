/*
 * Holds a count and two money totals as text, plus an arr list of JrongBean rows, each with an id,
 * mobile, two money amounts, a jiangli amount and a guishu_name. Nothing here sums the rows or
 * checks them against the totals, so the totals are only as consistent as the values set.
 */
package cn.com.draroro.model;

import java.util.List;

public class JingRongYjModel {


    /**
     * cheyou_zongshu : 65
     * shouxin_zong_money : 1024.03
     * fangkuan_zong_money : 607029.00
     * arr : [{"cheyou_id":"201","shouxin_money":"0.00","use_money":"600000.00","jiangli":"0.00","guishu_name":"用户二"}]
     */

    private String cheyou_zongshu;
    /**
     * Money values stay text such as "0.00", so their decimals survive exactly as given; callers
     * must parse them before any arithmetic.
     */
    private String shouxin_zong_money;
    private String fangkuan_zong_money;
    private List<JrongBean> arr;

    public String getCheyou_zongshu() {
        return cheyou_zongshu;
    }

    public void setCheyou_zongshu(String cheyou_zongshu) {
        this.cheyou_zongshu = cheyou_zongshu;
    }

    public String getShouxin_zong_money() {
        return shouxin_zong_money;
    }

    public void setShouxin_zong_money(String shouxin_zong_money) {
        this.shouxin_zong_money = shouxin_zong_money;
    }

    public String getFangkuan_zong_money() {
        return fangkuan_zong_money;
    }

    public void setFangkuan_zong_money(String fangkuan_zong_money) {
        this.fangkuan_zong_money = fangkuan_zong_money;
    }

    public List<JrongBean> getArr() {
        return arr;
    }

    /**
     * Stores the list reference itself; a null list and an empty list are both kept as given.
     */
    public void setArr(List<JrongBean> arr) {
        this.arr = arr;
    }

    public static class JrongBean {
        /**
         * cheyou_id : 201
         * shouxin_money : 0.00
         * use_money : 600000.00
         * jiangli : 0.00
         * guishu_name : 用户二
         */

        private String cheyou_id;
        /**
         * mobile is not in the sample row above and stays null unless set.
         */
        private String mobile;
        private String shouxin_money;
        /**
         * use_money, like the other amounts, is a String, so summing rows requires parsing each
         * value, and callers must deal with null entries.
         */
        private String use_money;
        private String jiangli;
        private String guishu_name;

        public String getCheyou_id() {
            return cheyou_id;
        }

        public void setCheyou_id(String cheyou_id) {
            this.cheyou_id = cheyou_id;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getShouxin_money() {
            return shouxin_money;
        }

        public void setShouxin_money(String shouxin_money) {
            this.shouxin_money = shouxin_money;
        }

        public String getUse_money() {
            return use_money;
        }

        public void setUse_money(String use_money) {
            this.use_money = use_money;
        }

        public String getJiangli() {
            return jiangli;
        }

        public void setJiangli(String jiangli) {
            this.jiangli = jiangli;
        }

        public String getGuishu_name() {
            return guishu_name;
        }

        public void setGuishu_name(String guishu_name) {
            this.guishu_name = guishu_name;
        }
    }

}
