package cn.com.draroro.model;

import java.util.List;

/**
 * One letter of the city picker (company/city): the index letter and the cities under it, each
 * with the id of the company there.
 */
public class CitySelModel {

    private String letter;
    private List<DataBean> data;

    public String getLetter() {
        return letter;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String company_city;
        private String company_id;

        public String getCompany_city() {
            return company_city;
        }

        public String getCompany_id() {
            return company_id;
        }
    }
}
