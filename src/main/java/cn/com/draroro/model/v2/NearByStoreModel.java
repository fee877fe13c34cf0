/*
 * Holds a result with a list of city entries and a list of store entries, each a nested class of
 * fields with plain accessors. Store entries nest a location with double coordinates, while most
 * other store values stay as Strings. Every getter returns its field as stored and every setter
 * replaces it, so both lists are kept by reference and are null until set.
 */
package cn.com.draroro.model.v2;

import java.util.List;

public class NearByStoreModel {


    private List<CityMsgBean> city_msg;
    private List<StoresBean> stores;

    public List<StoresBean> getStores() {
        return stores;
    }

    public void setStores(List<StoresBean> stores) {
        this.stores = stores;
    }

    public List<CityMsgBean> getCity_msg() {
        return city_msg;
    }

    public void setCity_msg(List<CityMsgBean> city_msg) {
        this.city_msg = city_msg;
    }

    /**
     * City entry. num is a String, so counting or sorting cities by it needs parsing by the
     * caller.
     */
    public static class CityMsgBean {

        private String name;
        private String num;
        /**
         * adcode and citycode are separate Strings, and nothing here relates either of them to
         * name.
         */
        private String adcode;
        private String citycode;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getAdcode() {
            return adcode;
        }

        public void setAdcode(String adcode) {
            this.adcode = adcode;
        }

        public String getCitycode() {
            return citycode;
        }

        public void setCitycode(String citycode) {
            this.citycode = citycode;
        }
    }

    /**
     * Store entry that mixes String fields with two int fields. The ints default to 0 when never
     * set, so a 0 cannot be told apart from a missing value.
     */
    public static class StoresBean {

        private String _id;
        private String lm_store_name;
        private String lm_store_address;
        private String store_type;
        private String store_score;
        private String store_star;
        private LocationBean location;
        private String store_images;
        /**
         * distance is a String. Sorting stores by it as text would put "10" before "9", so compare
         * parsed numbers instead.
         */
        private String distance;
        /**
         * store_type_num sits beside the String store_type, but the two are independent and
         * nothing keeps them matched.
         */
        private int store_type_num;

        private int store_level;
        private List<String> service_item;

        public int getStore_level() {
            return store_level;
        }

        public void setStore_level(int store_level) {
            this.store_level = store_level;
        }

        /**
         * The leading underscore of _id carries over into the accessor names get_id and set_id.
         */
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

        /**
         * Coordinates are doubles that default to 0.0 when never set. Since 0,0 is a real point, a
         * caller cannot tell an unset location from one at 0,0.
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
