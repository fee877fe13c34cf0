package cn.com.draroro.model.tiezi;

/**
 * One post of a post list (post/lunpan_post, post/my_collection, client/my_send_post, the posts of
 * post/cheyou_homepage). post_images holds the ";"-separated image URLs; link_type says what a tap
 * opens (1 a post, 8 a video post, others a screen or link_val as a web page).
 */
public class TieZiListModel {

    private String post_id;
    private String post_title;
    private String view_num;
    private String comments_num;
    private String post_images;
    private String one_image_show_type;
    private int link_type;
    private String link_val;

    public String getPost_id() {
        return post_id;
    }

    public String getPost_title() {
        return post_title;
    }

    public String getView_num() {
        return view_num;
    }

    public String getComments_num() {
        return comments_num;
    }

    public String getPost_images() {
        return post_images;
    }

    public String getOne_image_show_type() {
        return one_image_show_type;
    }

    public int getLink_type() {
        return link_type;
    }

    public String getLink_val() {
        return link_val;
    }
}
