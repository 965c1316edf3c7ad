package com.bratalia.puzzle.bean.puzzle;

/**
 * A background entry: its image resource and the card colour behind it.
 */
public class BgEntity {
    private final int rid;
    private final int color;

    public BgEntity(int rid, int color) {
        this.rid = rid;
        this.color = color;
    }

    public int getRid() {
        return rid;
    }

    public int getColor() {
        return color;
    }
}
