/*
 * Immutable xy white point with conversion to XYZ, value equality on both coordinates and a
 * matching hash.
 */
package color;

public final class WhitePoint {
    private final float whiteX;
    private final float whiteY;

    public WhitePoint(float x, float y) {
        this.whiteX = x;
        this.whiteY = y;
    }

    public final float getX() {
        return this.whiteX;
    }

    public final float getY() {
        return this.whiteY;
    }

    // Converts the xy chromaticity to XYZ with Y normalised to 1.
    public final float[] toXyz() {
        float[] xyz = new float[3];
        // For x 0.3 and y 0.5 this gives X 0.6, Y 1 and Z (1 - 0.3 - 0.5) / 0.5 = 0.4; a y of 0
        // yields infinite or NaN values.
        xyz[0] = this.whiteX / this.whiteY;
        xyz[1] = 1.0f;
        xyz[2] = ((1.0f - this.whiteX) - this.whiteY) / this.whiteY;
        return xyz;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WhitePoint)) {
            return false;
        }
        WhitePoint whitePoint = (WhitePoint) obj;
        // Both coordinates must match under Float.compare for the points to be equal.
        if (Float.compare(this.whiteX, whitePoint.whiteX) != 0) {
            return false;
        }
        if (Float.compare(this.whiteY, whitePoint.whiteY) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same bit patterns that Float.compare distinguishes, so 0.0 and -0.0 differ in
        // both equals and hash, and NaN matches itself.
        return (Float.floatToIntBits(this.whiteX) * 31) + Float.floatToIntBits(this.whiteY);
    }

    @Override
    public String toString() {
        return "WhitePoint(x=" + this.whiteX + ", y=" + this.whiteY + ')';
    }
}
