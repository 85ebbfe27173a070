/*
 * Converts card profile data into screen items: one JSON object per subscription contract, a card
 * state for the card header, simple name and description items, and holder profiles still valid at
 * the current time. Validity is judged against a Clock's now(): an entry with no date is kept, an
 * entry dated now or earlier is dropped. Conversions log their output through AppLogger, and the
 * anonymous items print their content only when loggingEnabled is set. A failing contract in
 * toDisplayableContracts is logged and skipped rather than ending the list.
 */
package app.presentation;

import app.core.Profile;
import app.core.Response;
import app.nfc.AppLogger;
import b7.HolderProfile;

import valtatix.ConnectivityChecker;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import telvero.example.gse.keolislecteurv1.ProductIcons;
import telvero.example.gse.keolislecteurv1.refactoring.ui.cardContentsFeature.HistoryItemView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.DateUtils;

public class ContractDisplayableMapper {
    ContractDisplayableMapper() {
    }

    /**
     * A JSONException from put propagates to toDisplayableContracts, which logs it and leaves this
     * contract out of the array.
     */
    private JSONObject transformContract(Profile.Subscription contract, boolean isEditable, Response list) throws JSONException {
        Profile.Subscription.DurationUnit returnedDurationUnit;
        JSONObject contractsDisplayableInJSON = new JSONObject();
        // Reloadable only when a fare response is present and the contract reports it compatible;
        // the reload icon also needs a non-editable screen. Example: response present and
        // compatible with isEditable false gives RELOADABLE and DISPLAY_RELOAD_ICON both true;
        // with isEditable true RELOADABLE stays true but the icon flag is false.
        boolean isUpdatable = list != null && contract.isCompatibleWith(list);
        boolean showReloadIcon = !isEditable && isUpdatable;
        // Subscriptions count remaining time in days and show dates without a time; every other
        // type uses hours and adds HH:mm to the end date.
        if (contract.getType() == Profile.Subscription.SubscriptionType.SUBSCRIPTION) {
            returnedDurationUnit = Profile.Subscription.DurationUnit.DAYS;
        } else {
            returnedDurationUnit = Profile.Subscription.DurationUnit.HOURS;
        }
        String dateFormat = "dd/MM/yy";
        if (contract.getType() != Profile.Subscription.SubscriptionType.SUBSCRIPTION) {
            dateFormat = "dd/MM/yy HH:mm";
        }
        int icon = ProductIcons.getProductIcon(contract.getName());
        // Keys are filled from the contract getters exactly as paired here; the icon resource is
        // looked up by contract name.
        contractsDisplayableInJSON.put("REMAININGTR", contract.getCount()).put("REMAININGDAYS", contract.getMaxCount()).put("NAME", contract.getName()).put("DESCRIPTION", contract.getLabel()).put("RELOADABLE", isUpdatable).put("MACRO_TYPE", contract.getType().name()).put("OUTDATED", contract.isAvailable()).put("NOT_YET", contract.isRecurring()).put("SOON_EXPIRED", contract.isActive()).put("DISPLAY_RELOAD_ICON", showReloadIcon).put("ICON_RES", icon).put("IN_USE", contract.isExpired()).put("TIME_TO_END_CONTRACT", contract.getDuration(returnedDurationUnit));
        // The two date keys appear only when the dates exist, so readers must treat them as
        // optional; the start date is shown without a year.
        if (contract.getEndDate() != null) {
            contractsDisplayableInJSON.put("EVD:CHECK-EVD_DATE_FORMAT_STR", DateUtils.format(contract.getEndDate(), dateFormat));
        }
        if (contract.getStartDate() != null) {
            contractsDisplayableInJSON.put("SVD:CHECK SVD_DATE_FORMAT_STR", DateUtils.format(contract.getStartDate(), "dd/MM"));
        }
        if (AppLogger.loggingEnabled) {
            AppLogger.getInstance().log("DISPLAYCONTRACTS", 6, "returning transformed contract " + contract + " in displayable " + contractsDisplayableInJSON);
        }
        return contractsDisplayableInJSON;
    }

    public static ContractDisplayableMapper create() {
        return new ContractDisplayableMapper();
    }

    /**
     * The description holds whatever string is passed, here the contract's label.
     */
    private HistoryItemView.FavoriteItem contractDisplayable(String name, String contractsDisplayableInJSON) {
        return new HistoryItemView.FavoriteItem() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getDescription() {
                return contractsDisplayableInJSON;
            }

            public String toString() {
                if (!AppLogger.loggingEnabled) {
                    return "{}";
                }
                return "{ " + name + " " + contractsDisplayableInJSON + " }";
            }
        };
    }

    private HistoryItemView.CardState cardContentDisplayable(String cardNumber, String cardName, String profile, boolean isEditable, boolean accountDetails, boolean menusDisplayed) {
        return new HistoryItemView.CardState() {
            @Override
            public boolean isEditable() {
                return isEditable;
            }

            @Override
            public boolean hasCardName() {
                return cardName != null;
            }

            @Override
            public String getCardName() {
                return cardName;
            }

            @Override
            public boolean isPersonalized() {
                return menusDisplayed;
            }

            @Override
            public boolean isSaveEnabled() {
                return accountDetails;
            }

            @Override
            public String getProfileLabel() {
                return profile;
            }

            @Override
            public String getSerialNumber() {
                return cardNumber;
            }

            // More information is offered only for an editable card with a non-empty profile
            // label.
            @Override
            public boolean hasMoreInfo() {
                return isEditable() && profile != null && !profile.isEmpty();
            }

            // Example: editable with a card name gives OFFER_EDIT, editable without one gives
            // OFFER_ADD, not editable gives NONE.
            @Override
            public HistoryItemView.CardState.OfferMenuType getOfferMenuType() {
                if (!isEditable()) {
                    return HistoryItemView.CardState.OfferMenuType.NONE;
                }
                return hasCardName() ? HistoryItemView.CardState.OfferMenuType.OFFER_EDIT : HistoryItemView.CardState.OfferMenuType.OFFER_ADD;
            }

            public String toString() {
                if (!AppLogger.loggingEnabled) {
                    return "{redacted}";
                }
                return "{" + getSerialNumber() + " of name " + getCardName() + " disp menus " + isEditable + " " + isPersonalized() + " profile " + getProfileLabel() + "}";
            }
        };
    }

    /**
     * Returns the first entry in list order that has no date or a date still to come. It returns
     * null when contents, the list, or such an entry are missing. nextTravelInfo is dereferenced
     * whenever a list exists.
     */
    private Profile.Location firstValidProfileContract(Profile contents, ConnectivityChecker.Clock nextTravelInfo) {
        List<Profile.Location> profiles;
        Profile.Location currentContract;
        if (contents != null && (profiles = contents.getSubscriptions()) != null) {
            Date date = nextTravelInfo.now();
            Iterator<Profile.Location> contractIterator = profiles.iterator();
            currentContract = null;
            while (currentContract == null && contractIterator.hasNext()) {
                currentContract = contractIterator.next();
                // before() is false when the entry date equals or precedes now, so an entry dated
                // exactly now is already rejected; resetting to null keeps the loop going, and the
                // first kept entry ends it.
                if (currentContract.getDate() != null && !date.before(currentContract.getDate())) {
                    currentContract = null;
                }
            }
        } else {
            currentContract = null;
        }
        if (AppLogger.loggingEnabled) {
            AppLogger.getInstance().log("DISPLAYCONTRACTS", 6, "returning first valid profile contract " + currentContract);
        }
        return currentContract;
    }

    private String formatCardNumber(String cardNumber) {
        // Needs at least eight characters, else the number is blank; example "123456789" becomes
        // "1 234 567 89".
        if (cardNumber == null || cardNumber.length() < 8) {
            return "";
        }
        return cardNumber.charAt(0) + " " + cardNumber.substring(1, 4) + " " + cardNumber.substring(4, 7) + " " + cardNumber.substring(7);
    }

    public JSONArray toDisplayableContracts(Profile contents, Response nextTravelInfo, boolean isEditable) {
        JSONArray cardToDisplayableContracts = new JSONArray();
        // contents must be non-null; nextTravelInfo is the fare response each contract is checked
        // against for reloading.
        for (Profile.Subscription contract : contents.getAccounts()) {
            try {
                cardToDisplayableContracts.put(transformContract(contract, isEditable, nextTravelInfo));
            } catch (Exception ex) {
                AppLogger.getInstance().logException("cardToDisplayableContracts", getClass(), ex);
            }
        }
        if (AppLogger.loggingEnabled) {
            AppLogger.getInstance().log("DISPLAYCONTRACTS", 6, "returning transformed card contents " + contents + " in displayable " + cardToDisplayableContracts);
        }
        return cardToDisplayableContracts;
    }

    public HistoryItemView.CardState cardContents(Profile contents, ConnectivityChecker.Clock nextTravelInfo, boolean isEditable) {
        String cardNumber = "";
        // The card number is built from the timestamp, turned into text, only when getCity is
        // non-null; otherwise it stays empty.
        if (contents.getCity() != null) {
            cardNumber = formatCardNumber("" + contents.getTimestamp());
        }
        Profile.Location firstValidContract = firstValidProfileContract(contents, nextTravelInfo);
        // isEditable is inverted before reaching the card state, so a true argument gives a card
        // that is not editable, with menu NONE and no extra info. isFavorite feeds isSaveEnabled
        // and isLoggedIn feeds isPersonalized; the profile label is the first valid entry's name,
        // or null when there is none.
        return cardContentDisplayable(cardNumber, contents.getName(), firstValidContract == null ? null : firstValidContract.getName(), !isEditable, contents.isFavorite(), contents.isLoggedIn());
    }

    public HistoryItemView.FavoriteItem contractOnCard(Profile.Subscription contract) {
        HistoryItemView.FavoriteItem contractsDisplayableInJSON = null;
        try {
            // A null contract throws here; the catch logs it and the method returns null.
            contractsDisplayableInJSON = contractDisplayable(contract.getName(), contract.getLabel());
        } catch (Exception ex) {
            AppLogger.getInstance().logException("contractOnCardToDisplayable", getClass(), ex);
        }
        if (AppLogger.loggingEnabled) {
            AppLogger.getInstance().log("DISPLAYCONTRACTS", 6, "returning transformed card contract " + contract + " in displayable " + contractsDisplayableInJSON);
        }
        return contractsDisplayableInJSON;
    }

    /**
     * A null list gives an empty list; profiles whose date has passed are left out. Otherwise
     * nextTravelInfo must be non-null even when the list is empty, because now() runs before the
     * loop.
     */
    public List<HolderProfile> profilesToDisplayable(List<Profile.Location> contents, ConnectivityChecker.Clock nextTravelInfo) {
        List<HolderProfile> cardToDisplayableContracts = new ArrayList<>();
        if (contents != null) {
            Date date = nextTravelInfo.now();
            for (Profile.Location profile : contents) {
                // Example: with now at noon, an entry dated noon or earlier is skipped and one
                // dated 12:01 is kept.
                if (profile.getDate() != null && !date.before(profile.getDate())) {
                    continue;
                }
                cardToDisplayableContracts.add(new HolderProfile(profile.getName(), profile.getCode(), DateUtils.format(profile.getDate(), "dd/MM/yyyy")));
            }
        }
        if (AppLogger.loggingEnabled) {
            AppLogger.getInstance().log("DISPLAYCONTRACTS", 6, "returning transformed profiles in displayable form " + cardToDisplayableContracts);
        }
        return cardToDisplayableContracts;
    }
}
