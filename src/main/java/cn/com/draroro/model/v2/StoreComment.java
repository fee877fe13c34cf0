package cn.com.draroro.model.v2;

/**
 * A customer's comment on a store (mendian/comment, and the comments of mendian/store_activity).
 * star is the rating as text; comment_images holds ";"-joined image URLs.
 */
public class StoreComment {

    private String avatar;
    private String mobile;
    private String created_at;
    private String star;
    private String score;
    private String comment;
    private String comment_images;

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getStar() {
        return star;
    }

    public String getScore() {
        return score;
    }

    public String getComment() {
        return comment;
    }

    public String getComment_images() {
        return comment_images;
    }
}
