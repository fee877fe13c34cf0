/*
 * Holds one selectable entry: two int positions, its display text and a selected flag, all with
 * plain accessors and no checks.
 */
package cn.com.draroro.model;

public class ChoiceValue {
    //tab在的位置
    private int gridIndex;
    //tab在的位置
    private int tagIndex;
    //显示的内容
    private String content;
    //当前tab的选中标志
    private boolean isSelected;
    /**
     * The boolean getter is isSelected and the setter is setSelected, both working on the
     * isSelected field, which defaults to false.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
    public int getGridIndex() {
        return gridIndex;
    }

    public void setGridIndex(int gridIndex) {
        this.gridIndex = gridIndex;
    }

    public int getTagIndex() {
        return tagIndex;
    }

    public void setTagIndex(int tagIndex) {
        this.tagIndex = tagIndex;
    }
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
