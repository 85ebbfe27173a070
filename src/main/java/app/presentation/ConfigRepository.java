/*
 * Formats an account's address details either as a JSON object with fixed field keys or as one
 * display line. The text form joins the fields with spaces and then tidies the spacing in a loop.
 * The suffix enum goes through formatRepetition in both forms, with a placeholder word in JSON and
 * nothing in text. The public format and toJson each delegate to one private builder.
 */
package app.presentation;

import app.core.Account;
import app.nfc.AppLogger;

import org.json.JSONObject;

public class ConfigRepository {
    ConfigRepository() {
    }

    private JSONObject addressToJson(Account.AccountDetails addressJSON) {
        JSONObject addressDisplayableInJSON = new JSONObject();
        try {
            addressDisplayableInJSON.put("NumeroVoie", addressJSON.getStreetNumber());
            // In JSON a missing suffix is spelled out as "Aucun"; a null suffix makes the switch
            // throw NullPointerException, which the catch logs, leaving only NumeroVoie in the
            // object.
            addressDisplayableInJSON.put("BisTer", formatRepetition(addressJSON.getNumberSuffix(), true));
            addressDisplayableInJSON.put("TypeVoie", addressJSON.getStreetType());
            addressDisplayableInJSON.put("NomVoie", addressJSON.getStreetName());
            addressDisplayableInJSON.put("ComplementAdresse", addressJSON.getSupplement());
            addressDisplayableInJSON.put("CodePostal", addressJSON.getPostalCode());
            addressDisplayableInJSON.put("Ville", addressJSON.getLocality());
            addressDisplayableInJSON.put("Pays", addressJSON.getCountry());
        } catch (Exception ex) {
            AppLogger.getInstance().logException("addressToDisplayableInJSON", getClass(), ex);
        }
        if (AppLogger.loggingEnabled) {
            AppLogger.getInstance().log("ADDRESS", 6, "returning address in JSON " + addressDisplayableInJSON);
        }
        return addressDisplayableInJSON;
    }

    private String addressToString(Account.AccountDetails addressJSON) {
        String addressString = "";
        // With an empty locality nothing is built, and the method returns an empty string after
        // cleanup.
        if (!addressJSON.isLocalityEmpty()) {
            addressString = (addressJSON.getStreetNumber() + " " + formatRepetition(addressJSON.getNumberSuffix(), false)) + ", " + addressJSON.getStreetType() + " " + addressJSON.getStreetName() + " " + addressJSON.getSupplement() + " " + addressJSON.getPostalCode() + " " + addressJSON.getLocality() + " " + addressJSON.getCountry();
        }
        // Each pass replaces double spaces once; the loop repeats while any remain, since four
        // adjacent spaces become two and need a second pass.
        while (true) {
            String addressString2 = addressString;
            if (addressString2.contains("  ")) {
                addressString = addressString2.replace("  ", " ");
            } else {
                // Then trailing and leading spaces are trimmed and a space before a comma is
                // removed. Example: number 12, no suffix and an empty supplement give "12 , Rue X
                // 75000 Ville Pays", which ends as "12, Rue X 75000 Ville Pays".
                while (addressString2.endsWith(" ")) {
                    addressString2 = addressString2.substring(0, addressString2.length() - 1);
                }
                while (addressString2.startsWith(" ")) {
                    addressString2 = addressString2.substring(1);
                }
                String address = addressString2.replace(" ,", ",");
                if (AppLogger.loggingEnabled) {
                    AppLogger.getInstance().log("ADDRESS", 6, "returning address in str " + address);
                }
                return address;
            }
        }
    }

    private String formatRepetition(Account.AccountDetails.NumberSuffix repetition, boolean returnNoneString) {
        switch (repetition) {
            case BIS:
                return "Bis";
            case TER:
                return "Ter";
            case QUATER:
                return "Quater";
            default:
                // The flag picks the placeholder for any value not listed above.
                return returnNoneString ? "Aucun" : "";
        }
    }

    public static ConfigRepository create() {
        return new ConfigRepository();
    }

    public String format(Account.AccountDetails account) {
        return addressToString(account);
    }

    public JSONObject toJson(Account.AccountDetails accountDetails){
        return addressToJson(accountDetails);
    }
}
