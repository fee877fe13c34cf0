package cn.com.draroro.model;

/**
 * A goods-order reward (lm/goods_jiangli): the reward, the goods and the deal date.
 */
public class PerGoods {

    private String client_jiangli;
    private String goods_name;
    private String deal_date;

    public String getClient_jiangli() {
        return client_jiangli;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getDeal_date() {
        return deal_date;
    }
}
