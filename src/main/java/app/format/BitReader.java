/*
 * Reads one bit at a time from a boolean array at a caller-held index; readNext never moves index,
 * so callers step it themselves.
 */
package app.format;

public class BitReader {

    public boolean[] bits;
    public int index;

    public BitReader(boolean[] bits, int index) {
        this.bits = bits;
        this.index = index;
    }

    //-1 = fin de bits
    //-2 = position négative
    public int readNext() {
        if (index >= bits.length) return -1;
        if (index < 0) return -2;
        return bits[index] ? 1 : 0;
    }

}
