/*
 * Pairs one CarModel with a list of GenjinDataBean entries, each holding a name, a content text
 * and a date as plain Strings. The class does no checks or conversion, so any field or the list
 * may be null until set.
 */
package cn.com.draroro.model;

import java.util.List;

public class CarAllItem {

    /**
     * genjin_name : 客服A
     * genjin_content : 这里是客服的跟进内容这里是客服的跟进内
     * genjin_date : 1533452460
     */

    private CarModel buyer_data;
    /**
     * The setter stores the given list reference itself, so later changes to that list show up
     * through getGenjin_data.
     */
    private List<GenjinDataBean> genjin_data;

    public CarModel getBuyer_data() {
        return buyer_data;
    }

    public void setBuyer_data(CarModel buyer_data) {
        this.buyer_data = buyer_data;
    }

    public List<GenjinDataBean> getGenjin_data() {
        return genjin_data;
    }

    public void setGenjin_data(List<GenjinDataBean> genjin_data) {
        this.genjin_data = genjin_data;
    }


    public static class GenjinDataBean {
        private String genjin_name;
        private String genjin_content;
        private String genjin_date;

        public String getGenjin_name() {
            return genjin_name;
        }

        public void setGenjin_name(String genjin_name) {
            this.genjin_name = genjin_name;
        }

        public String getGenjin_content() {
            return genjin_content;
        }

        public void setGenjin_content(String genjin_content) {
            this.genjin_content = genjin_content;
        }

        public String getGenjin_date() {
            return genjin_date;
        }

        public void setGenjin_date(String genjin_date) {
            this.genjin_date = genjin_date;
        }
    }
}
