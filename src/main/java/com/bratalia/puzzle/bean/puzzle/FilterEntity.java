package com.bratalia.puzzle.bean.puzzle;

/**
 * A colour filter: thumbnail, 4x5 colour matrix (null = no filter), shown name and romanised name.
 */
public class FilterEntity {
    private final int imgRid;
    private final float[] colormatrix;
    private final String name;
    private final String namePY;

    public FilterEntity(int imgRid, float[] colormatrix, String name, String namePY) {
        this.imgRid = imgRid;
        this.colormatrix = colormatrix;
        this.name = name;
        this.namePY = namePY;
    }

    public int getImgRid() {
        return imgRid;
    }

    public float[] getColormatrix() {
        return colormatrix;
    }

    public String getName() {
        return name;
    }

    public String getNamePY() {
        return namePY;
    }
}
