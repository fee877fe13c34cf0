/*
 * Holds a city string and a list of DataBean entries, each a set of string fields with getters and
 * setters. Only getSale_price substitutes a default. Every other getter, including getData,
 * returns what was stored, possibly null.
 */
package cn.com.draroro.model;

import android.text.TextUtils;

import java.util.List;

/**
 * @ Description  精选二手车
 */

public class SelectedCarModel {

    private String company_city;

    public String getCompany_city() {
        return company_city;
    }

    public void setCompany_city(String company_city) {
        this.company_city = company_city;
    }

    /**
     * No default list is created, so getData returns null until setData is called, and callers
     * iterating it must check for that.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so entries can be created without an outer SelectedCarModel instance.
     */
    public static class DataBean {
        private String order_id;
        private String car_model;
        private String show_run_mileage;
        private String car_image;
        private String register_date;
        private String sale_price;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getCar_model() {
            return car_model;
        }

        public void setCar_model(String car_model) {
            this.car_model = car_model;
        }

        public String getShow_run_mileage() {
            return show_run_mileage;
        }

        public void setShow_run_mileage(String show_run_mileage) {
            this.show_run_mileage = show_run_mileage;
        }

        public String getCar_image() {
            return car_image;
        }

        public void setCar_image(String car_image) {
            this.car_image = car_image;
        }

        public String getRegister_date() {
            return register_date;
        }

        public void setRegister_date(String register_date) {
            this.register_date = register_date;
        }

        public String getSale_price() {
            // A null or empty sale_price becomes "0": null gives "0" and "12.5" gives "12.5". The
            // value stays a string and is not checked to be numeric.
            return TextUtils.isEmpty(sale_price)?"0":sale_price;
        }

        public void setSale_price(String sale_price) {
            this.sale_price = sale_price;
        }
    }
}
