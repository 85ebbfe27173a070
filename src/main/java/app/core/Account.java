package app.core;

import java.util.Date;

import org.json.JSONObject;

/**
 * Abstracts an account
 *
 */
public interface Account {

    /**
     * Provides the internal account ID.
     *
     * @return the id of the account
     */
    String getId();

    /**
     * Provides the name of the account holder
     *
     * @return the name of the account holder
     */
    String getHolderName();

    /**
     * Provides the number of the account
     *
     * @return the number of the account
     */
    String getNumber();

    /**
     * Provides the expiry date of the account
     *
     * @return the expiry date of the account
     */
    Date getExpiryDate();

    /**
     * Provides details about this account
     *
     * @return the details of the account
     */
    AccountDetails getDetails();

    /**
     * Returns a string describing the account status
     *
     * @return the status of the account
     */
    String getStatus();

    /**
     * Serializes this account to JSON
     *
     * @return the account serialized in a JSON object
     */
    JSONObject serialize();

    /**
     * Abstracts a factory that creates {@link Account} objects.
     */
    interface AccountFactory {
        /**
         * Parses JSON into a new {@link Account} object. This may also be understood as the
         * <b>de</b>serialization method for accounts.
         *
         * @param json the JSON data from which to create the {@link Account} object
         * @return the resulting {@link Account} object
         */
        Account parse(JSONObject json);
    }

    /**
     * Abstracts the details of an account
     */
    interface AccountDetails {
        /**
         * Returns a code for this account details
         *
         * @return the account details code
         */
        String getStreetType();

        /**
         * Returns a title for this account details
         *
         * @return the account details title
         */
        String getStreetNumber();

        /**
         * Returns a description for this account details
         *
         * @return the account details description
         */
        String getCountry();

        /**
         * Returns the currency of this account details
         *
         * @return the currency
         */
        String getPostalCode();

        /**
         * Checks whether this account details is active
         *
         * @return true if active, otherwise false
         */
        boolean isLocalityEmpty();

        /**
         * returns a reference for this account details.
         *
         * @return a reference for the account details
         */
        String getStreetName();

        /**
         * Returns the pass type of this account
         *
         * @return the pass type
         */
        NumberSuffix getNumberSuffix();

        /**
         * Returns a brand about this account
         *
         * @return a brand
         */
        String getLocality();

        /**
         * Returns a locale reference about this account
         *
         * @return a locale reference
         */
        String getSupplement();

        /**
         * NULL is a real constant here, not an absent value, so callers can get a NumberSuffix without
         * null checks.
         */
        enum NumberSuffix {
            /**
             * Constants are declared in this order, so ordinal-based storage or comparison depends
             * on keeping it.
             */
            NULL, BIS, TER, QUATER
        }
    }

}
