package effect;

/**
 * The effects a mosaic brush stroke can reveal: square cells or the blurred image.
 */
public enum EffectType {
    MOSAIC,
    BLUR
}
