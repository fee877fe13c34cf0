/*
 * Mutable holder for one invite-list entry: two String fields and an int rank, each reached only
 * through its own getter and setter, with no validation.
 */
package cn.com.draroro.model;

public class LmdInviteListBean {

    private String member_name;
    private String register_num;
    /**
     * Reads 0 until setRank is called.
     */
    private int rank;

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getRegister_num() {
        return register_num;
    }

    public void setRegister_num(String register_num) {
        this.register_num = register_num;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
