/*
 * Pairs one order record with one store record. Both nested classes hold only String fields behind
 * getters that return them as stored and setters that replace them, with no validation or derived
 * values. The two parts are independent: the order's lm_store_id is never checked against the
 * store record, so a caller must keep them matched.
 */
package cn.com.draroro.model.v2;

public class ActivityOrderDet {


    private OrderBean order;
    private StoreBean store;

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public StoreBean getStore() {
        return store;
    }

    public void setStore(StoreBean store) {
        this.store = store;
    }

    /**
     * The money values activity_price, activity_sum_money, total_amount and diyong_money are
     * separate Strings, and nothing here computes one from another. For example, a price of 10 and
     * a count of 3 do not yield a sum of 30 unless the source supplies that value.
     */
    public static class OrderBean {

        private String activity_order_id;
        private String activity_name;
        private String activity_price;
        private String activity_count;
        private String activity_sum_money;
        private String total_amount;
        private String created_at;
        private String lm_store_id;
        /**
         * pay_status is opaque text here; no set of allowed values is enforced.
         */
        private String pay_status;
        private String diyong_money;

        public String getActivity_name() {
            return activity_name;
        }

        public void setActivity_name(String activity_name) {
            this.activity_name = activity_name;
        }

        public String getActivity_price() {
            return activity_price;
        }

        public void setActivity_price(String activity_price) {
            this.activity_price = activity_price;
        }

        public String getActivity_count() {
            return activity_count;
        }

        public void setActivity_count(String activity_count) {
            this.activity_count = activity_count;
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

        public String getPay_status() {
            return pay_status;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }

        public String getDiyong_money() {
            return diyong_money;
        }

        public void setDiyong_money(String diyong_money) {
            this.diyong_money = diyong_money;
        }
    }

    /**
     * Store record. longitude and latitude are Strings here, unlike the double coordinates in
     * NearByStoreModel, so a caller placing the store on a map must parse them and handle null or
     * malformed text.
     */
    public static class StoreBean {

        private String lm_store_name;
        private String lm_store_address;
        /**
         * store_images is a single String rather than a list. Nothing here defines how several
         * values would be packed into it.
         */
        private String store_images;
        private String service_mobile;
        private String longitude;
        private String latitude;

        public String getLm_store_name() {
            return lm_store_name;
        }

        public void setLm_store_name(String lm_store_name) {
            this.lm_store_name = lm_store_name;
        }

        public String getLm_store_address() {
            return lm_store_address;
        }

        public void setLm_store_address(String lm_store_address) {
            this.lm_store_address = lm_store_address;
        }

        public String getStore_images() {
            return store_images;
        }

        public void setStore_images(String store_images) {
            this.store_images = store_images;
        }

        public String getService_mobile() {
            return service_mobile;
        }

        public void setService_mobile(String service_mobile) {
            this.service_mobile = service_mobile;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }
    }
}
