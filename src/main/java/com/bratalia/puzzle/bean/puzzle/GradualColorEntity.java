package com.bratalia.puzzle.bean.puzzle;

/**
 * A two-colour gradient, from the top-left to the bottom-right.
 */
public class GradualColorEntity {
    private final int colorStart;
    private final int colorEnd;

    public GradualColorEntity(int colorStart, int colorEnd) {
        this.colorStart = colorStart;
        this.colorEnd = colorEnd;
    }

    public int getColorStart() {
        return colorStart;
    }

    public int getColorEnd() {
        return colorEnd;
    }
}
