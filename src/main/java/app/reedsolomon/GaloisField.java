/*
 * Implements arithmetic in a binary Galois field of a given size by tabulating the powers of the
 * generator and their logarithms, built from a primitive polynomial. Multiply, inverse and log are
 * table lookups. Each field also owns the zero and one polynomials that GaloisPoly uses. The
 * preset fields are built once in the static block.
 */
package app.reedsolomon;

public final class GaloisField {
    public static final GaloisField FIELD_4096;
    public static final GaloisField FIELD_1024;
    public static final GaloisField FIELD_64;
    public static final GaloisField FIELD_16;
    public static final GaloisField FIELD_256_ZERO_BASE;
    public static final GaloisField FIELD_256;
    public static final GaloisField DEFAULT_FIELD;
    public static final GaloisField FIELD_64_ALT;

    private final int primitivePoly;
    private final int size;
    private final int generatorBase;
    private final int[] expTable;
    private final int[] logTable;
    private final GaloisPoly zeroPoly;
    private final GaloisPoly onePoly;

    static int xor(int a, int b) { return a ^ b; }

    public GaloisField(int primitivePoly, int size, int b) {
        this.primitivePoly = primitivePoly;
        this.size = size;
        this.generatorBase = b;
        this.expTable = new int[size];
        this.logTable = new int[size];

        // Each step doubles x and, once x reaches size, xors in the polynomial and masks to the
        // field width; in GF(16) with 0x13 the table runs 1, 2, 4, 8, then 16 ^ 0x13 = 3.
        int x = 1;
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x <<= 1;
            if (x >= size) x = xor(x, primitivePoly) & (size - 1);
        }
        // Stops before size - 1 because, for a primitive polynomial, that entry wraps back to 1
        // and would overwrite log(1) = 0.
        for (int i = 0; i < size - 1; i++) logTable[expTable[i]] = i;

        this.zeroPoly = new GaloisPoly(this, new int[]{0});
        this.onePoly = new GaloisPoly(this, new int[]{1});
    }

    GaloisPoly buildMonomial(int degree, int coefficient) {
        if (degree < 0) throw new IllegalArgumentException();
        if (coefficient == 0) return zeroPoly;
        int[] c = new int[degree + 1];
        c[0] = coefficient;
        return new GaloisPoly(this, c);
    }

    int exp(int a) { return expTable[a]; }
    public int getGeneratorBase() { return generatorBase; }
    GaloisPoly getZero() { return zeroPoly; }

    int inverse(int a) {
        if (a == 0) throw new ArithmeticException();
        // Uses a^-1 = a^(size - 1 - log a); in GF(256), inverse(2) reads exp(254).
        return expTable[size - logTable[a] - 1];
    }

    int log(int a) {
        if (a == 0) throw new IllegalArgumentException();
        return logTable[a];
    }

    int multiply(int a, int b) {
        if (a == 0 || b == 0) return 0;
        // Adds the logarithms modulo size - 1; in GF(16), 8 * 2 gives log 3 + log 1 = 4, and
        // exp(4) = 3.
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }

    @Override
    public String toString() {
        return "GF(0x" + Integer.toHexString(primitivePoly) + ',' + size + ')';
    }

    static {
        FIELD_4096 = new GaloisField(0x1069, 4096, 1);
        FIELD_1024 = new GaloisField(0x409, 1024, 1);
        FIELD_64 = new GaloisField(67, 64, 1);
        FIELD_16 = new GaloisField(0x13, 16, 1);
        FIELD_256_ZERO_BASE = new GaloisField(0x11D, 256, 0);
        FIELD_256 = new GaloisField(0x12D, 256, 1);
        DEFAULT_FIELD = FIELD_256;
        FIELD_64_ALT = FIELD_64;
    }
}
