/*
 * Holds an int address_flag and two nested beans, one with receive fields and one with goods and
 * fx fields. Each is exposed through getters and setters that store and return values unchanged.
 * No getter substitutes defaults, so unset strings and nested beans read as null and unset ints
 * read as 0.
 */
package cn.com.draroro.model.shop;

//商品详情
public class ShopDetailModel {


    /**
     * address_flag is a primitive int, so it reads 0 when never set; the class gives no meaning to
     * particular values.
     */
    public int getAddress_flag() {
        return address_flag;
    }

    public void setAddress_flag(int address_flag) {
        this.address_flag = address_flag;
    }

    private int address_flag;

    /**
     * Starts null and stays null until setAddress_data is called, independently of address_flag;
     * nothing here keeps the two in step.
     */
    private AddressDataBean address_data;

    public AddressDataBean getAddress_data() {
        return address_data;
    }

    public void setAddress_data(AddressDataBean address_data) {
        this.address_data = address_data;
    }

    /**
     * Static nested class, so instances can be built on their own and passed to setAddress_data.
     */
    public static class AddressDataBean {
        private String receive_name;
        private String receive_mobile;
        private String receive_city;
        private String recevie_area;

        public String getReceive_name() {
            return receive_name;
        }

        public void setReceive_name(String receive_name) {
            this.receive_name = receive_name;
        }

        public String getReceive_mobile() {
            return receive_mobile;
        }

        public void setReceive_mobile(String receive_mobile) {
            this.receive_mobile = receive_mobile;
        }

        public String getReceive_city() {
            return receive_city;
        }

        public void setReceive_city(String receive_city) {
            this.receive_city = receive_city;
        }

        /**
         * The field and its accessors use the spelling recevie_area, unlike the other receive_
         * fields, so any code reading this value must use that exact name.
         */
        public String getRecevie_area() {
            return recevie_area;
        }

        public void setRecevie_area(String recevie_area) {
            this.recevie_area = recevie_area;
        }
    }

    /**
     * Starts null until setGoods is called, so getGoods().getGoods_id() throws
     * NullPointerException on a model whose goods were never set.
     */
    private GoodsBean goods;

    public GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    public static class GoodsBean {
        /**
         * goods_thumb : 商品缩略图
         * fx_title : 分享标题
         * fx_des : 分享描述
         * fx_url : 分享链接
         * fx_img : 分享图片
         * goods_desc : 商品详情
         * goods_service : 商品服务
         * goods_detail_images : 图片集
         */
        public String getGoods_detail_video() {
            // Java allows this getter to use goods_detail_video before its declaration further
            // down; the field is a plain string returned as set.
            return goods_detail_video;
        }

        public void setGoods_detail_video(String goods_detail_video) {
            this.goods_detail_video = goods_detail_video;
        }

        private String goods_detail_video;

        private String goods_id;
        /**
         * goods_images and goods_detail_images are single strings, not lists; nothing here splits
         * or parses them.
         */
        private String goods_images;
        private String goods_name;
        /**
         * goods_price and yunfei are strings, so no totals or arithmetic are done here.
         */
        private String goods_price;
        private String yunfei;
        private String goods_thumb;
        private String fx_title;
        private String fx_des;
        private String fx_url;
        private String fx_img;
        private String goods_desc;
        private String goods_service;
        private String goods_detail_images;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_images() {
            return goods_images;
        }

        public void setGoods_images(String goods_images) {
            this.goods_images = goods_images;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getYunfei() {
            return yunfei;
        }

        public void setYunfei(String yunfei) {
            this.yunfei = yunfei;
        }

        public String getGoods_desc() {
            return goods_desc;
        }

        public void setGoods_desc(String goods_desc) {
            this.goods_desc = goods_desc;
        }

        public String getGoods_service() {
            return goods_service;
        }

        public void setGoods_service(String goods_service) {
            this.goods_service = goods_service;
        }

        public String getGoods_detail_images() {
            return goods_detail_images;
        }

        public void setGoods_detail_images(String goods_detail_images) {
            this.goods_detail_images = goods_detail_images;
        }

        /**
         * Both dimensions are primitive ints defaulting to 0, so an unset size cannot be told
         * apart from a real zero, and a caller computing width over height with these must guard
         * against 0.
         */
        private int goods_detail_image_with;
        private int goods_detail_image_height;

        /**
         * Accessor names keep the spelling with, matching the field.
         */
        public int getGoods_detail_image_with() {
            return goods_detail_image_with;
        }

        public void setGoods_detail_image_with(int goods_detail_image_with) {
            this.goods_detail_image_with = goods_detail_image_with;
        }

        public int getGoods_detail_image_height() {
            return goods_detail_image_height;
        }

        public void setGoods_detail_image_height(int goods_detail_image_height) {
            this.goods_detail_image_height = goods_detail_image_height;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        /**
         * The fx_ getters return stored values as they are, null if never set, with no fallback to
         * goods_name, goods_thumb or other goods fields.
         */
        public String getFx_title() {
            return fx_title;
        }

        public void setFx_title(String fx_title) {
            this.fx_title = fx_title;
        }

        public String getFx_des() {
            return fx_des;
        }

        public void setFx_des(String fx_des) {
            this.fx_des = fx_des;
        }

        public String getFx_url() {
            return fx_url;
        }

        public void setFx_url(String fx_url) {
            this.fx_url = fx_url;
        }

        public String getFx_img() {
            return fx_img;
        }

        public void setFx_img(String fx_img) {
            this.fx_img = fx_img;
        }
    }
}
