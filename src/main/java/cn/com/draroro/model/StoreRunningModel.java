package cn.com.draroro.model;

/**
 * A record of a store's or a staff member's account (lm/sheet, lm/emp_sheet): tag "+" for money
 * in, the amount, the time and what it was for.
 */
public class StoreRunningModel {

    private String tag;
    private String money;
    private String created_at;
    private String type;

    public String getTag() {
        return tag;
    }

    public String getMoney() {
        return money;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getType() {
        return type;
    }
}
