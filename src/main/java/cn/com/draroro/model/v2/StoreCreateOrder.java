/*
 * Carries the four String values of a created store order, each with a getter and setter and no
 * validation; three field names match OrderYeJiBean, while activity_id appears only in this type.
 */
package cn.com.draroro.model.v2;

public class StoreCreateOrder {
    private String activity_order_id;//订单ID
    /**
     * Separate from activity_order_id above; the two are set independently and neither is derived
     * from the other.
     */
    private String activity_id;
    private String activity_count;
    private String activity_sum_money;

    public String getActivity_order_id() {
        return activity_order_id;
    }

    public void setActivity_order_id(String activity_order_id) {
        this.activity_order_id = activity_order_id;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_count() {
        return activity_count;
    }

    public void setActivity_count(String activity_count) {
        this.activity_count = activity_count;
    }

    public String getActivity_sum_money() {
        return activity_sum_money;
    }

    public void setActivity_sum_money(String activity_sum_money) {
        this.activity_sum_money = activity_sum_money;
    }
}
