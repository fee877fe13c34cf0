package cn.com.draroro.model;

/**
 * A friend that the user invited (client/invite_friend_list): avatar URL, mobile, when the friend
 * signed up and the reward it brought.
 */
public class InviteListBean {

    private String avatar;
    private String mobile;
    private String created_at;
    private String parent_invite_jiangli;

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getParent_invite_jiangli() {
        return parent_invite_jiangli;
    }
}
