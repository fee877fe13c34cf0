package cn.com.draroro.model.shop;

/**
 * One of the client's shop orders (goods/orders): the order and its goods, the state (status text,
 * status_tag 1 while unpaid), the amount to pay and the count, whether the payment page opens in
 * the browser (out_explore), and the share-for-rebate button with the card it shares.
 */
public class ShopOrderModel {

    private String order_id;
    private String goods_id;
    private String goods_name;
    private String goods_thumb;
    private String status;
    private int status_tag;
    private String total_money;
    private String goods_count;
    private String out_explore;
    private String fanli_button;
    private String fenxiang_link;
    private String fenxiang_first_title;
    private String fenxiang_second_title;
    private String fenxiang_image;

    public String getOrder_id() {
        return order_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public String getStatus() {
        return status;
    }

    public int getStatus_tag() {
        return status_tag;
    }

    public String getTotal_money() {
        return total_money;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public String getOut_explore() {
        return out_explore;
    }

    public String getFanli_button() {
        return fanli_button;
    }

    public String getFenxiang_link() {
        return fenxiang_link;
    }

    public String getFenxiang_first_title() {
        return fenxiang_first_title;
    }

    public String getFenxiang_second_title() {
        return fenxiang_second_title;
    }

    public String getFenxiang_image() {
        return fenxiang_image;
    }
}
