/*
 * Holds one vehicle record as flat String properties, each read and written through a plain getter
 * and setter with no checks, defaults or conversion. Numbers, timestamps, prices and flags in the
 * sample above all stay text, so any arithmetic, date handling or comparison is left to callers.
 * The class implements Serializable and every field is a String, so a whole record can go through
 * Java serialization as one object.
 */
package cn.com.draroro.model;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID the JVM derives one from the class structure, so adding or
 * removing fields changes that id and copies serialized before the change no longer deserialize.
 */
public class CarModel implements Serializable{

    /**
     * id : 4
     * car_city : 上海市
     * order_id : 21
     * car_own_name : 张三
     * car_brand : 丰田
     * car_model : 卡罗拉
     * car_vin : CXBD576D8724F556D
     * car_displacement : 2.0
     * car_paifang_biaozhun : 轻型6
     * car_color : 银灰色
     * , 验车之前的状态 0-编辑中 待提交审核 2-待验车中单子  3-代表正在预约验车，4-验车后待审核
     * car_gearbox : 自动挡
     * plate_public_private : 公牌
     * ex_factory_date : 1515250304
     * register_date : 1515250304
     * show_run_mileage : 3.6
     * run_mileage : 36000
     * car_check_expire : 1515250304
     * force_insurance : 1515250304
     * car_images
     */

    private String id;
    /**
     * apply_mobile is not in the sample above; like the other fields, it stays null until its
     * setter runs.
     */
    private String apply_mobile;
    private String car_city;
    private String order_id;
    private String car_own_name;
    private String car_brand;
    private String car_model;
    private String car_vin;
    private String car_displacement;
    private String car_paifang_biaozhun;
    private String car_color;
    /**
     * status is held as text, so checks against the codes in the sample comment must compare
     * strings such as "2", not ints. status_tag and can_edit are separate fields and are not
     * derived from it here.
     */
    private String status;
    private String car_gearbox;
    private String plate_public_private;
    /**
     * ex_factory_date, register_date, car_check_expire and force_insurance carry the same numeric
     * text in the sample; this class keeps each as given and converts none of them to a date.
     */
    private String ex_factory_date;
    private String register_date;
    /**
     * show_run_mileage and run_mileage are stored independently and nothing here computes one from
     * the other, so setting run_mileage leaves show_run_mileage unchanged.
     */
    private String show_run_mileage;
    private String run_mileage;
    private String car_check_expire;
    private String force_insurance;
    /**
     * car_images and the two image fields after it are single Strings; this class does not split
     * or validate whatever they hold.
     */
    private String car_images;
    private String run_minpai_images;
    private String quexian_images;
    private String guohu_num;
    private String car_source_type;
    /**
     * client_heart_price and deal_price are text too, so parsing them to numbers and handling null
     * or empty values falls to the caller.
     */
    private String client_heart_price;
    private String car_gaishu;
    private String car_indate;
    /**
     * third_brand_id and erp_car_id are kept as text, so their exact characters, leading zeros
     * included, are returned unchanged.
     */
    private String third_brand_id;
    private String erp_car_id;
    /**
     * created_at and updated_at are only stored and returned; this class never sets them itself.
     */
    private String created_at;
    private String updated_at;
    /**
     * failed_reason and status_tag are stored independently of status; this class does not clear
     * failed_reason when status changes.
     */
    private String failed_reason;
    private String status_tag;
    /**
     * can_edit is a String, not a boolean, so callers test its text; it is null when never set.
     */
    private String can_edit;
    private String deal_price;

    /**
     * Every getter here returns the field as stored, including null.
     */
    public String getId() {
        return id;
    }

    /**
     * Every setter overwrites the field with no validation, so empty strings and null are kept as
     * they are.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getApply_mobile() {
        return apply_mobile;
    }

    public void setApply_mobile(String apply_mobile) {
        this.apply_mobile = apply_mobile;
    }

    public String getCar_city() {
        return car_city;
    }

    public void setCar_city(String car_city) {
        this.car_city = car_city;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getCar_own_name() {
        return car_own_name;
    }

    public void setCar_own_name(String car_own_name) {
        this.car_own_name = car_own_name;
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

    public String getCar_vin() {
        return car_vin;
    }

    public void setCar_vin(String car_vin) {
        this.car_vin = car_vin;
    }

    public String getCar_displacement() {
        return car_displacement;
    }

    public void setCar_displacement(String car_displacement) {
        this.car_displacement = car_displacement;
    }

    public String getCar_paifang_biaozhun() {
        return car_paifang_biaozhun;
    }

    public void setCar_paifang_biaozhun(String car_paifang_biaozhun) {
        this.car_paifang_biaozhun = car_paifang_biaozhun;
    }

    public String getCar_color() {
        return car_color;
    }

    public void setCar_color(String car_color) {
        this.car_color = car_color;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCar_gearbox() {
        return car_gearbox;
    }

    public void setCar_gearbox(String car_gearbox) {
        this.car_gearbox = car_gearbox;
    }

    public String getPlate_public_private() {
        return plate_public_private;
    }

    public void setPlate_public_private(String plate_public_private) {
        this.plate_public_private = plate_public_private;
    }

    public String getEx_factory_date() {
        return ex_factory_date;
    }

    public void setEx_factory_date(String ex_factory_date) {
        this.ex_factory_date = ex_factory_date;
    }

    public String getRegister_date() {
        return register_date;
    }

    public void setRegister_date(String register_date) {
        this.register_date = register_date;
    }

    public String getShow_run_mileage() {
        return show_run_mileage;
    }

    public void setShow_run_mileage(String show_run_mileage) {
        this.show_run_mileage = show_run_mileage;
    }

    public String getRun_mileage() {
        return run_mileage;
    }

    public void setRun_mileage(String run_mileage) {
        this.run_mileage = run_mileage;
    }

    public String getCar_check_expire() {
        return car_check_expire;
    }

    public void setCar_check_expire(String car_check_expire) {
        this.car_check_expire = car_check_expire;
    }

    public String getForce_insurance() {
        return force_insurance;
    }

    public void setForce_insurance(String force_insurance) {
        this.force_insurance = force_insurance;
    }

    public String getCar_images() {
        return car_images;
    }

    public void setCar_images(String car_images) {
        this.car_images = car_images;
    }

    public String getRun_minpai_images() {
        return run_minpai_images;
    }

    public void setRun_minpai_images(String run_minpai_images) {
        this.run_minpai_images = run_minpai_images;
    }

    public String getQuexian_images() {
        return quexian_images;
    }

    public void setQuexian_images(String quexian_images) {
        this.quexian_images = quexian_images;
    }

    public String getGuohu_num() {
        return guohu_num;
    }

    public void setGuohu_num(String guohu_num) {
        this.guohu_num = guohu_num;
    }

    public String getCar_source_type() {
        return car_source_type;
    }

    public void setCar_source_type(String car_source_type) {
        this.car_source_type = car_source_type;
    }

    public String getClient_heart_price() {
        return client_heart_price;
    }

    public void setClient_heart_price(String client_heart_price) {
        this.client_heart_price = client_heart_price;
    }

    public String getCar_gaishu() {
        return car_gaishu;
    }

    public void setCar_gaishu(String car_gaishu) {
        this.car_gaishu = car_gaishu;
    }

    public String getCar_indate() {
        return car_indate;
    }

    public void setCar_indate(String car_indate) {
        this.car_indate = car_indate;
    }

    public String getThird_brand_id() {
        return third_brand_id;
    }

    public void setThird_brand_id(String third_brand_id) {
        this.third_brand_id = third_brand_id;
    }

    public String getErp_car_id() {
        return erp_car_id;
    }

    public void setErp_car_id(String erp_car_id) {
        this.erp_car_id = erp_car_id;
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

    public String getFailed_reason() {
        return failed_reason;
    }

    public void setFailed_reason(String failed_reason) {
        this.failed_reason = failed_reason;
    }

    public String getStatus_tag() {
        return status_tag;
    }

    public void setStatus_tag(String status_tag) {
        this.status_tag = status_tag;
    }

    public String getCan_edit() {
        return can_edit;
    }

    public void setCan_edit(String can_edit) {
        this.can_edit = can_edit;
    }

    public String getDeal_price() {
        return deal_price;
    }

    public void setDeal_price(String deal_price) {
        this.deal_price = deal_price;
    }
}
