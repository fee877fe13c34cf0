package cn.com.draroro.model;

/**
 * A line of a store's or staff member's running record (lm/sheet, lm/emp_sheet): "+" or "-", the
 * amount, the time and what it was.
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
