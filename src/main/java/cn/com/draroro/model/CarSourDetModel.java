/*
 * Holds the detail data of one car as String fields with paired getters and setters, plus four
 * share fields for link, title, description and image. Most accessors return the field as stored.
 * getSale_price substitutes a default for missing values, and the getNew_price and setNew_price
 * pair reads and writes the xinche_price field. It implements Serializable with only String
 * fields, so the whole object serializes as one unit.
 */
package cn.com.draroro.model;

import android.text.TextUtils;

import java.io.Serializable;

public class CarSourDetModel implements Serializable{
    /**
     * order_id is plain text; like every field except sale_price, a null here is returned as null
     * by its getter.
     */
    private String order_id;
    /**
     * 车辆图片
     */
    private String car_images;
    /**
     * 车型
     */
    private String car_model;
    /**
     * 车辆品牌
     */
    private String car_brand;
    /**
     * 售价
     */
    private String sale_price;
    /**
     * 新车指导价
     */
    private String xinche_price;
    /**
     * 表显里程
     */
    private String show_run_mileage;
    /**
     * 上牌时间
     */
    private String register_date;
    /**
     * 车辆所在城市
     */
    private String car_city;
    /**
     * 变速箱
     */
    private String gearbox;
    /**
     * 排量
     */
    private String pai_liang;
    /**
     * 厂商
     */
    private String chang_shang;
    /**
     * 级别
     */
    private String jibie;
    /**
     * 发动机
     */
    private String fa_dong_ji;
    /**
     * 车身结构
     */
    private String che_sheng_jiegou;
    /**
     * 长宽高
     */
    private String chang_kuan_gao;
    /**
     * 进气形式
     */
    private String jin_qi_xing_shi;
    /**
     * 气缸
     */
    private String qi_gang;
    /**
     * 最大功率
     */
    private String zuida_mali;
    /**
     * 最大扭矩
     */
    private String zuida_niu_ju;
    /**
     * 燃料形式
     */
    private String ranliao_xingshi;
    /**
     * 环境保护
     */
    private String environmentalProtection;

    //分享link

    private String fenxiang_link;
    //分享标题
    private String fenxiang_title;
    //分享内容
    private String fenxiang_desc;
    //分享图片
    private String fenxiang_img;
    /**
     * Image data is kept as one String; this class does not split or check it.
     */
    public String getCar_images() {
        return car_images;
    }

    public void setCar_images(String car_images) {
        this.car_images = car_images;
    }

    public String getCar_model() {
        return car_model;
    }

    public void setCar_model(String car_model) {
        this.car_model = car_model;
    }

    public String getCar_brand() {
        return car_brand;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    /**
     * TextUtils.isEmpty is true for both null and an empty string, so either one returns "0". For
     * example, a sale_price of null or "" reads as "0", while "12.5" is returned unchanged. Only
     * the getter applies this default; the field itself still holds the raw value.
     */
    public String getSale_price() {
        return TextUtils.isEmpty(sale_price)?"0":sale_price;
    }

    /**
     * Stores the value as given, so it is the later getSale_price call that turns null or "" into
     * "0".
     */
    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    /**
     * The accessor name differs from its backing field xinche_price: anything matching on getter
     * names sees new_price, while anything matching on field names sees xinche_price.
     */
    public String getNew_price() {
        return xinche_price;
    }

    /**
     * Writes xinche_price; no separate new_price field exists in this class.
     */
    public void setNew_price(String new_price) {
        this.xinche_price = new_price;
    }

    /**
     * Mileage and register date are returned as stored text; no formatting is done here.
     */
    public String getShow_run_mileage() {
        return show_run_mileage;
    }

    public void setShow_run_mileage(String show_run_mileage) {
        this.show_run_mileage = show_run_mileage;
    }

    public String getRegister_date() {
        return register_date;
    }

    public void setRegister_date(String register_date) {
        this.register_date = register_date;
    }

    public String getCar_city() {
        return car_city;
    }

    public void setCar_city(String car_city) {
        this.car_city = car_city;
    }

    public String getGearbox() {
        return gearbox;
    }

    public void setGearbox(String gearbox) {
        this.gearbox = gearbox;
    }

    public String getPai_liang() {
        return pai_liang;
    }

    public void setPai_liang(String pai_liang) {
        this.pai_liang = pai_liang;
    }

    public String getChang_shang() {
        return chang_shang;
    }

    public void setChang_shang(String chang_shang) {
        this.chang_shang = chang_shang;
    }

    public String getJibie() {
        return jibie;
    }

    public void setJibie(String jibie) {
        this.jibie = jibie;
    }

    public String getFa_dong_ji() {
        return fa_dong_ji;
    }

    public void setFa_dong_ji(String fa_dong_ji) {
        this.fa_dong_ji = fa_dong_ji;
    }

    public String getChe_sheng_jiegou() {
        return che_sheng_jiegou;
    }

    public void setChe_sheng_jiegou(String che_sheng_jiegou) {
        this.che_sheng_jiegou = che_sheng_jiegou;
    }

    public String getChang_kuan_gao() {
        return chang_kuan_gao;
    }

    public void setChang_kuan_gao(String chang_kuan_gao) {
        this.chang_kuan_gao = chang_kuan_gao;
    }

    public String getJin_qi_xing_shi() {
        return jin_qi_xing_shi;
    }

    public void setJin_qi_xing_shi(String jin_qi_xing_shi) {
        this.jin_qi_xing_shi = jin_qi_xing_shi;
    }

    public String getQi_gang() {
        return qi_gang;
    }

    public void setQi_gang(String qi_gang) {
        this.qi_gang = qi_gang;
    }

    public String getZuida_mali() {
        return zuida_mali;
    }

    public void setZuida_mali(String zuida_mali) {
        this.zuida_mali = zuida_mali;
    }

    public String getZuida_niu_ju() {
        return zuida_niu_ju;
    }

    public void setZuida_niu_ju(String zuida_niu_ju) {
        this.zuida_niu_ju = zuida_niu_ju;
    }

    public String getRanliao_xingshi() {
        return ranliao_xingshi;
    }

    public void setRanliao_xingshi(String ranliao_xingshi) {
        this.ranliao_xingshi = ranliao_xingshi;
    }

    /**
     * environmentalProtection is the only camelCase field name among the snake_case ones, so
     * anything keyed on field names must use it in this form.
     */
    public String getEnvironmentalProtection() {
        return environmentalProtection;
    }

    public void setEnvironmentalProtection(String environmentalProtection) {
        this.environmentalProtection = environmentalProtection;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * The share fields are independent plain Strings; nothing here checks that title, description,
     * image and link are all set together.
     */
    public String getFenxiang_title() {
        return fenxiang_title;
    }

    public void setFenxiang_title(String fenxiang_title) {
        this.fenxiang_title = fenxiang_title;
    }

    public String getFenxiang_desc() {
        return fenxiang_desc;
    }

    public void setFenxiang_desc(String fenxiang_desc) {
        this.fenxiang_desc = fenxiang_desc;
    }

    public String getFenxiang_img() {
        return fenxiang_img;
    }

    public void setFenxiang_img(String fenxiang_img) {
        this.fenxiang_img = fenxiang_img;
    }

    public String getFenxiang_link() {
        return fenxiang_link;
    }

    public void setFenxiang_link(String fenxiang_link) {
        this.fenxiang_link = fenxiang_link;
    }

}
