package cn.com.draroro.model;

/**
 * One cell of a choice grid (a price, distance or payment range): its label and whether it is the
 * ticked one. Built on the client, not parsed from JSON.
 */
public class AutoMatchModel {

    private String value;
    private boolean checked;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
