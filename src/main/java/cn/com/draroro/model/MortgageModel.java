package cn.com.draroro.model;

/**
 * One of the client's loan orders (private/jingrong): id, state, applicant, product (have_pawn and
 * its type code; "6" is a bill, shown with its face amount and term), amount in 万, term in months,
 * repayment-plan images (";"-joined) and the time it was made.
 */
public class MortgageModel {

    private String order_id;
    private String huankuan_images;
    private int status;
    private String name;
    private String have_pawn;
    private String money;
    private String have_pawn_type;
    private String month;
    private String created_at;

    public String getOrder_id() {
        return order_id;
    }

    public String getHuankuan_images() {
        return huankuan_images;
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getHave_pawn() {
        return have_pawn;
    }

    public String getMoney() {
        return money;
    }

    public String getHave_pawn_type() {
        return have_pawn_type == null ? "" : have_pawn_type;
    }

    public String getMonth() {
        return month;
    }

    public String getCreated_at() {
        return created_at;
    }
}
