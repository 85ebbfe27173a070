/*
 * Builds reminder notifications for a profile's subscriptions that are nearing their end, skipping
 * any whose message is already scheduled in the inbox for the same city. For each subscription it
 * derives a firing time from the preferences and the end date, and it creates an entry through the
 * inherited createEntry only when that time is still in the future.
 */
package app.fare;

import app.core.EntryFactory;
import app.core.Preferences;
import app.core.Profile;
import app.nfc.AppLogger;

import util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import valtatix.Inbox;

class NotificationExtractor extends EntryFactory {

    private String buildWarningText(final Profile.Subscription contract) {

        return "Votre titre de transport " + contract.getName() + " arrive bientôt à son terme.";
    }

    /**
     * Subscriptions fire getSubscriptions() days before the end date, and other types fire
     * getPasses() hours before it. For example, a 3 means 3 days (259200000 ms) or 3 hours
     * (10800000 ms).
     */
    private long computeAlarmTime(final Preferences conf, final Profile.Subscription contract) {

        final int hours = conf.getPasses();
        final int days = conf.getSubscriptions();

        // Starting at 1 means a missing end date or a failure yields a time just after the epoch,
        // which the caller's check against now rejects.
        long evd =1;
        try {

            Profile.Subscription.SubscriptionType contractType = contract.getType();
            Date end = contract.getEndDate();
            if(end == null) {
                throw new Exception("date null");
            }

            if(contractType == Profile.Subscription.SubscriptionType.SUBSCRIPTION) {
                evd = end.getTime() - days*24L*60L*60L*1000L;
            } else {
                evd = end.getTime() - hours* 60L*60L*1000L;
            }
        } catch (Exception e)  {
            AppLogger.getInstance().logError("getDateAlarm", this.getClass(), e);
        }


        if(AppLogger.loggingEnabled) AppLogger.getInstance().log("NOTIF_CALC", 10, "returining firing time for "+ contract + " (conf " + conf + " ) " + evd);

        return evd;
    }




   public List<Inbox.Notification> extractNotifications(final Profile profile, final Preferences conf, final Inbox inbox, final long now) {

        final List<Inbox.Notification> result = new ArrayList<Inbox.Notification>();

        // Nothing is produced unless the profile is active and notifications are enabled.
        if (profile.isActive() && conf.isEnabled()) {

            for(Profile.Subscription contract : profile.getAccounts()) {

                Date EVD = contract.getEndDate();
                final Long evd = computeAlarmTime(conf, contract);

                final String messageWeAreAbout2LookFor = buildWarningText(contract);

                List <Inbox.Notification> matches = new ArrayList<>();
                for(Inbox.Notification sentMessages : inbox.getScheduled()) {
                    // Scheduled notifications without a card id, or belonging to another city, are
                    // ignored.
                    if( sentMessages.getCardId() == null || !sentMessages.getCardId().equals(profile.getCity()) ) {
                        continue;
                    }

                    String itemText = sentMessages.getText();
                    // Matching relies on the scheduled text being in StringUtils.normalize form,
                    // because only the new message is normalized here.
                    if ( itemText.equals(StringUtils.normalize(messageWeAreAbout2LookFor)) ) {
                        matches.add(sentMessages);
                    }
                }

                boolean thisMessageAlreadySent = matches.size() != 0;


                // A notification is issued only when an end date exists, no matching notification
                // is already scheduled, and the firing time is after now.
                if ( EVD != null && !thisMessageAlreadySent && !messageWeAreAbout2LookFor.equals("error") && evd > now) {
                    if(AppLogger.loggingEnabled) AppLogger.getInstance().log("NOTIFICATIONEXTRACTION", 10, "contract " + contract + " SHOULD issue a notification. EVD " + EVD + ", card "+profile.getCity()+" firing time "+ evd);
                    result.add(createEntry(messageWeAreAbout2LookFor, now, evd, profile.getCity()));
                } else {
                    if(AppLogger.loggingEnabled) AppLogger.getInstance().log("NOTIFICATIONEXTRACTION", 10, "contract " + contract + " should NOT issue a notification. EVD " + EVD + ", card "+profile.getCity()+" firing time "+ evd);
                }
            }
        }

        if(AppLogger.loggingEnabled) AppLogger.getInstance().log("NOTIFICATIONEXTRACTION", 10, "returning list of notifictions " + result);

        return result;
    }
}
