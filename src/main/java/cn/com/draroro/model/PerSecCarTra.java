/*
 * Holds four String fields for one record: a jiangli field, a deal date, a car model and an order
 * id, each with a plain getter and setter and no validation.
 */
package cn.com.draroro.model;

public class PerSecCarTra {

    private String sale_car_belong_jiangli;
    private String deal_date;
    private String car_model;
    /**
     * Kept as a String and never checked for presence or uniqueness.
     */
    private String order_id;

    public String getSale_car_belong_jiangli() {
        return sale_car_belong_jiangli;
    }

    public void setSale_car_belong_jiangli(String sale_car_belong_jiangli) {
        this.sale_car_belong_jiangli = sale_car_belong_jiangli;
    }

    public String getDeal_date() {
        return deal_date;
    }

    public void setDeal_date(String deal_date) {
        this.deal_date = deal_date;
    }

    public String getCar_model() {
        return car_model;
    }

    public void setCar_model(String car_model) {
        this.car_model = car_model;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
