package cn.com.draroro.model;

/**
 * One row of the mixed second-hand order list (sec_car/sale_sec_car_list with mobile): a sale row
 * shown by SecondCarAdapter, with type 1 for a buy order and 2 for a sale order.
 */
public class SecCarListModel extends CarItem {

    private int type;

    public int getType() {
        return type;
    }
}
