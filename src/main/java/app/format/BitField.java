/*
 * Describes one named field of a fixed bit width, with a signed flag, a unit string and two
 * integer codes that FieldTypeNames.typeName can turn into display names. The with-methods change
 * this same object and return it, so calls can be chained after a constructor.
 */
package app.format;

public class BitField {

    public String name;

    public boolean signed;
    public int bits;
    public String unit;

    /**
     * Left at 12357 by the four-argument constructor for unsigned fields; signed ones get 0.
     */
    public int typeCode = 12357;
    public int kindCode = 971;
    public boolean touched = false;
    public int slot = 0;

    public BitField(String name, boolean signed, int bits, String unit, int typeCode) {
        this.name = name;
        this.signed = signed;
        this.bits = bits;
        this.unit = unit;
        this.typeCode = typeCode;
        this.kindCode = 971;

    }

    public BitField withSlot(int slot) {
        this.signed = true;
        this.touched = true;
        this.slot = slot;
        return this;
    }

    public BitField(String name, boolean signed, int bits, String unit) {
        this.name = name;
        this.signed = signed;
        this.bits = bits;
        this.unit = unit;
        touched = false;
        if (signed) this.typeCode = 0;

    }

    public BitField withKind(int kindCode) {
        this.kindCode = kindCode;
        return this;
    }

    @Override
    public String toString() {
        return "{" + name + "; " + bits + " bits" + "}";
    }

}
