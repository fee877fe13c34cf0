package cn.com.draroro.model;

/**
 * One row of sec_car/sale_sec_car_list: a car the signed-in user put up for sale. car_image holds
 * the ";"-separated image names.
 */
public class CarItem {

    private String order_id;
    private String status;
    private String car_image;
    private String sale_sec_car_model;
    private String sale_sec_car_name;
    private String created_at;

    public String getOrder_id() {
        return order_id;
    }

    public String getStatus() {
        return status;
    }

    public String getCar_image() {
        return car_image;
    }

    public String getSale_sec_car_model() {
        return sale_sec_car_model;
    }

    public String getSale_sec_car_name() {
        return sale_sec_car_name;
    }

    public String getCreated_at() {
        return created_at;
    }
}
