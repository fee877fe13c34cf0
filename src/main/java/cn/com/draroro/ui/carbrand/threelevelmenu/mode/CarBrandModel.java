package cn.com.draroro.ui.carbrand.threelevelmenu.mode;

import java.util.List;

/**
 * One letter of the brand list (util/get_haoserver_brand, util/new_car_brand): the index letter and
 * its brands.
 */
public class CarBrandModel {

    private String brand_letter;
    private List<DataBean> data;

    public String getBrand_letter() {
        return brand_letter;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String brand_name;
        private String brand_id;

        public String getBrand_name() {
            return brand_name;
        }

        public String getBrand_id() {
            return brand_id;
        }
    }
}
