/*
 * Turns a fare response into sale items and into an error reason for the screen.
 * toDisplayableFares reads the response's JSON array of available contracts and builds one item
 * per entry: the item's name joins type and label, its code is the formatted price with currency,
 * and its index is a product icon resource. availabilityOf maps the response state to a screen
 * error reason, with NULL for a null response or an unlisted state.
 */
package app.presentation;

import app.core.Response;
import app.nfc.AppLogger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import telvero.example.gse.keolislecteurv1.ProductIcons;
import telvero.example.gse.keolislecteurv1.refactoring.ui.cardContentsFeature.HistoryItemView;

import org.json.JSONArray;
import org.json.JSONObject;

public class FareDisplayableMapper {
    FareDisplayableMapper() {
    }

    public static FareDisplayableMapper create() {
        return new FareDisplayableMapper();
    }

    private HistoryItemView.ContractItem fareOffer(String name, String code, int what) {
        return new HistoryItemView.ContractItem() {
            @Override
            public String getContractName() {
                return name;
            }

            @Override
            public String getContractCode() {
                return code;
            }

            @Override
            public int getContractIndex() {
                return what;
            }

            public String toString() {
                if (!AppLogger.loggingEnabled) {
                    return "{redacted}";
                }
                return "{contract for sale " + getContractName() + "}";
            }
        };
    }

    private HistoryItemView.ContractItem fromJson(JSONObject fareOffersJSON) {
        // A missing or non-numeric Montant counts as 0.0 and prints as "0.00"; DecimalFormat
        // follows the default locale, so the separator may be a comma.
        double amountFound = fareOffersJSON.optDouble("Montant", 0.0);
        DecimalFormat twoDecimalDigits = new DecimalFormat("0.00");
        // The text anyType{} is dropped from Type and doubled spaces are collapsed once. Example:
        // Type "anyType{}" with Libelle "Pass" gives " Pass", and the leading space is removed
        // below.
        String offerName = (fareOffersJSON.optString("Type").replace("anyType{}", "") + " " + fareOffersJSON.optString("Libelle")).replace("  ", " ");
        String amountWithCurrency = twoDecimalDigits.format(amountFound) + " " + fareOffersJSON.optString("Devise");
        // The icon key uses the raw Type and Libelle joined without a space, so anyType{} stays in
        // it.
        int icon = ProductIcons.getProductIcon(fareOffersJSON.optString("Type") + fareOffersJSON.optString("Libelle"));
        if (offerName.startsWith(" ")) {
            offerName = offerName.substring(1);
        }
        return fareOffer(offerName, amountWithCurrency, icon);
    }

    public List<HistoryItemView.ContractItem> toDisplayableFares(Response contents) {
        // contents must be non-null; any state but FINE gives null rather than an empty list.
        if (contents.getState() != Response.ResponseState.FINE) {
            return null;
        }
        List<HistoryItemView.ContractItem> fareOffersDisplayableInJSON = new ArrayList<>();
        JSONArray fareOffers = contents.toJson().optJSONArray("availableContracts");
        // A missing array leaves the list empty; an entry that is not an object reaches fromJson
        // as null and throws out of this method.
        for (int offerIndex = 0; fareOffers != null && offerIndex < fareOffers.length(); offerIndex++) {
            fareOffersDisplayableInJSON.add(fromJson(fareOffers.optJSONObject(offerIndex)));
        }
        if (AppLogger.loggingEnabled) {
            AppLogger.getInstance().log("DISPLAYFARES", 6, "returning transformed fare offer in displayable form " + fareOffersDisplayableInJSON);
        }
        return fareOffersDisplayableInJSON;
    }

    public HistoryItemView.ErrorReason availabilityOf(Response contents) {
        // FINE and any state not listed below keep NULL, the same result as a null response.
        HistoryItemView.ErrorReason fareOffersAvailable = HistoryItemView.ErrorReason.NULL;
        if (contents != null) {
            switch (contents.getState()) {
                case EMPTY_BECAUSE_NO_INTERNET:
                    fareOffersAvailable = HistoryItemView.ErrorReason.NO_INTERNET;
                    break;
                case EMPTY_BECAUSE_NOT_PROPERLY_LOGGED:
                    fareOffersAvailable = HistoryItemView.ErrorReason.NOT_LOGGED;
                    break;
                case EMPTY_BECAUSE_MESSAGE:
                    fareOffersAvailable = HistoryItemView.ErrorReason.MESSAGE;
                    break;
                case OTHER_PROBLEM:
                    fareOffersAvailable = HistoryItemView.ErrorReason.OTHER_REASON;
                    break;
                default:
                    break;
            }
        }
        if (AppLogger.loggingEnabled) {
            AppLogger.getInstance().log("DISPLAYFARES", 6, "returning transformed fare offer availability in displayable form " + fareOffersAvailable);
        }
        return fareOffersAvailable;
    }
}
