/*
 * Holds one order record as eight String fields, with a getter and setter for each field. Accessor
 * names keep the snake_case of the fields, such as getActivity_sum_money. No field is parsed,
 * checked or defaulted, so counts, money amounts, dates and status values stay as text, and an
 * unset field reads back as null.
 */
package cn.com.draroro.model.v2;

public class OrderYeJiBean {
    /**
     * The count and the money fields are text, so arithmetic such as count times price needs both
     * parsed first, and a null must be handled before parsing.
     */
    private String activity_count;
    private String activity_name;
    private String activity_order_id;
    private String activity_sum_money;
    private String deal_date;
    private String pay_status;
    private String status_tag;
    private String total_amount;

    public String getActivity_sum_money() {
        return activity_sum_money;
    }

    public void setActivity_sum_money(String activity_sum_money) {
        this.activity_sum_money = activity_sum_money;
    }

    public String getActivity_order_id() {
        return activity_order_id;
    }

    public void setActivity_order_id(String activity_order_id) {
        this.activity_order_id = activity_order_id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getActivity_count() {
        return activity_count;
    }

    public void setActivity_count(String activity_count) {
        this.activity_count = activity_count;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getDeal_date() {
        return deal_date;
    }

    public void setDeal_date(String deal_date) {
        this.deal_date = deal_date;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getStatus_tag() {
        return status_tag;
    }

    public void setStatus_tag(String status_tag) {
        this.status_tag = status_tag;
    }
}
