package cn.com.draroro.model;

/**
 * One of the client's new-car orders (private/new_car): order id, wanted brand, buyer name and
 * the time it was made.
 */
public class NewCarModel {

    private String order_id;
    private String brand;
    private String name;
    private String created_at;

    public String getOrder_id() {
        return order_id;
    }

    public String getBrand() {
        return brand;
    }

    public String getName() {
        return name;
    }

    public String getCreated_at() {
        return created_at;
    }
}
