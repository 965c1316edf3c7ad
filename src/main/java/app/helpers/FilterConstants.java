/*
 * Named colour matrices shared as constants; each output channel is its row's weighted sum of r,
 * g, b, a plus the row's last value, and every matrix here leaves alpha as it was.
 */
package app.helpers;

/**
 * 4x5 colour matrices (rows R, G, B, A; columns r, g, b, a, offset) for ColorMatrixColorFilter.
 */
public final class FilterConstants {
    private FilterConstants() {
    }

    public static final float[] LIME = {
            0.9f, 0, 0, 0, 0,
            0, 1.1f, 0, 0, 20,
            0, 0, 0.8f, 0, 0,
            0, 0, 0, 1, 0};
    public static final float[] ROMANTIC = {
            1.1f, 0, 0, 0, 30,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 20,
            0, 0, 0, 1, 0};
    public static final float[] GOTHIC = {
            1.9f, -0.3f, -0.2f, 0, -87,
            -0.2f, 1.7f, -0.1f, 0, -87,
            -0.1f, -0.6f, 2.0f, 0, -87,
            0, 0, 0, 1, 0};
    /**
     * Grey 100 becomes 60, 60, 100: red and green drop while blue holds, giving a blue cast.
     */
    public static final float[] NIGHT = {
            0.7f, 0, 0, 0, -10,
            0, 0.7f, 0, 0, -10,
            0, 0, 0.9f, 0, 10,
            0, 0, 0, 1, 0};
    public static final float[] ELEGANT = {
            0.8f, 0.1f, 0.1f, 0, 20,
            0.1f, 0.8f, 0.1f, 0, 20,
            0.1f, 0.1f, 0.8f, 0, 20,
            0, 0, 0, 1, 0};
    public static final float[] BLUES = {
            0.8f, 0, 0, 0, 0,
            0, 0.9f, 0, 0, 0,
            0, 0, 1.2f, 0, 30,
            0, 0, 0, 1, 0};
    /**
     * Each channel becomes 0.9c + 50, so 0 turns to 50 and 200 to 230; every value in range rises,
     * and 255 would reach 279.5 and is clamped.
     */
    public static final float[] HALO = {
            0.9f, 0, 0, 0, 50,
            0, 0.9f, 0, 0, 50,
            0, 0, 0.9f, 0, 50,
            0, 0, 0, 1, 0};
    public static final float[] DREAM = {
            1, 0.2f, 0.1f, 0, 20,
            0.1f, 0.9f, 0.1f, 0, 10,
            0.2f, 0.1f, 1, 0, 30,
            0, 0, 0, 1, 0};
    /**
     * 1.4c - 40 keeps 100 fixed, takes 50 to 30 and 200 to 240, stretching contrast around 100.
     */
    public static final float[] SHARP = {
            1.4f, 0, 0, 0, -40,
            0, 1.4f, 0, 0, -40,
            0, 0, 1.4f, 0, -40,
            0, 0, 0, 1, 0};
    public static final float[] WINE_RED = {
            1.2f, 0, 0, 0, 20,
            0, 0.8f, 0, 0, -10,
            0, 0, 0.8f, 0, -10,
            0, 0, 0, 1, 0};
    public static final float[] LAKE = {
            0.8f, 0, 0, 0, 0,
            0, 1.1f, 0, 0, 10,
            0, 0, 1.1f, 0, 20,
            0, 0, 0, 1, 0};
    /**
     * Grey 100 maps to about 135, 120, 94, a brown tone; white overflows red and green to 255
     * while blue stops near 239.
     */
    public static final float[] SEPIA = {
            0.393f, 0.769f, 0.189f, 0, 0,
            0.349f, 0.686f, 0.168f, 0, 0,
            0.272f, 0.534f, 0.131f, 0, 0,
            0, 0, 0, 1, 0};
    public static final float[] YELLOWED = {
            1, 0, 0, 0, 30,
            0, 1, 0, 0, 20,
            0, 0, 0.7f, 0, 0,
            0, 0, 0, 1, 0};
    public static final float[] TRADITIONAL = {
            1, 0.1f, 0, 0, 10,
            0, 0.9f, 0.1f, 0, 10,
            0, 0, 0.8f, 0, 0,
            0, 0, 0, 1, 0};
    /**
     * The same row three times gives r, g and b one weighted grey; pure red 255, 0, 0 becomes grey
     * 76.5.
     */
    public static final float[] BLACK_WHITE = {
            0.3f, 0.59f, 0.11f, 0, 0,
            0.3f, 0.59f, 0.11f, 0, 0,
            0.3f, 0.59f, 0.11f, 0, 0,
            0, 0, 0, 1, 0};
    public static final float[] NOSTALGIA = {
            0.45f, 0.7f, 0.15f, 0, 10,
            0.35f, 0.65f, 0.15f, 0, 5,
            0.25f, 0.5f, 0.1f, 0, 0,
            0, 0, 0, 1, 0};
    /**
     * Output is 255 - c per channel, a negative: white turns black and 40 turns 215.
     */
    public static final float[] FILM = {
            -1, 0, 0, 0, 255,
            0, -1, 0, 0, 255,
            0, 0, -1, 0, 255,
            0, 0, 0, 1, 0};
    public static final float[] FILM2 = {
            1.2f, 0, 0, 0, -20,
            0, 1.1f, 0, 0, -10,
            0, 0, 0.9f, 0, 10,
            0, 0, 0, 1, 0};
    public static final float[] RETRO = {
            0.6f, 0.3f, 0.1f, 0, 20,
            0.2f, 0.7f, 0.1f, 0, 10,
            0.2f, 0.3f, 0.4f, 0, 0,
            0, 0, 0, 1, 0};
}
