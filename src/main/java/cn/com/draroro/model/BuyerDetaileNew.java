/*
 * Models the buy-order detail reply in two parts that Gson fills by field name: the order object
 * and its list of follow-ups. Each follow-up records who followed up, when, and what was said.
 * Neither part has setters, so screens only read them after parsing.
 */
package cn.com.draroro.model;

import java.util.ArrayList;
import java.util.List;

/**
 * detail/second_car_two for a buy order: the order (buyer_data) and its follow-up records
 * (genjin_data). CarAllItem is the sale-side twin.
 */
public class BuyerDetaileNew {

    /**
     * Left null when the reply has no buyer_data object, so readers must check it before use.
     */
    private BuyerDataBean buyer_data;
    /**
     * Starts as an empty list, so a reply without genjin_data still yields a list to iterate. This
     * holds only when the key is absent: an explicit JSON null replaces it with null.
     */
    private List<GenjinDataBean> genjin_data = new ArrayList<>();

    public BuyerDataBean getBuyer_data() {
        return buyer_data;
    }

    public List<GenjinDataBean> getGenjin_data() {
        return genjin_data;
    }

    /**
     * The order's fields. order_id and budget_min have no getter here but are kept, since the
     * object is passed on as JSON to the edit screen, which reads them.
     */
    public static class BuyerDataBean {
        private String order_id;
        /**
         * Kept as a String here, whereas BuyerDetail declares budget_min as an int.
         */
        private String budget_min;
        private String apply_mobile;
        private String apply_city;
        private String name;
        private String brand;
        private String displacement;
        private String color;
        private String remark;
        private String budget_description;
        private String status;
        private String status_tag;
        private String failed_reason;
        private String deal_price;
        /**
         * Passed through as the server's string; no conversion to a flag happens in this class.
         */
        private String can_edit;

        public String getApply_mobile() {
            return apply_mobile;
        }

        public String getApply_city() {
            return apply_city;
        }

        public String getName() {
            return name;
        }

        public String getBrand() {
            return brand;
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

        public String getBudget_description() {
            return budget_description;
        }

        public String getStatus() {
            return status;
        }

        public String getStatus_tag() {
            return status_tag;
        }

        public String getFailed_reason() {
            return failed_reason;
        }

        public String getDeal_price() {
            return deal_price;
        }

        public String getCan_edit() {
            return can_edit;
        }
    }

    public static class GenjinDataBean {
        private String genjin_name;
        private String genjin_date;
        private String genjin_content;

        public String getGenjin_name() {
            return genjin_name;
        }

        public String getGenjin_date() {
            return genjin_date;
        }

        public String getGenjin_content() {
            return genjin_content;
        }
    }
}
