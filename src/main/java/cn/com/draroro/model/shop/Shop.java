package cn.com.draroro.model.shop;

/**
 * One goods of the shop's list (goods/list): id, name and second line, price in 元, thumbnail and
 * the line of advertising above it.
 */
public class Shop {

    private String goods_id;
    private String goods_name;
    private String goods_sec_name;
    private String goods_price;
    private String goods_thumb;
    private String recomand_content;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_sec_name() {
        return goods_sec_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public String getRecomand_content() {
        return recomand_content;
    }
}
