package cn.com.draroro.model;

import cn.com.draroro.model.tiezi.TieZiListModel;

import java.util.List;

/**
 * Another user's page (post/cheyou_homepage): the user and one page of their posts. avatar is a
 * path on the image host.
 */
public class OtherPersonalModel {

    private String avatar;
    private String nick_name;
    private String fensi_num;
    private String guanzhu_num;
    private List<TieZiListModel> post_data;

    public String getAvatar() {
        return avatar;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getFensi_num() {
        return fensi_num;
    }

    public String getGuanzhu_num() {
        return guanzhu_num;
    }

    public List<TieZiListModel> getPost_data() {
        return post_data;
    }
}
