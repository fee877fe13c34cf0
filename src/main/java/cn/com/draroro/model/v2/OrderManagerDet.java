/*
 * Wraps a single order record under a field named orders; the record holds fifteen String fields
 * behind getters that return them as stored and setters that replace them. It includes every field
 * of ManagerOrder.OrdersBean, plus price, store, client and service-finish details. It is still a
 * separate type with no conversion between the two.
 */
package cn.com.draroro.model.v2;

public class OrderManagerDet {

    /**
     * Null until setOrders is called. Despite the plural name, it holds one OrdersBean, not a
     * list.
     */
    private OrdersBean orders;

    public OrdersBean getOrders() {
        return orders;
    }

    public void setOrders(OrdersBean orders) {
        this.orders = orders;
    }

    /**
     * Shares its simple name with ManagerOrder.OrdersBean and ActivityOrder.OrdersBean, so code
     * importing more than one must qualify them.
     */
    public static class OrdersBean {

        private String activity_order_id;
        private String belong_store_name;
        private String activity_name;
        private String activity_price;
        private String activity_count;
        private String activity_sum_money;
        private String total_amount;
        /**
         * service_status and service_status_tag are separate Strings, and nothing keeps the tag in
         * step with the status.
         */
        private String service_status;
        private String service_status_tag;
        private String cheyou_client_mobile;
        /**
         * The three service_finished fields are independent and each stays null until set. Nothing
         * requires them to be filled together, so a reader should check each one for null.
         */
        private String service_finished_datetime;
        private String service_finished_desc;
        private String service_finished_emp_name;
        /**
         * created_at and service_finished_datetime are both text, so working out a duration
         * between them needs parsing by the caller.
         */
        private String created_at;
        /**
         * lm_store_id and belong_store_name are set separately, with no check that they agree.
         */
        private String lm_store_id;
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

        public String getActivity_price() {
            return activity_price;
        }

        public void setActivity_price(String activity_price) {
            this.activity_price = activity_price;
        }

        public String getActivity_sum_money() {
            return activity_sum_money;
        }

        public void setActivity_sum_money(String activity_sum_money) {
            this.activity_sum_money = activity_sum_money;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getActivity_order_id() {
            return activity_order_id;
        }

        public void setActivity_order_id(String activity_order_id) {
            this.activity_order_id = activity_order_id;
        }

        public String getLm_store_id() {
            return lm_store_id;
        }

        public void setLm_store_id(String lm_store_id) {
            this.lm_store_id = lm_store_id;
        }

        public String getService_status() {
            return service_status;
        }

        public void setService_status(String service_status) {
            this.service_status = service_status;
        }

        public String getCheyou_client_mobile() {
            return cheyou_client_mobile;
        }

        public void setCheyou_client_mobile(String cheyou_client_mobile) {
            this.cheyou_client_mobile = cheyou_client_mobile;
        }

        public String getService_finished_datetime() {
            return service_finished_datetime;
        }

        public void setService_finished_datetime(String service_finished_datetime) {
            this.service_finished_datetime = service_finished_datetime;
        }

        public String getService_finished_desc() {
            return service_finished_desc;
        }

        public void setService_finished_desc(String service_finished_desc) {
            this.service_finished_desc = service_finished_desc;
        }

        public String getService_finished_emp_name() {
            return service_finished_emp_name;
        }

        public void setService_finished_emp_name(String service_finished_emp_name) {
            this.service_finished_emp_name = service_finished_emp_name;
        }


        public String getBelong_store_name() {
            return belong_store_name;
        }

        public void setBelong_store_name(String belong_store_name) {
            this.belong_store_name = belong_store_name;
        }

        public String getService_status_tag() {
            return service_status_tag;
        }

        public void setService_status_tag(String service_status_tag) {
            this.service_status_tag = service_status_tag;
        }
    }
}
