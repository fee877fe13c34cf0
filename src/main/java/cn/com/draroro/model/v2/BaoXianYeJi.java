/*
 * Holds one flat record of five String fields. Each field has a getter that returns it as stored
 * and a setter that replaces it without checks. Amounts and the date stay as text, so any sum, or
 * any sort by date, needs the caller to parse them first.
 */
package cn.com.draroro.model.v2;

public class BaoXianYeJi {

    private String deal_order_id;
    private String apply_mobile;
    private String belong_client_jiangli;
    private String baofei;
    private String deal_date;

    public String getDeal_order_id() {
        return deal_order_id;
    }

    public void setDeal_order_id(String deal_order_id) {
        this.deal_order_id = deal_order_id;
    }

    public String getApply_mobile() {
        return apply_mobile;
    }

    public void setApply_mobile(String apply_mobile) {
        this.apply_mobile = apply_mobile;
    }

    public String getBelong_client_jiangli() {
        return belong_client_jiangli;
    }

    public void setBelong_client_jiangli(String belong_client_jiangli) {
        this.belong_client_jiangli = belong_client_jiangli;
    }

    public String getBaofei() {
        return baofei;
    }

    public void setBaofei(String baofei) {
        this.baofei = baofei;
    }

    public String getDeal_date() {
        return deal_date;
    }

    public void setDeal_date(String deal_date) {
        this.deal_date = deal_date;
    }
}
