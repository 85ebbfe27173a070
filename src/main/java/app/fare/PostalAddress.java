/*
 * Read-only view of an address JSON for account details. Each string getter uses optString, so a
 * missing key yields an empty string rather than null. A null JSON is replaced by an empty object,
 * so no getter fails on it. Country and number suffix are worked out on first use and then kept.
 */
package app.fare;

import app.core.Account;

import org.json.JSONObject;

class PostalAddress implements Account.AccountDetails {

    private JSONObject address;
    private NumberSuffix bisTer;
    private String country;

    PostalAddress(JSONObject address) {
        this.bisTer = NumberSuffix.NULL;
        this.address = address == null ? new JSONObject() : address;
    }

    @Override
    public String getStreetType() {
        return this.address.optString("address_street_type");
    }

    @Override
    public String getStreetNumber() {
        return this.address.optString("address_street_number");
    }

    @Override
    public String getCountry() {
        if (this.country == null) {
            // Falls back to "fr" both when the key is missing and when it holds an empty string.
            this.country = !this.address.optString("country", "fr").isEmpty() ? this.address.optString("country", "fr") : "fr";
        }
        return this.country;
    }

    @Override
    public String getPostalCode() {
        return this.address.optString("postal_code");
    }

    @Override
    public boolean isLocalityEmpty() {
        // optString does not return null, so this is true whenever locality is missing or empty.
        return this.getLocality() != null && this.getLocality().isEmpty();
    }

    @Override
    public String getStreetName() {
        return this.address.optString("address_street_name");
    }

    @Override
    public NumberSuffix getNumberSuffix() {
        // NULL also means "not yet parsed"; any value other than BIS, TER or QUATER leaves it
        // NULL, so the JSON is read again on every call.
        if (this.bisTer == NumberSuffix.NULL) {
            String bisTerString = this.address.optString("address_bis_ter");
            switch (bisTerString) {
                case "QUATER":
                    this.bisTer = NumberSuffix.QUATER;
                    break;
                case "TER":
                    this.bisTer = NumberSuffix.TER;
                    break;
                case "BIS":
                    this.bisTer = NumberSuffix.BIS;
                    break;
                default:
            }
        }

        return this.bisTer;
    }

    @Override
    public String getLocality() {
        return this.address.optString("locality");
    }

    @Override
    public String getSupplement() {
        return this.address.optString("address_supplement");
    }

}
