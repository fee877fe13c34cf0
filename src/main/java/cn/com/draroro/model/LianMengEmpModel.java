/*
 * Holds lm_emp_name and three money amounts as Strings, the fields of the data object in the
 * sample above.
 */
package cn.com.draroro.model;

import android.text.TextUtils;

public class LianMengEmpModel {

    /**
     * {
     * "code":"200",
     * "msg":"success",
     * "data":{
     * "lm_emp_name":"李四",
     * "account_money":"0.00",
     * "account_all_money":"0.00",
     * "jingrong_jiangli":"0.00"
     * }
     */

    private String lm_emp_name;
    private String jingrong_jiangli;
    private String account_money;
    private String account_all_money;

    public String getJingrong_jiangli() {
        return jingrong_jiangli;
    }

    public void setJingrong_jiangli(String jingrong_jiangli) {
        this.jingrong_jiangli = jingrong_jiangli;
    }

    public String getAccount_money() {
        return account_money;
    }

    public void setAccount_money(String account_money) {
        this.account_money = account_money;
    }

    public String getAccount_all_money() {
        return account_all_money;
    }

    public void setAccount_all_money(String account_all_money) {
        this.account_all_money = account_all_money;
    }

    /**
     * TextUtils.isEmpty covers both null and "", so this getter never returns null: an unset name
     * and an empty name both come back as "". The other getters return their fields unchanged,
     * null included.
     */
    public String getLm_emp_name() {
        return TextUtils.isEmpty(lm_emp_name)?"":lm_emp_name;
    }

    public void setLm_emp_name(String lm_emp_name) {
        this.lm_emp_name = lm_emp_name;
    }
}
