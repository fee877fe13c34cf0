/*
 * Carries two String values plus a list of image entries, where each nested ImagesDataBean pairs
 * an image URL with an int link type and a String link value. Setters store whatever they receive,
 * with no checks or copies.
 */
package cn.com.draroro.model;

import java.util.List;

public class MorRate {

    private String shouxin_money;
    private String shouxin_money_rate;
    /**
     * Null until setImages_data runs; the getter hands back the same list object, so changes made
     * through it show in this bean.
     */
    private List<ImagesDataBean> images_data;

    public String getShouxin_money() {
        return shouxin_money;
    }

    public void setShouxin_money(String shouxin_money) {
        this.shouxin_money = shouxin_money;
    }

    public String getShouxin_money_rate() {
        return shouxin_money_rate;
    }

    public void setShouxin_money_rate(String shouxin_money_rate) {
        this.shouxin_money_rate = shouxin_money_rate;
    }

    public List<ImagesDataBean> getImages_data() {
        return images_data;
    }

    public void setImages_data(List<ImagesDataBean> images_data) {
        this.images_data = images_data;
    }

    public static class ImagesDataBean {

        private String image_url;
        /**
         * Zero when unset.
         */
        private int link_type;
        private String link_val;

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public int getLink_type() {
            return link_type;
        }

        public void setLink_type(int link_type) {
            this.link_type = link_type;
        }

        public String getLink_val() {
            return link_val;
        }

        public void setLink_val(String link_val) {
            this.link_val = link_val;
        }
    }
}
