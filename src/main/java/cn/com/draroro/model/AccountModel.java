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

    /** One record: the same fields as a store's record (tag "+" for money in). */
    public static class RecordsBean extends StoreRunningModel {
    }
}
