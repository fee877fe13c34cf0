/*
 * Holds five String fields for one new-car record: a mobile number, a jiangli field, the car
 * model, a deal price and a deal date, each set and read independently.
 */
package cn.com.draroro.model;

public class PerNewCar {

    private String apply_mobile;
    private String client_jiangli;
    private String car_model;
    /**
     * A String, so numeric use needs parsing; an empty or malformed value is stored as is.
     */
    private String deal_price;
    private String deal_date;

    public String getApply_mobile() {
        return apply_mobile;
    }

    public void setApply_mobile(String apply_mobile) {
        this.apply_mobile = apply_mobile;
    }

    public String getClient_jiangli() {
        return client_jiangli;
    }

    public void setClient_jiangli(String client_jiangli) {
        this.client_jiangli = client_jiangli;
    }

    public String getCar_model() {
        return car_model;
    }

    public void setCar_model(String car_model) {
        this.car_model = car_model;
    }

    public String getDeal_price() {
        return deal_price;
    }

    public void setDeal_price(String deal_price) {
        this.deal_price = deal_price;
    }

    public String getDeal_date() {
        return deal_date;
    }

    public void setDeal_date(String deal_date) {
        this.deal_date = deal_date;
    }
}
