package color;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A colour space with a white point; subclasses convert values to and from linear light.
 */
public abstract class ColorSpace {
    private final String name;
    private final WhitePoint whitePoint;
    private final int id;

    // The marker is the Kotlin constructor's trailing argument; callers pass null.
    protected ColorSpace(String name, WhitePoint whitePoint, int id, DefaultConstructorMarker marker) {
        this.name = name;
        this.whitePoint = whitePoint;
        this.id = id;
    }

    public final String getName() {
        return this.name;
    }

    public final WhitePoint getWhitePoint() {
        return this.whitePoint;
    }

    public final int getId() {
        return this.id;
    }

    public abstract float[] fromLinear(float[] floatValues);

    public abstract float getMaxValue(int i);

    public abstract float getMinValue(int i);

    public abstract float[] toLinear(float[] floatValues);
}
