/*
 * Holds account figures, lm_store_name and many separate jiangli amounts, all as Strings with
 * plain getters and setters and no checks. Several amounts come in pairs where one name has a
 * provide_ prefix, such as sale_sec_car_jiangli and provide_sale_sec_car_jiangli. The class stores
 * each field independently and computes nothing between or from them.
 */
package cn.com.draroro.model;

public class LianMengDianModel {

    /**
     * daikuan_jiangli : 15000.00
     * goods_jiangli : 0
     * xingche_jiangli : 100.00
     * sale_sec_car_jiangli : 3000.00
     * provide_buy_sec_car_jiangli : 500.00
     * account_money : 60016642.12
     * account_all_money : 36000000.00
     * lm_store_name : 测试联盟店1
     */

    private String daikuan_jiangli;
    /**
     * goods_jiangli is shown as "0" in the sample while others carry two decimals, so callers
     * should not assume a fixed decimal format.
     */
    private String goods_jiangli;
    private String xingche_jiangli;
    private String sale_sec_car_jiangli;
    private String provide_buy_sec_car_jiangli;
    /**
     * account_money and account_all_money are separate values; this class keeps no relation
     * between them, so each must be set on its own.
     */
    private String account_money;
    private String account_all_money;
    private String lm_store_name;
    /**
     * The fields from buy_sec_car_jiangli onward are not in the sample above and stay null until
     * their setters run.
     */
    private String buy_sec_car_jiangli;
    private String provide_xingche_jiangli;
    private String provide_daikuan_jiangli;
    private String provide_sale_sec_car_jiangli;

    private String baoxian_jiangli;
    private String mendian_shouru;
    /**
     * invite_friend_jiangli and qiandao_hongbao_jiangli are plain amount strings with no default.
     */
    private String invite_friend_jiangli;
    private String qiandao_hongbao_jiangli;
    /**
     * zhifubao_count is held as text like the rest, so a numeric check on it needs parsing first.
     */
    private String zhifubao_count;
    /**
     * Getters appear in a different order from the fields; each still returns only its own field,
     * null when unset.
     */
    public String getBaoxian_jiangli() {
        return baoxian_jiangli;
    }

    /**
     * Setters overwrite the field as given, including null or an empty string, with no formatting.
     */
    public void setBaoxian_jiangli(String baoxian_jiangli) {
        this.baoxian_jiangli = baoxian_jiangli;
    }
    public String getMendian_shouru() {
        return mendian_shouru;
    }

    public void setMendian_shouru(String mendian_shouru) {
        this.mendian_shouru = mendian_shouru;
    }
    public String getProvide_sale_sec_car_jiangli() {
        return provide_sale_sec_car_jiangli;
    }

    public void setProvide_sale_sec_car_jiangli(String provide_sale_sec_car_jiangli) {
        this.provide_sale_sec_car_jiangli = provide_sale_sec_car_jiangli;
    }
    public String getSale_sec_car_jiangli() {
        return sale_sec_car_jiangli;
    }

    public void setSale_sec_car_jiangli(String sale_sec_car_jiangli) {
        this.sale_sec_car_jiangli = sale_sec_car_jiangli;
    }

    public String getProvide_buy_sec_car_jiangli() {
        return provide_buy_sec_car_jiangli;
    }

    public void setProvide_buy_sec_car_jiangli(String provide_buy_sec_car_jiangli) {
        this.provide_buy_sec_car_jiangli = provide_buy_sec_car_jiangli;
    }

    public String getBuy_sec_car_jiangli() {
        return buy_sec_car_jiangli;
    }

    public void setBuy_sec_car_jiangli(String buy_sec_car_jiangli) {
        this.buy_sec_car_jiangli = buy_sec_car_jiangli;
    }

    public String getProvide_xingche_jiangli() {
        return provide_xingche_jiangli;
    }

    public void setProvide_xingche_jiangli(String provide_xingche_jiangli) {
        this.provide_xingche_jiangli = provide_xingche_jiangli;
    }

    public String getXingche_jiangli() {
        return xingche_jiangli;
    }

    public void setXingche_jiangli(String xingche_jiangli) {
        this.xingche_jiangli = xingche_jiangli;
    }

    public String getProvide_daikuan_jiangli() {
        return provide_daikuan_jiangli;
    }

    public void setProvide_daikuan_jiangli(String provide_daikuan_jiangli) {
        this.provide_daikuan_jiangli = provide_daikuan_jiangli;
    }

    public String getDaikuan_jiangli() {
        return daikuan_jiangli;
    }

    public void setDaikuan_jiangli(String daikuan_jiangli) {
        this.daikuan_jiangli = daikuan_jiangli;
    }

    public String getGoods_jiangli() {
        return goods_jiangli;
    }

    public void setGoods_jiangli(String goods_jiangli) {
        this.goods_jiangli = goods_jiangli;
    }

    public String getAccount_money() {
        return account_money;
    }

    public void setAccount_money(String account_money) {
        this.account_money = account_money;
    }

    public String getAccount_all_money() {
        return account_all_money;
    }

    public void setAccount_all_money(String account_all_money) {
        this.account_all_money = account_all_money;
    }

    /**
     * lm_store_name is returned as stored; unlike the name getter in LianMengEmpModel it has no
     * empty-string default and may return null.
     */
    public String getLm_store_name() {
        return lm_store_name;
    }

    public void setLm_store_name(String lm_store_name) {
        this.lm_store_name = lm_store_name;
    }

    public String getInvite_friend_jiangli() {
        return invite_friend_jiangli;
    }

    public void setInvite_friend_jiangli(String invite_friend_jiangli) {
        this.invite_friend_jiangli = invite_friend_jiangli;
    }

    public String getQiandao_hongbao_jiangli() {
        return qiandao_hongbao_jiangli;
    }

    public void setQiandao_hongbao_jiangli(String qiandao_hongbao_jiangli) {
        this.qiandao_hongbao_jiangli = qiandao_hongbao_jiangli;
    }

    public String getZhifubao_count() {
        return zhifubao_count;
    }

    public void setZhifubao_count(String zhifubao_count) {
        this.zhifubao_count = zhifubao_count;
    }
}
