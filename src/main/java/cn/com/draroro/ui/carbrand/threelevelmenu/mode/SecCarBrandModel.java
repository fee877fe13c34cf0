package cn.com.draroro.ui.carbrand.threelevelmenu.mode;

import java.util.List;

/**
 * One section of the series list (util/get_haoserver_secbrand): headed by the brand's name, with
 * its series.
 */
public class SecCarBrandModel {

    private String brand_name;
    private List<DataBean> data;

    public String getBrand_name() {
        return brand_name;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String sec_brand_name;
        private String sec_brand_id;

        public String getSec_brand_name() {
            return sec_brand_name;
        }

        public String getSec_brand_id() {
            return sec_brand_id;
        }
    }
}
