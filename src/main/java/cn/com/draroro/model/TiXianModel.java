/*
 * Gson fills each field from the matching key. All fields stay Strings as sent, the amount
 * included, so sums need parsing first, and a missing key reads null.
 */
package cn.com.draroro.model;

/**
 * A withdrawal (lm/tixian_list): its state, number, amount, type and time.
 */
public class TiXianModel {

    private String status;
    private String tixian_id;
    private String money;
    private String person_type;
    private String created_at;

    public String getStatus() {
        return status;
    }

    public String getTixian_id() {
        return tixian_id;
    }

    public String getMoney() {
        return money;
    }

    public String getPerson_type() {
        return person_type;
    }

    public String getCreated_at() {
        return created_at;
    }
}
