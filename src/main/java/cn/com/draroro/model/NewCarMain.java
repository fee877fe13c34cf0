/*
 * Groups three lists: banner entries and two lists of car summaries. Each list is null until its
 * setter runs and is shared by reference through its getter. The two summary types,
 * JingxuanNewCarBean and XinpingNewCarBean, declare the same seven String fields. Because they are
 * distinct classes, a list of one cannot hold the other, and copying between them takes
 * field-by-field assignment.
 */
package cn.com.draroro.model;

import java.util.List;

public class NewCarMain {


    /**
     * All three lists can independently be null, empty or populated; callers iterating them need
     * their own null check, since nothing here substitutes an empty list.
     */
    private List<NewCarBannersBean> new_car_banners;
    private List<JingxuanNewCarBean> jingxuan_new_car;
    private List<XinpingNewCarBean> xinping_new_car;

    public List<NewCarBannersBean> getNew_car_banners() {
        return new_car_banners;
    }

    public void setNew_car_banners(List<NewCarBannersBean> new_car_banners) {
        this.new_car_banners = new_car_banners;
    }

    public List<JingxuanNewCarBean> getJingxuan_new_car() {
        return jingxuan_new_car;
    }

    public void setJingxuan_new_car(List<JingxuanNewCarBean> jingxuan_new_car) {
        this.jingxuan_new_car = jingxuan_new_car;
    }

    public List<XinpingNewCarBean> getXinping_new_car() {
        return xinping_new_car;
    }

    public void setXinping_new_car(List<XinpingNewCarBean> xinping_new_car) {
        this.xinping_new_car = xinping_new_car;
    }

    /**
     * Same shape as MorRate.ImagesDataBean, with an image URL, an int link type and a String link
     * value, but a separate type, so neither can be placed in a list declared for the other.
     */
    public static class NewCarBannersBean {

        private String image_url;
        /**
         * Reads 0 until setLink_type is called, so an unset link type is indistinguishable from an
         * explicit 0.
         */
        private int link_type;
        private String link_val;

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public int getLink_type() {
            return link_type;
        }

        public void setLink_type(int link_type) {
            this.link_type = link_type;
        }

        public String getLink_val() {
            return link_val;
        }

        public void setLink_val(String link_val) {
            this.link_val = link_val;
        }
    }

    /**
     * Static nested class with seven String fields, all null until set; its fields also match
     * those of the top-level NewCar and NewCarV2, yet it is not related to them by type.
     */
    public static class JingxuanNewCarBean {

        private String car_id;
        private String cover_image;
        private String car_model;
        private String car_version;
        /**
         * first_pay, month_pay and factory_price are Strings, so ordering cars by them compares
         * text: "90" sorts after "100".
         */
        private String first_pay;
        private String month_pay;
        private String factory_price;

        public String getCar_id() {
            return car_id;
        }

        public void setCar_id(String car_id) {
            this.car_id = car_id;
        }

        public String getCover_image() {
            return cover_image;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public String getCar_model() {
            return car_model;
        }

        public void setCar_model(String car_model) {
            this.car_model = car_model;
        }

        public String getCar_version() {
            return car_version;
        }

        public void setCar_version(String car_version) {
            this.car_version = car_version;
        }

        public String getFirst_pay() {
            return first_pay;
        }

        public void setFirst_pay(String first_pay) {
            this.first_pay = first_pay;
        }

        public String getMonth_pay() {
            return month_pay;
        }

        public void setMonth_pay(String month_pay) {
            this.month_pay = month_pay;
        }

        public String getFactory_price() {
            return factory_price;
        }

        public void setFactory_price(String factory_price) {
            this.factory_price = factory_price;
        }
    }

    /**
     * Same fields as JingxuanNewCarBean, declared in the same order; code handling both must treat
     * each type separately or convert between them by hand.
     */
    public static class XinpingNewCarBean {

        private String car_id;
        private String cover_image;
        private String car_model;
        private String car_version;
        private String first_pay;
        private String month_pay;
        private String factory_price;

        public String getCar_id() {
            return car_id;
        }

        public void setCar_id(String car_id) {
            this.car_id = car_id;
        }

        public String getCover_image() {
            return cover_image;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public String getCar_model() {
            return car_model;
        }

        public void setCar_model(String car_model) {
            this.car_model = car_model;
        }

        public String getCar_version() {
            return car_version;
        }

        public void setCar_version(String car_version) {
            this.car_version = car_version;
        }

        public String getFirst_pay() {
            return first_pay;
        }

        public void setFirst_pay(String first_pay) {
            this.first_pay = first_pay;
        }

        public String getMonth_pay() {
            return month_pay;
        }

        public void setMonth_pay(String month_pay) {
            this.month_pay = month_pay;
        }

        public String getFactory_price() {
            return factory_price;
        }

        public void setFactory_price(String factory_price) {
            this.factory_price = factory_price;
        }
    }
}
