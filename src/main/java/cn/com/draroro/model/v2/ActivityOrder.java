/*
 * Wraps a list of order records. Each record is a flat set of String fields with getters that
 * return them unchanged and setters that overwrite them without checks. The wrapper's only state
 * is the list reference, which is null until setOrders is called and is stored without copying.
 */
package cn.com.draroro.model.v2;

import java.util.List;

public class ActivityOrder {


    private List<OrdersBean> orders;

    public List<OrdersBean> getOrders() {
        return orders;
    }

    public void setOrders(List<OrdersBean> orders) {
        this.orders = orders;
    }

    /**
     * Order record. status, status_tag and service_status are three separate Strings that nothing
     * here ties together, so updating one leaves the others as they were.
     */
    public static class OrdersBean {

        private String activity_order_id;
        private String activity_name;
        /**
         * Count and amount are Strings, so any total or comparison needs parsing by the caller.
         * Nothing here checks that total_amount agrees with activity_count.
         */
        private String activity_count;
        private String total_amount;
        private String status;
        private String status_tag;
        private String comment_button_text;
        /**
         * The three numbered description fields are independent Strings, and each can be null on
         * its own.
         */
        private String comment_money_desc_first;
        private String comment_money_desc_two;
        private String comment_money_desc_three;
        private String finish_commment_popup;
        private String comment_popup_image_url;

        /**
         * The service_status field that this pair uses is declared just below. Its position among
         * the other fields has no effect on behaviour.
         */
        public String getService_status() {
            return service_status;
        }

        public void setService_status(String service_status) {
            this.service_status = service_status;
        }

        private String service_status;

        public String getComment_popup_image_url() {
            return comment_popup_image_url;
        }

        public void setComment_popup_image_url(String comment_popup_image_url) {
            this.comment_popup_image_url = comment_popup_image_url;
        }

        public String getActivity_order_id() {
            return activity_order_id;
        }

        public void setActivity_order_id(String activity_order_id) {
            this.activity_order_id = activity_order_id;
        }

        public String getActivity_name() {
            return activity_name;
        }

        public void setActivity_name(String activity_name) {
            this.activity_name = activity_name;
        }

        public String getActivity_count() {
            return activity_count;
        }

        public void setActivity_count(String activity_count) {
            this.activity_count = activity_count;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus_tag() {
            return status_tag;
        }

        public void setStatus_tag(String status_tag) {
            this.status_tag = status_tag;
        }

        public String getComment_button_text() {
            return comment_button_text;
        }

        public void setComment_button_text(String comment_button_text) {
            this.comment_button_text = comment_button_text;
        }

        public String getComment_money_desc_first() {
            return comment_money_desc_first;
        }

        public void setComment_money_desc_first(String comment_money_desc_first) {
            this.comment_money_desc_first = comment_money_desc_first;
        }

        public String getComment_money_desc_two() {
            return comment_money_desc_two;
        }

        public void setComment_money_desc_two(String comment_money_desc_two) {
            this.comment_money_desc_two = comment_money_desc_two;
        }

        public String getComment_money_desc_three() {
            return comment_money_desc_three;
        }

        public void setComment_money_desc_three(String comment_money_desc_three) {
            this.comment_money_desc_three = comment_money_desc_three;
        }

        public String getFinish_commment_popup() {
            return finish_commment_popup;
        }

        public void setFinish_commment_popup(String finish_commment_popup) {
            this.finish_commment_popup = finish_commment_popup;
        }
    }
}
