/*
 * Flat holder for one car listing: seven String fields read and written through matching getters
 * and setters, with nothing derived or validated.
 */
package cn.com.draroro.model;

public class NewCar {

    /**
     * Null until set; nothing here enforces that an id is present or unique.
     */
    private String car_id;
    private String cover_image;
    private String car_model;
    private String car_version;
    /**
     * Price and pay values are kept as Strings, so any arithmetic or comparison needs the caller
     * to parse them first, and a non-numeric value is stored as given.
     */
    private String factory_price;
    private String first_pay;
    private String month_pay;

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

    public String getFactory_price() {
        return factory_price;
    }

    public void setFactory_price(String factory_price) {
        this.factory_price = factory_price;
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
}
