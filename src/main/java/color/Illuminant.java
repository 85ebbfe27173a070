package color;

/**
 * Standard illuminants by their white point.
 */
public enum Illuminant {
    D65(0.31271f, 0.32902f);

    private final WhitePoint whitePoint;

    Illuminant(float x, float y) {
        this.whitePoint = new WhitePoint(x, y);
    }

    public final WhitePoint getWhitePoint() {
        return this.whitePoint;
    }
}
