/*
 * Detailed record for a single car, the largest of these car models: 33 String fields, one int, a
 * String list and a list of CompareBean entries. Every field is set and read independently through
 * paired accessors. No method derives one field from another, so related values such as the prices
 * and the one_year_after_ fields can disagree unless whoever fills the object keeps them
 * consistent. Nested CompareBean holds two title and description pairs per entry.
 */
package cn.com.draroro.model;

import java.util.List;

/**
 * Does not override equals or hashCode, so two instances with identical field values are still
 * unequal under equals.
 */
public class NewCarInfo {

    /**
     * Null until set; the class never checks it, so an object can exist with no id at all.
     */
    private String car_id;
    private String car_brand;
    private String car_model;
    private String car_version;
    /**
     * factory_price, youhui_price, first_pay and month_pay are all Strings, so comparing or
     * summing them needs parsing by the caller; for instance "12.5" and "9" compare as text with
     * "12.5" first, not by value.
     */
    private String factory_price;
    private String youhui_price;
    private String first_pay;
    private String month_pay;
    /**
     * Also a String, separate from month_pay; no code here ties the two together.
     */
    private String month;
    private String chesheng_jiegou;
    private String chang_kuan_gao;
    private String fadongji;
    private String bian_su_xiang;
    private String qudong_fangshi;
    private String ranliao_xingshi;
    private String zonghe_youhao;
    private String car_color;
    /**
     * Stored as given; no URL format is checked.
     */
    private String video_url;
    private String cover_image;
    /**
     * A single String rather than a list, unlike youhui_des and compare; this class does no
     * splitting of its value.
     */
    private String banner_images;
    private String chexing_liangdian_image;
    /**
     * The only int field; it reads 0 when never set, which callers cannot tell apart from an
     * explicit 0.
     */
    private int chexing_liangdian_image_height;
    private String fx_des;
    private String fx_url;
    private String zixun_dianhua;
    private String new_car_show_type;
    /**
     * Status and the two timestamps are plain Strings, so no format is enforced and sorting by
     * created_at works by text order only.
     */
    private String status;
    private String created_at;
    private String updated_at;
    private String fx_title;
    private String fx_img;
    /**
     * The three one_year_after_ fields are independent Strings; setting one never updates the
     * others.
     */
    private String one_year_after_month;
    private String one_year_after_month_pay;
    private String one_year_after_remain_money;
    /**
     * Null until setYouhui_des runs; getter and setter pass the list reference through, so edits
     * to a list obtained from the getter change this object.
     */
    private List<String> youhui_des;
    /**
     * Same reference behavior as youhui_des: null when unset, shared rather than copied.
     */
    private List<CompareBean> compare;

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getCar_brand() {
        return car_brand;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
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

    public String getFactory_price() {
        return factory_price;
    }

    public void setFactory_price(String factory_price) {
        this.factory_price = factory_price;
    }

    public String getYouhui_price() {
        return youhui_price;
    }

    public void setYouhui_price(String youhui_price) {
        this.youhui_price = youhui_price;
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

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getChesheng_jiegou() {
        return chesheng_jiegou;
    }

    public void setChesheng_jiegou(String chesheng_jiegou) {
        this.chesheng_jiegou = chesheng_jiegou;
    }

    public String getChang_kuan_gao() {
        return chang_kuan_gao;
    }

    public void setChang_kuan_gao(String chang_kuan_gao) {
        this.chang_kuan_gao = chang_kuan_gao;
    }

    public String getFadongji() {
        return fadongji;
    }

    public void setFadongji(String fadongji) {
        this.fadongji = fadongji;
    }

    public String getBian_su_xiang() {
        return bian_su_xiang;
    }

    public void setBian_su_xiang(String bian_su_xiang) {
        this.bian_su_xiang = bian_su_xiang;
    }

    public String getQudong_fangshi() {
        return qudong_fangshi;
    }

    public void setQudong_fangshi(String qudong_fangshi) {
        this.qudong_fangshi = qudong_fangshi;
    }

    public String getRanliao_xingshi() {
        return ranliao_xingshi;
    }

    public void setRanliao_xingshi(String ranliao_xingshi) {
        this.ranliao_xingshi = ranliao_xingshi;
    }

    public String getZonghe_youhao() {
        return zonghe_youhao;
    }

    public void setZonghe_youhao(String zonghe_youhao) {
        this.zonghe_youhao = zonghe_youhao;
    }

    public String getCar_color() {
        return car_color;
    }

    public void setCar_color(String car_color) {
        this.car_color = car_color;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public String getBanner_images() {
        return banner_images;
    }

    public void setBanner_images(String banner_images) {
        this.banner_images = banner_images;
    }

    public String getChexing_liangdian_image() {
        return chexing_liangdian_image;
    }

    public void setChexing_liangdian_image(String chexing_liangdian_image) {
        this.chexing_liangdian_image = chexing_liangdian_image;
    }

    public int getChexing_liangdian_image_height() {
        return chexing_liangdian_image_height;
    }

    public void setChexing_liangdian_image_height(int chexing_liangdian_image_height) {
        this.chexing_liangdian_image_height = chexing_liangdian_image_height;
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

    public String getZixun_dianhua() {
        return zixun_dianhua;
    }

    public void setZixun_dianhua(String zixun_dianhua) {
        this.zixun_dianhua = zixun_dianhua;
    }

    public String getNew_car_show_type() {
        return new_car_show_type;
    }

    public void setNew_car_show_type(String new_car_show_type) {
        this.new_car_show_type = new_car_show_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getFx_title() {
        return fx_title;
    }

    public void setFx_title(String fx_title) {
        this.fx_title = fx_title;
    }

    public String getFx_img() {
        return fx_img;
    }

    public void setFx_img(String fx_img) {
        this.fx_img = fx_img;
    }

    /**
     * The youhui_des accessors sit ahead of the one_year_after_ accessors, while the field is
     * declared after those fields; the order has no effect on behavior.
     */
    public List<String> getYouhui_des() {
        return youhui_des;
    }

    public void setYouhui_des(List<String> youhui_des) {
        this.youhui_des = youhui_des;
    }

    public String getOne_year_after_month() {
        return one_year_after_month;
    }

    public void setOne_year_after_month(String one_year_after_month) {
        this.one_year_after_month = one_year_after_month;
    }

    public String getOne_year_after_month_pay() {
        return one_year_after_month_pay;
    }

    public void setOne_year_after_month_pay(String one_year_after_month_pay) {
        this.one_year_after_month_pay = one_year_after_month_pay;
    }

    public String getOne_year_after_remain_money() {
        return one_year_after_remain_money;
    }

    public void setOne_year_after_remain_money(String one_year_after_remain_money) {
        this.one_year_after_remain_money = one_year_after_remain_money;
    }

    public List<CompareBean> getCompare() {
        return compare;
    }

    public void setCompare(List<CompareBean> compare) {
        this.compare = compare;
    }

    /**
     * Static nested class, so it can be created without a NewCarInfo instance; each entry carries
     * exactly two title and description pairs, all Strings and null until set.
     */
    public static class CompareBean {

        /**
         * title1 goes with desc1 and title2 with desc2 by name only; nothing links or validates
         * the pairs.
         */
        private String title1;
        private String desc1;
        private String title2;
        private String desc2;

        public String getTitle1() {
            return title1;
        }

        public void setTitle1(String title1) {
            this.title1 = title1;
        }

        public String getDesc1() {
            return desc1;
        }

        public void setDesc1(String desc1) {
            this.desc1 = desc1;
        }

        public String getTitle2() {
            return title2;
        }

        public void setTitle2(String title2) {
            this.title2 = title2;
        }

        public String getDesc2() {
            return desc2;
        }

        public void setDesc2(String desc2) {
            this.desc2 = desc2;
        }
    }
}
