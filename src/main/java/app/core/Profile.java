package app.core;

import valtatix.ConnectivityChecker;
import valtatix.ConsentRepository;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Read-only view of a parsed profile, apart from the deprecated time offset setter.
 */
public interface Profile {

    /**
     * Counterpart of ProfileFactory, which builds a Profile back from such JSON.
     */
    JSONObject toJson();

    boolean isActive();

    boolean isVerified();

    boolean isLoggedIn();

    /**
     * Boxed Long, so unlike the boolean getters it can return null.
     */
    Long getTimestamp();

    boolean isFavorite();

    List<Location> getSubscriptions();

    String getName();

    /**
     * Offset in milliseconds, applied to the profile's notion of current time.
     */
    @Deprecated
    void setTimeOffset(long millisecondOffset);

    /**
     * Returns Subscription items even though the name says accounts, and Subscription is unrelated
     * to Account.
     */
    List<Subscription> getAccounts();

    Date getCreatedDate();

    String getCity();

    /**
     * Used to create an {@link Profile} object from its representation in other formats.
     */
    interface ProfileFactory {

        /**
         * Build a {@link Profile} object from a JSON object.
         *
         * @param profileJson            The {@link JSONObject} describing the
         *                               {@link Profile} object to build
         * @param deviceInfo             The current instance of the {@link ConsentRepository} object
         * @param preferences            The current instance of the {@link Preferences} object
         * @param transformer            The current instance of the {@link Transformer} object
         * @param connectivityTimeSource The current instance of the {@link ConnectivityChecker.Clock} object
         * @return The built {@link Profile} object
         */
        Profile createFull(JSONObject profileJson, ConsentRepository deviceInfo,
                           Preferences preferences, Transformer transformer,
                           ConnectivityChecker.Clock connectivityTimeSource);

        /**
         * Takes no device, transformer or time source, unlike createFull, so a profile built this
         * way has less context.
         */
        Profile createSimple(JSONObject profileJson, Preferences preferences);
    }

    interface Location {

        String getCode();

        Date getDate();

        String getName();
    }

    interface Subscription {

        /**
         * UNKNOWN and UNLOADABLE are separate so an unrecognised entry can be told apart from one
         * that could not be loaded.
         */
        enum SubscriptionType {
            SUBSCRIPTION, UNUSED_PASS, USED_PASS, OCCASIONAL_CONTRACT, UNKNOWN, UNLOADABLE
        }

        enum DurationUnit {
            DAYS, HOURS
        }

        String getLabel();

        Date getEndDate();

        boolean isExpired();

        SubscriptionType getType();

        boolean isRecurring();

        /**
         * Unit is chosen by the caller; the same subscription gives different numbers for DAYS and
         * HOURS.
         */
        long getDuration(DurationUnit unit);

        boolean isActive();

        String getName();

        int getCount();

        int getMaxCount();

        Date getStartDate();

        boolean isAvailable();

        /**
         * Checks this subscription against a server Response, not against another subscription.
         */
        boolean isCompatibleWith(Response response);
    }
}
