package cn.com.draroro.model;

/**
 * One progress step of a new-car order (new_car/new_car_record): a title, what happened and when.
 */
public class NewCarRecord {

    private String title;
    private String content;
    private String created_at;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }
}
