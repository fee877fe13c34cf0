/*
 * One buy-request row, filled by Gson from keys matching the field names. Every field, including
 * status and the budget, stays a String as sent, and an absent key reads back as null.
 */
package cn.com.draroro.model;

/**
 * One row of sec_car/buy_sec_car_list: a buy request of the signed-in user.
 */
public class BuyerItem {

    private String order_id;
    private String status;
    private String buy_sec_car_name;
    private String created_at;
    private String buy_sec_car_brand;
    private String buy_sec_car_budget;

    public String getOrder_id() {
        return order_id;
    }

    public String getStatus() {
        return status;
    }

    public String getBuy_sec_car_name() {
        return buy_sec_car_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getBuy_sec_car_brand() {
        return buy_sec_car_brand;
    }

    public String getBuy_sec_car_budget() {
        return buy_sec_car_budget;
    }
}
