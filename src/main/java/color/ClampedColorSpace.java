/*
 * Colour space with a D65 white point whose conversions to and from linear only clamp the first
 * three components to [-2, 2], and which reports that same range for every component.
 */
package color;

import kotlin.ranges.RangesKt;

public final class ClampedColorSpace extends ColorSpace {
    public ClampedColorSpace(String name, int i) {
        super(name, Illuminant.D65.getWhitePoint(), i, null);
    }

    @Override
    public float[] fromLinear(float[] floatValues) {
        // Works in place on the caller's array, which needs at least three entries; for example
        // {3, -0.5, -4} becomes {2, -0.5, -2}, and later entries are left unchanged.
        floatValues[0] = clamp(floatValues[0]);
        floatValues[1] = clamp(floatValues[1]);
        floatValues[2] = clamp(floatValues[2]);
        return floatValues;
    }

    @Override
    public float getMaxValue(int i) {
        return 2.0f;
    }

    @Override
    public float getMinValue(int i) {
        return -2.0f;
    }

    @Override
    public float[] toLinear(float[] floatValues) {
        floatValues[0] = clamp(floatValues[0]);
        floatValues[1] = clamp(floatValues[1]);
        floatValues[2] = clamp(floatValues[2]);
        return floatValues;
    }

    // Keeps a component inside the [-2, 2] range.
    private float clamp(float f) {
        return RangesKt.coerceIn(f, -2.0f, 2.0f);
    }
}
