package cn.com.draroro.model;

import java.util.List;

/**
 * The account of a client (client/cheyou_my_account): the total earned, the balance and a page of
 * its records.
 */
public class AccountModel {

    private String account_all_money;
    private String account_money;
    private List<RecordsBean> records;

    public String getAccount_all_money() {
        return account_all_money;
    }

    public String getAccount_money() {
        return account_money;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /** One record: tag "+" for money in, any other for money out. */
    public static class RecordsBean {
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
}
