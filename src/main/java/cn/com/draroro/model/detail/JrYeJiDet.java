/*
 * Plain holder of string fields with paired getters and setters that store and return values
 * unchanged, with no defaulting, so any getter returns null for a field never set.
 */
package cn.com.draroro.model.detail;

/*
* 金融订单详情DET
* */
public class JrYeJiDet {
    //金融订单ID
    private String jing_rong_order_id;
    //联系方式
    private String mobile;
    // 更新时间
    private String updated_at;
    //授信金额
    private String shouxin_money;
    //贷款金额
    private String loan_money;
    //是否有抵押车辆
    private String have_pawn;
    //业务人员名字
    private String belong_client_emp_name;
    //业务人员ID
    private String belong_client_emp_id;
    //车商奖励
    private String client_jiangli;
    //业务提成
    private String client_emp_jiangli;

    /**
     * Returns mobile exactly as set; no format or length check is made here.
     */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Money amounts such as loan_money and shouxin_money are strings, so no rounding or arithmetic
     * happens here, and a caller comparing them must parse them first.
     */
    public String getLoan_money() {
        return loan_money;
    }

    public void setLoan_money(String loan_money) {
        this.loan_money = loan_money;
    }

    public String getClient_jiangli() {
        return client_jiangli;
    }

    public void setClient_jiangli(String client_jiangli) {
        this.client_jiangli = client_jiangli;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * have_pawn is a string, not a boolean; the class defines no accepted values, so any text set
     * is returned as is.
     */
    public String getHave_pawn() {
        return have_pawn;
    }

    public void setHave_pawn(String have_pawn) {
        this.have_pawn = have_pawn;
    }

    public String getJing_rong_order_id() {
        return jing_rong_order_id;
    }

    public void setJing_rong_order_id(String jing_rong_order_id) {
        this.jing_rong_order_id = jing_rong_order_id;
    }

    public String getShouxin_money() {
        return shouxin_money;
    }

    public void setShouxin_money(String shouxin_money) {
        this.shouxin_money = shouxin_money;
    }

    /**
     * client_emp_jiangli and client_jiangli are separate fields with no link between them; setting
     * one leaves the other unchanged.
     */
    public String getClient_emp_jiangli() {
        return client_emp_jiangli;
    }

    public void setClient_emp_jiangli(String client_emp_jiangli) {
        this.client_emp_jiangli = client_emp_jiangli;
    }

    public String getBelong_client_emp_name() {
        return belong_client_emp_name;
    }

    public void setBelong_client_emp_name(String belong_client_emp_name) {
        this.belong_client_emp_name = belong_client_emp_name;
    }

    /**
     * belong_client_emp_id and belong_client_emp_name are set independently, so nothing here keeps
     * the id and name consistent.
     */
    public String getBelong_client_emp_id() {
        return belong_client_emp_id;
    }

    public void setBelong_client_emp_id(String belong_client_emp_id) {
        this.belong_client_emp_id = belong_client_emp_id;
    }
}
