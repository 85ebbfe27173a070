/*
 * Maps integer field codes to display names with a single switch, for the typeCode and kindCode
 * values that BitField carries.
 */
package app.format;

/**
 * Display helpers for descriptor field metadata.
 */
public class FieldTypeNames {

    /**
     * Codes must match exactly: BitField's default typeCode 12357 gives "Hexadecimal", the 0 set
     * for signed fields gives "Bitmap", and the default kindCode 971 gives "Exploitant".
     */
    public static String typeName(int typeCode) {
        switch (typeCode) {
            case 12357:
                return "Hexadecimal";
            case 44444:
                return "Decimal";
            case 101010:
                return "YesNo";
            case 2222:
                return "Proxy Reversion";
            case 27182:
                return "Mode Transport";
            case 3333:
                return "Data Type";
            case 16180:
                return "Type Transaction";
            case 7777:
                return "Route Direction";
            case 5555:
                return "Passenger Class";
            case 22222:
                return "Holder Profile";
            // These ten codes fall through to one shared label, so their names cannot tell them
            // apart.
            case 333:
            case 444:
            case 555:
            case 777:
            case 888:
            case 999:
            case 31415:
            case 111:
            case 222:
            case 97220:
                return "Composite";
            case 0:
                return "Bitmap";
            case 6666:
                return "Contract Status";
            case 33333:
                return "Seriousness";
            case 4444:
                return "Allowed Vehicle";
            case 35383773:
                return "Pay Method";
            case 81680085:
                return "Prix";
            case 971:
                return "Exploitant";
            case 972:
                return "Cle Tri Contrat";
            case 974:
                return "Date";
            case 973:
                return "Heure Minute";
        }
        // Any code not listed, negatives included, ends here rather than throwing.
        return "inconnu";
    }
}
