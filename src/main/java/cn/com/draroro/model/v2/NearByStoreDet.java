/*
 * Models the store-detail reply as nested types that Gson fills by field name: a wrapper, the data
 * object, and under it one store plus lists of packages and comments. A screen reads the store's
 * fields, lists its packages, lets the user tick them through the one setter, and shows the
 * comments. Any object or list whose key is missing stays null.
 */
package cn.com.draroro.model.v2;

import java.util.List;

/**
 * The whole reply of mendian/store_activity: data holds the store, its promotion packages
 * (activitys) and the latest comments.
 */
public class NearByStoreDet {

    /**
     * Null when the reply lacks data, so check getData() before reaching the store or the lists.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private StoreBean store;
        private List<ActivitysBean> activitys;
        private List<CommentsBean> comments;

        public StoreBean getStore() {
            return store;
        }

        public List<ActivitysBean> getActivitys() {
            return activitys;
        }

        public List<CommentsBean> getComments() {
            return comments;
        }

        public static class StoreBean {

            /**
             * The leading underscore matches the JSON key, since Gson maps by field name; renaming
             * the field would leave it null.
             */
            private String _id;
            private String lm_store_name;
            private String lm_store_address;
            private String runtime;
            private String store_feature;
            private String store_desc;
            private String store_device;
            private String store_score;
            private String store_star;
            /**
             * A single String, unlike the List service_item, so any splitting into separate images
             * is left to the reader.
             */
            private String store_images;
            /**
             * Distance and coordinates arrive as Strings, so a map or distance calculation must
             * parse them first; a null or non-numeric value makes that parse fail.
             */
            private String distance;
            private String longitude;
            private String latitude;
            private String service_mobile;
            private List<String> service_item;

            public String get_id() {
                return _id;
            }

            public String getLm_store_name() {
                return lm_store_name;
            }

            public String getLm_store_address() {
                return lm_store_address;
            }

            public String getRuntime() {
                return runtime;
            }

            public String getStore_feature() {
                return store_feature;
            }

            public String getStore_desc() {
                return store_desc;
            }

            public String getStore_device() {
                return store_device;
            }

            public String getStore_score() {
                return store_score;
            }

            public String getStore_star() {
                return store_star;
            }

            public String getStore_images() {
                return store_images;
            }

            public String getDistance() {
                return distance;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getService_mobile() {
                return service_mobile;
            }

            public List<String> getService_item() {
                return service_item;
            }
        }

        /** A package; checked is the screen's own choice, not sent by the server. */
        public static class ActivitysBean {

            private String activity_id;
            private String activity_name;
            /**
             * The price and origin price are kept as Strings as sent, so totals over the ticked
             * packages need them parsed.
             */
            private String activity_price;
            private String activity_origin_price;
            private String activity_desc;
            /**
             * A reply without a checked key leaves this false. Only setChecked changes it, and
             * parsing the reply again clears every tick.
             */
            private boolean checked;

            public String getActivity_id() {
                return activity_id;
            }

            public String getActivity_name() {
                return activity_name;
            }

            public String getActivity_price() {
                return activity_price;
            }

            public String getActivity_origin_price() {
                return activity_origin_price;
            }

            public String getActivity_desc() {
                return activity_desc;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }

        /** A comment of the preview: the same keys as StoreComment. */
        public static class CommentsBean extends StoreComment {
        }
    }
}
