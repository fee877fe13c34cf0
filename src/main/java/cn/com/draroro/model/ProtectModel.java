/*
 * Holds one record of string fields with getters and setters, and implements Serializable so
 * instances can be written and read by Java object serialization. Setters store values as given.
 * Getters from getJiaoqiang to getZuowei turn a null or empty field into an empty string, and
 * getMoney turns it into a fixed label. The remaining getters return the stored value unchanged,
 * so they can return null.
 */
package cn.com.draroro.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * @ Description 投保model
 */

public class ProtectModel implements  Serializable{

    /**
     * Read back unchanged by getShangye, so an unset value comes back as null rather than the
     * empty string that getJiaoqiang and the getters after it give.
     */
    private String   shangye;

    private String apply_mobile;
    private String id;
    private String order_id;
    private String xingshizheng_image;
    private String shenfenzheng_image;
    private String jiaoqiang;
    private String disanzhe;
    private String jidongche_sunshi;
    private String bujimianpei;
    private String chehuahen;
    private String boli;
    private String daoqiang;
    private String cheshangrenyuan_zenren;
    private String fadongji;
    private String ziran;
    private String sheshui;
    private String siji;
    private String zuowei;
    private String created_at;
    private String updated_at;
    /**
     * Stored raw; only getMoney replaces a null or empty value, so the field and what the getter
     * returns can differ.
     */
    private String money;

    public String getShangye() {
        return shangye;
    }

    public void setShangye(String shangye) {
        this.shangye = shangye;
    }

    public String getApply_mobile() {
        return apply_mobile;
    }

    public void setApply_mobile(String apply_mobile) {
        this.apply_mobile = apply_mobile;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getXingshizheng_image() {
        return xingshizheng_image;
    }

    public void setXingshizheng_image(String xingshizheng_image) {
        this.xingshizheng_image = xingshizheng_image;
    }

    public String getShenfenzheng_image() {
        return shenfenzheng_image;
    }

    public void setShenfenzheng_image(String shenfenzheng_image) {
        this.shenfenzheng_image = shenfenzheng_image;
    }

    public String getJiaoqiang() {
        // TextUtils.isEmpty is true for both null and a zero-length string, so after
        // setJiaoqiang(null) or setJiaoqiang("") this returns "". A value such as " " is returned
        // as is, since a space is not empty.
        return TextUtils.isEmpty(jiaoqiang)?"":jiaoqiang;
    }

    public void setJiaoqiang(String jiaoqiang) {
        this.jiaoqiang = jiaoqiang;
    }

    public String getDisanzhe() {
        return TextUtils.isEmpty(disanzhe)?"":disanzhe;
    }

    public void setDisanzhe(String disanzhe) {
        this.disanzhe = disanzhe;
    }

    public String getJidongche_sunshi() {
        return TextUtils.isEmpty(jidongche_sunshi)?"":jidongche_sunshi;
    }

    public void setJidongche_sunshi(String jidongche_sunshi) {
        this.jidongche_sunshi = jidongche_sunshi;
    }

    public String getBujimianpei() {
        return TextUtils.isEmpty(bujimianpei)?"":bujimianpei;
    }

    public void setBujimianpei(String bujimianpei) {
        this.bujimianpei = bujimianpei;
    }

    public String getChehuahen() {
        return TextUtils.isEmpty(chehuahen)?"":chehuahen;
    }

    public void setChehuahen(String chehuahen) {
        this.chehuahen = chehuahen;
    }

    public String getBoli() {
        return TextUtils.isEmpty(boli)?"":boli;
    }

    public void setBoli(String boli) {
        this.boli = boli;
    }

    public String getDaoqiang() {
        return TextUtils.isEmpty(daoqiang)?"":daoqiang;
    }

    public void setDaoqiang(String daoqiang) {
        this.daoqiang = daoqiang;
    }

    public String getCheshangrenyuan_zenren() {
        // Same null-to-empty rule as getJiaoqiang; the getter name follows the field's spelling as
        // it stands.
        return TextUtils.isEmpty(cheshangrenyuan_zenren)?"":cheshangrenyuan_zenren;
    }

    public void setCheshangrenyuan_zenren(String cheshangrenyuan_zenren) {
        this.cheshangrenyuan_zenren = cheshangrenyuan_zenren;
    }

    public String getFadongji() {
        return TextUtils.isEmpty(fadongji)?"":fadongji;
    }

    public void setFadongji(String fadongji) {
        this.fadongji = fadongji;
    }

    public String getZiran() {
        return TextUtils.isEmpty(ziran)?"":ziran;
    }

    public void setZiran(String ziran) {
        this.ziran = ziran;
    }

    public String getSheshui() {
        return TextUtils.isEmpty(sheshui)?"":sheshui;
    }

    public void setSheshui(String sheshui) {
        this.sheshui = sheshui;
    }

    public String getSiji() {
        return TextUtils.isEmpty(siji)?"":siji;
    }

    public void setSiji(String siji) {
        this.siji = siji;
    }

    public String getZuowei() {
        return TextUtils.isEmpty(zuowei)?"":zuowei;
    }

    public void setZuowei(String zuowei) {
        this.zuowei = zuowei;
    }

    /**
     * Returns the stored text unchanged, with no parsing or format check, and null if never set.
     */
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

    public String getMoney() {
        // Unlike the other defaulting getters this never returns empty: money of null or "" yields
        // the label 核算中, while "350" yields "350". A caller that parses the result as a number
        // must handle that label first.
        return TextUtils.isEmpty(money)?"核算中":money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
