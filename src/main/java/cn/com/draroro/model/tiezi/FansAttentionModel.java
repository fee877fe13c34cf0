package cn.com.draroro.model.tiezi;

/**
 * One user of post/his_fensi_list or post/his_guanzhu_list (and the head of post/cheyou_homepage).
 * avatar is a path on the image host.
 */
public class FansAttentionModel {

    private String cheyou_client_id;
    private String avatar;
    private String nick_name;
    private String fensi_num;
    private String guanzhu_num;

    public String getCheyou_client_id() {
        return cheyou_client_id;
    }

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
}
