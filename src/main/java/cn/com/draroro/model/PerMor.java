/*
 * Holds six String fields for one record: a mobile number, loan money and loan month, a deal date
 * and two jiangli fields. Each sits behind a getter and setter with no checks.
 */
package cn.com.draroro.model;

public class PerMor {

    private String apply_mobile;
    /**
     * loan_money and loan_month are Strings, so a caller doing arithmetic must parse them and
     * handle a null or non-numeric value itself.
     */
    private String loan_money;
    private String loan_month;
    /**
     * Null until set; stored as text without any date format check.
     */
    private String deal_date;
    private String client_jiangli;
    private String client_emp_jiangli;

    public String getApply_mobile() {
        return apply_mobile;
    }

    public void setApply_mobile(String apply_mobile) {
        this.apply_mobile = apply_mobile;
    }

    public String getLoan_money() {
        return loan_money;
    }

    public void setLoan_money(String loan_money) {
        this.loan_money = loan_money;
    }

    public String getLoan_month() {
        return loan_month;
    }

    public void setLoan_month(String loan_month) {
        this.loan_month = loan_month;
    }

    public String getDeal_date() {
        return deal_date;
    }

    public void setDeal_date(String deal_date) {
        this.deal_date = deal_date;
    }

    public String getClient_jiangli() {
        return client_jiangli;
    }

    public void setClient_jiangli(String client_jiangli) {
        this.client_jiangli = client_jiangli;
    }

    public String getClient_emp_jiangli() {
        return client_emp_jiangli;
    }

    public void setClient_emp_jiangli(String client_emp_jiangli) {
        this.client_emp_jiangli = client_emp_jiangli;
    }
}
