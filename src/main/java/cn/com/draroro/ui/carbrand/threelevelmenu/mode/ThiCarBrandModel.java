package cn.com.draroro.ui.carbrand.threelevelmenu.mode;

import java.util.List;

/**
 * One section of the model list (util/get_haoserver_thirdbrand): headed by the series' name, with
 * its models.
 */
public class ThiCarBrandModel {

    private String sec_brand_name;
    private List<DataBean> data;

    public String getSec_brand_name() {
        return sec_brand_name;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String third_brand_name;
        private String third_brand_id;

        public String getThird_brand_name() {
            return third_brand_name;
        }

        public String getThird_brand_id() {
            return third_brand_id;
        }
    }
}
