/*
 * Represents polynomials over a GaloisField, with coefficients stored highest degree first and
 * leading zeros stripped. Addition, multiplication, monomial scaling and long division all build
 * new instances, which the constructor normalizes. toString prints coefficients as powers of the
 * field generator. Operations need both operands to use the same field, and since GaloisField
 * keeps Object's equals, that means the same instance.
 */
package app.reedsolomon;

final class GaloisPoly {
    private final GaloisField field;
    /**
     * coefficients[0] is the highest-degree term and is non-zero unless the polynomial is zero,
     * which is stored as {0}; isZero and getDegree rely on this.
     */
    private final int[] coefficients;

    GaloisPoly(GaloisField field, int[] coefficients) {
        if (coefficients.length == 0) throw new IllegalArgumentException();
        this.field = field;
        int len = coefficients.length;
        // Strips leading zeros, so {0, 0, 5, 1} becomes {5, 1} (5x + 1) and all zeros become {0}.
        // An array without a leading zero is stored as given, not copied.
        if (len > 1 && coefficients[0] == 0) {
            int firstNonZero = 1;
            while (firstNonZero < len && coefficients[firstNonZero] == 0) firstNonZero++;
            if (firstNonZero == len) this.coefficients = new int[]{0};
            else {
                this.coefficients = new int[len - firstNonZero];
                System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, this.coefficients.length);
            }
        } else this.coefficients = coefficients;
    }

    GaloisPoly addOrSubtract(GaloisPoly other) {
        if (!field.equals(other.field)) throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        if (isZero()) return other;
        if (other.isZero()) return this;
        int[] small = this.coefficients;
        int[] large = other.coefficients;
        if (small.length > large.length) {
            int[] temp = small;
            small = large;
            large = temp;
        }
        int[] sumDiff = new int[large.length];
        // Aligns the low-order ends: the extra high terms of the longer array are copied and the
        // rest are xored, so {1, 2, 3} + {4, 5} gives {1, 6, 6}. Xor serves as both addition and
        // subtraction in a binary field.
        int lengthDiff = large.length - small.length;
        System.arraycopy(large, 0, sumDiff, 0, lengthDiff);
        for (int i = lengthDiff; i < large.length; i++) sumDiff[i] = GaloisField.xor(small[i - lengthDiff], large[i]);
        return new GaloisPoly(field, sumDiff);
    }

    GaloisPoly[] divide(GaloisPoly other) {
        if (!field.equals(other.field)) throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        if (other.isZero()) throw new IllegalArgumentException("Divide by 0");
        GaloisPoly quotient = field.getZero();
        GaloisPoly remainder = this;
        int denominatorLeadingTerm = other.getCoefficient(other.getDegree());
        int inverseDenominatorLeadingTerm = field.inverse(denominatorLeadingTerm);
        // Each pass cancels the remainder's leading term by subtracting the divisor scaled by
        // scale times x^degreeDifference, and adds the same monomial to the quotient. The loop
        // ends when the remainder's degree drops below the divisor's or the remainder becomes
        // zero. The result is {quotient, remainder}.
        while (remainder.getDegree() >= other.getDegree() && !remainder.isZero()) {
            int degreeDifference = remainder.getDegree() - other.getDegree();
            int scale = field.multiply(remainder.getCoefficient(remainder.getDegree()), inverseDenominatorLeadingTerm);
            GaloisPoly term = other.multiplyByMonomial(degreeDifference, scale);
            GaloisPoly iterationQuotient = field.buildMonomial(degreeDifference, scale);
            quotient = quotient.addOrSubtract(iterationQuotient);
            remainder = remainder.addOrSubtract(term);
        }
        return new GaloisPoly[]{quotient, remainder};
    }

    int getCoefficient(int degree) { return coefficients[coefficients.length - 1 - degree]; }
    int[] getCoefficients() { return coefficients; }
    int getDegree() { return coefficients.length - 1; }
    boolean isZero() { return coefficients[0] == 0; }

    GaloisPoly multiply(GaloisPoly other) {
        if (!field.equals(other.field)) throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        if (isZero() || other.isZero()) return field.getZero();
        int[] aCoefficients = this.coefficients;
        int aLength = aCoefficients.length;
        int[] bCoefficients = other.coefficients;
        int bLength = bCoefficients.length;
        // Schoolbook product: term i of this times term j of other accumulates by xor into index i
        // + j, giving aLength + bLength - 1 coefficients.
        int[] product = new int[aLength + bLength - 1];
        for (int i = 0; i < aLength; i++) {
            int aCoeff = aCoefficients[i];
            for (int j = 0; j < bLength; j++) product[i + j] = GaloisField.xor(product[i + j], field.multiply(aCoeff, bCoefficients[j]));
        }
        return new GaloisPoly(field, product);
    }

    GaloisPoly multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) throw new IllegalArgumentException();
        if (coefficient == 0) return field.getZero();
        int size = coefficients.length;
        // The extra slots at the low end stay zero, which shifts the polynomial up by degree; for
        // example, {3, 1} with degree 2 and coefficient 1 becomes {3, 1, 0, 0}.
        int[] product = new int[size + degree];
        for (int i = 0; i < size; i++) product[i] = field.multiply(coefficients[i], coefficient);
        return new GaloisPoly(field, product);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(getDegree() * 8);
        for (int degree = getDegree(); degree >= 0; degree--) {
            int c = getCoefficient(degree);
            if (c != 0) {
                if (c < 0) {
                    builder.append(" - ");
                    c = -c;
                } else if (builder.length() > 0) builder.append(" + ");
                // Coefficients print as powers of the generator through log, and a coefficient of
                // 1 is left out except on the constant term; in GF(16) with 0x13, {3, 0, 1} prints
                // as "a^4x^2 + 1".
                if (degree == 0 || c != 1) {
                    int alphaPower = field.log(c);
                    if (alphaPower == 0) builder.append('1');
                    else if (alphaPower == 1) builder.append('a');
                    else {
                        builder.append("a^");
                        builder.append(alphaPower);
                    }
                }
                if (degree != 0) {
                    if (degree == 1) builder.append('x');
                    else {
                        builder.append("x^");
                        builder.append(degree);
                    }
                }
            }
        }
        return builder.toString();
    }
}
