package app.edit.merge;

public final class AffineMatrix {
    public float[] values = new float[9];

    /**
     * Copies source.length entries: a shorter array leaves the rest zero, a longer one throws.
     */
    public AffineMatrix(float[] source) {
        for (int i = 0; i < source.length; i++) {
            this.values[i] = source[i];
        }
    }

    // Inverts the scale and translation parts; the remaining entries are reset to identity.
    public final AffineMatrix inverse() {
        float[] source = new float[9];
        System.arraycopy(values, 0, source, 0, 9);
        AffineMatrix copy = new AffineMatrix(source);
        float[] inverse = new float[9];
        System.arraycopy(copy.values, 0, inverse, 0, 9);
        float scaleX = inverse[0];
        float scaleY = inverse[4];
        // Zero scale yields infinity. Example: scale 2, translation 10 gives 0.5 and -5.
        inverse[0] = 1.0f / scaleX;
        inverse[1] = 0.0f;
        inverse[2] = (this.values[2] / scaleX) * -1.0f;
        inverse[3] = 0.0f;
        inverse[4] = 1.0f / scaleY;
        inverse[5] = (this.values[5] / scaleY) * -1.0f;
        inverse[6] = 0.0f;
        inverse[7] = 0.0f;
        inverse[8] = 1.0f;
        return new AffineMatrix(inverse);
    }
}
