/*
 * Wraps a list of order records; each record is six String fields behind plain getters and
 * setters. The list reference is null until setOrders is called and is stored as given, so changes
 * the caller makes to that list show through getOrders.
 */
package cn.com.draroro.model.v2;

import java.util.List;

public class ManagerOrder {

    private List<OrdersBean> orders;

    public List<OrdersBean> getOrders() {
        return orders;
    }

    public void setOrders(List<OrdersBean> orders) {
        this.orders = orders;
    }

    /**
     * Unlike ActivityOrder.OrdersBean, this record has service_status and service_status_tag but
     * no status or comment fields. The two classes share a simple name but are unrelated types, so
     * one cannot be passed where the other is expected, and code importing both must qualify them.
     */
    public static class OrdersBean {

        private String activity_order_id;
        private String activity_name;
        private String activity_count;
        private String total_amount;
        private String service_status;
        private String service_status_tag;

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

        public String getService_status() {
            return service_status;
        }

        public void setService_status(String service_status) {
            this.service_status = service_status;
        }

        public String getService_status_tag() {
            return service_status_tag;
        }

        public void setService_status_tag(String service_status_tag) {
            this.service_status_tag = service_status_tag;
        }
    }
}
