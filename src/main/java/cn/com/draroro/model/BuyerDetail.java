/*
 * A buy order's fields, which Gson fills from the JSON keys of the same names. There are no
 * setters, so the object is only read after parsing, and a key the reply lacks leaves null.
 */
package cn.com.draroro.model;

/**
 * A buy order as the edit screen gets it: the buyer_data object of detail/second_car_two.
 */
public class BuyerDetail {

    private String order_id;
    private String name;
    private String brand;
    /**
     * Unlike BuyerDataBean's String budget_min, this is an int: a missing key gives 0, and Gson
     * also accepts a quoted number here.
     */
    private int budget_min;
    private String displacement;
    private String color;
    private String remark;
    private String apply_city;
    private String apply_mobile;

    public String getOrder_id() {
        return order_id;
    }

    public String getName() {
        return name;
    }

    public String getBrand() {
        return brand;
    }

    public int getBudget_min() {
        return budget_min;
    }

    public String getDisplacement() {
        return displacement;
    }

    public String getColor() {
        return color;
    }

    public String getRemark() {
        return remark;
    }

    public String getApply_city() {
        return apply_city;
    }

    public String getApply_mobile() {
        return apply_mobile;
    }
}
