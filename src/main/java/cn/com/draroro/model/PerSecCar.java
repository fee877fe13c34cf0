package cn.com.draroro.model;

/**
 * A reward for a second-hand car or buyer provided (lm/lm_provide_sec_car_jiangli,
 * lm/lm_provide_buy_jiangli): the reward, the car source or buyer number and the date.
 */
public class PerSecCar {

    private String money;
    private String order_id;
    private String created_at;

    public String getMoney() {
        return money;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getCreated_at() {
        return created_at;
    }
}
