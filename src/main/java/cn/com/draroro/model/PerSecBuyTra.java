package cn.com.draroro.model;

/**
 * A reward for a second-hand buyer's deal (lm/deal_buy_sec_car_jinagli): the reward, the buyer, the
 * car source number and the deal date.
 */
public class PerSecBuyTra {

    private String buy_car_belong_jiangli;
    private String name;
    private String order_id;
    private String deal_date;

    public String getBuy_car_belong_jiangli() {
        return buy_car_belong_jiangli;
    }

    public String getName() {
        return name;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getDeal_date() {
        return deal_date;
    }
}
