/*
 * Holds a list of store entries, each with a nested location in double coordinates and with both a
 * String list and an Integer list of service items. The entry matches NearByStoreModel.StoresBean
 * field for field, except that it adds service_item_arr and lacks store_level. The two are still
 * separate types with no conversion between them, and all accessors simply return or replace
 * fields.
 */
package cn.com.draroro.model.v2;

import java.util.List;

public class NearMapModel {

    private List<StoresBean> stores;

    public List<StoresBean> getStores() {
        return stores;
    }

    public void setStores(List<StoresBean> stores) {
        this.stores = stores;
    }

    public static class StoresBean {

        private String _id;
        private String lm_store_name;
        private String lm_store_address;
        private String store_type;
        private String store_score;
        private String store_star;
        private LocationBean location;
        private String store_images;
        private String distance;
        /**
         * Defaults to 0 when never set, the same as a store sent with 0.
         */
        private int store_type_num;
        /**
         * service_item and service_item_arr are two independent lists. Nothing here keeps them the
         * same length or in the same order, so a caller that pairs them by index must check the
         * sizes first.
         */
        private List<String> service_item;
        /**
         * Because it holds Integer values, this list has the type MapPoint expects for its service
         * types.
         */
        private List<Integer> service_item_arr;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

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

        public String getStore_type() {
            return store_type;
        }

        public void setStore_type(String store_type) {
            this.store_type = store_type;
        }

        public String getStore_score() {
            return store_score;
        }

        public void setStore_score(String store_score) {
            this.store_score = store_score;
        }

        public String getStore_star() {
            return store_star;
        }

        public void setStore_star(String store_star) {
            this.store_star = store_star;
        }

        public LocationBean getLocation() {
            return location;
        }

        public void setLocation(LocationBean location) {
            this.location = location;
        }

        public String getStore_images() {
            return store_images;
        }

        public void setStore_images(String store_images) {
            this.store_images = store_images;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public int getStore_type_num() {
            return store_type_num;
        }

        public void setStore_type_num(int store_type_num) {
            this.store_type_num = store_type_num;
        }

        public List<String> getService_item() {
            return service_item;
        }

        public void setService_item(List<String> service_item) {
            this.service_item = service_item;
        }

        public List<Integer> getService_item_arr() {
            return service_item_arr;
        }

        public void setService_item_arr(List<Integer> service_item_arr) {
            this.service_item_arr = service_item_arr;
        }

        /**
         * Same shape as the LocationBean in NearByStoreModel but a distinct type. An unset
         * coordinate reads as 0.0.
         */
        public static class LocationBean {

            private double latitude;
            private double longitude;

            public double getLongitude() {
                return longitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public double getLatitude() {
                return latitude;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }
        }
    }
}
