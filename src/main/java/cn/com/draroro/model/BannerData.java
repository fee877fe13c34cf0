package cn.com.draroro.model;

import java.util.List;

/**
 * The whole reply of util/banner_four: its code and the banner's image URLs.
 */
public class BannerData {

    private int code;
    private List<String> data;

    public int getCode() {
        return code;
    }

    public List<String> getData() {
        return data;
    }
}
