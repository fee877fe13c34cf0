package cn.com.draroro.model;

/**
 * A tile of a menu grid: its name, an index the caller passes on, and its icon.
 */
public class GridModel {

    private String name;
    private int index;
    private int iconRes;

    public GridModel(String name, int iconRes) {
        this(name, 0, iconRes);
    }

    public GridModel(String name, int index, int iconRes) {
        this.name = name;
        this.index = index;
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public int getIconRes() {
        return iconRes;
    }
}
