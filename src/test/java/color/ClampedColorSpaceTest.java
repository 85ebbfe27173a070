package color;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ClampedColorSpaceTest {

    @Test
    public void clampsEachComponentToPlusMinusTwoInPlace() {
        float[] values = {-3f, 0.5f, 7f};
        assertSame(values, new ClampedColorSpace("extended", 1).toLinear(values));
        assertArrayEquals(new float[]{-2f, 0.5f, 2f}, values, 0f);
    }
}
