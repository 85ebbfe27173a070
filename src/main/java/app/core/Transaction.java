package app.core;

import java.util.Date;

import org.json.JSONObject;

public interface Transaction {

    String getTitle();

    /**
     * Amount is an int; the unit is not set by this interface.
     */
    int getRechargeId();

    Date getDate();

    /**
     * Used to create a {@link Transaction} object from its representation in other formats.
     */
    interface TransactionFactory {

        /**
         * Builds one transaction from its JSON form.
         */
        Transaction create(JSONObject jsonObject);
    }
}
