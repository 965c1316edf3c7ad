package com.bratalia.puzzle.bean.puzzle;

/**
 * An entry of a selectable strip; the template strip shows its indicator from this flag.
 */
public class ItemInfo {
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
