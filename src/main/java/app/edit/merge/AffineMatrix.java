package app.edit.merge;

public final class AffineMatrix {
    public float[] values = new float[9];

    /**
     * Copies fArr.length entries: a shorter array leaves the rest zero, a longer one throws.
     */
    public AffineMatrix(float[] fArr) {
        for (int i = 0; i < fArr.length; i++) {
            this.values[i] = fArr[i];
        }
    }

    // Inverts the scale and translation parts; the remaining entries are reset to identity.
    public final AffineMatrix inverse() {
        float[] fArr = new float[9];
        System.arraycopy(values, 0, fArr, 0, 9);
        AffineMatrix copy = new AffineMatrix(fArr);
        float[] fArr2 = new float[9];
        System.arraycopy(copy.values, 0, fArr2, 0, 9);
        float f2 = fArr2[0];
        float f3 = fArr2[4];
        // Zero scale yields infinity. Example: scale 2, translation 10 gives 0.5 and -5.
        fArr2[0] = 1.0f / f2;
        fArr2[1] = 0.0f;
        fArr2[2] = (this.values[2] / f2) * -1.0f;
        fArr2[3] = 0.0f;
        fArr2[4] = 1.0f / f3;
        fArr2[5] = (this.values[5] / f3) * -1.0f;
        fArr2[6] = 0.0f;
        fArr2[7] = 0.0f;
        fArr2[8] = 1.0f;
        return new AffineMatrix(fArr2);
    }
}
