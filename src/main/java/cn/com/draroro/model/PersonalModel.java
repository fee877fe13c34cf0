/*
 * Holder of ten String fields covering ids, display data, counts and a role, each read and written
 * through its own accessor pair with no checks or derived values.
 */
package cn.com.draroro.model;

public class PersonalModel {

    private String client_id;
    private String nick_name;

    private String avatar;
    private String tui_jian_ma;
    /**
     * Held as text, which keeps any leading zeros a number type would drop.
     */
    private String mobile;
    private String lm_store_name;
    /**
     * guanzhu_num, fensi_num and post_num are Strings rather than ints, so a caller incrementing
     * or comparing them must parse first; as text, "9" sorts after "10".
     */
    private String guanzhu_num;
    private String fensi_num;
    private String post_num;
    /**
     * A plain String, so any role check compares text, and the role stays null until setRole runs.
     */
    private String role;

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTui_jian_ma() {
        return tui_jian_ma;
    }

    public void setTui_jian_ma(String tui_jian_ma) {
        this.tui_jian_ma = tui_jian_ma;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLm_store_name() {
        return lm_store_name;
    }

    public void setLm_store_name(String lm_store_name) {
        this.lm_store_name = lm_store_name;
    }

    public String getGuanzhu_num() {
        return guanzhu_num;
    }

    public void setGuanzhu_num(String guanzhu_num) {
        this.guanzhu_num = guanzhu_num;
    }

    public String getFensi_num() {
        return fensi_num;
    }

    public void setFensi_num(String fensi_num) {
        this.fensi_num = fensi_num;
    }

    public String getPost_num() {
        return post_num;
    }

    public void setPost_num(String post_num) {
        this.post_num = post_num;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
