/*
 * Gson fills every field from the matching key of the login reply, and App.userLoginInfo holds the
 * current instance for screens to read.
 */
package cn.com.draroro.model;

/**
 * The signed-in user: the "data" object of client/common_register_login, both/common_register and
 * lm/login, also kept as JSON under Constants.USER_INFO.
 */
public class UserLoginInfo {

    private String token;
    private String client_id;
    private String mobile;
    private String lm_store_num;
    private String role;
    private String avatar;
    private String lm_store_name;
    private String tui_jian_ma;

    public String getToken() {
        return token;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLm_store_num() {
        return lm_store_num;
    }

    public String getRole() {
        return role;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * This is the only setter, so the avatar is the one field changed in place after sign-in; the
     * others change only when a new object is parsed.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLm_store_name() {
        return lm_store_name;
    }

    public String getTui_jian_ma() {
        return tui_jian_ma;
    }
}
