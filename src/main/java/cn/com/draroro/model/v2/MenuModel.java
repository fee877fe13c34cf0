package cn.com.draroro.model.v2;

/**
 * An entry of a filter menu: the text shown and the value sent to the server.
 */
public class MenuModel {

    private String text;
    private int value;

    public MenuModel(String text, int value) {
        this.text = text;
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public int getValue() {
        return value;
    }
}
