/*
 * Holds the SDK's configuration as a Gson-mapped tree of nested sections (app, languages, notice,
 * preferences, sync, texts, theme, user), each reached through a getter on this root. Most getters
 * fill in a default the first time they find their field null and store it, so reading the config
 * also mutates it and every holder of the same object then sees that default. Some getters go
 * further: getEssentialPurposes prunes its list, getCategories filters the category tree in place,
 * and getCustom rewrites custom vendor ids once. Transient fields cache values parsed from the raw
 * JSON strings and are ignored by Gson.
 */
package io.didomi.sdk.config;

import app.consent.helpers.CountryUtils;
import com.google.gson.annotations.SerializedName;
import utils.ColorUtils;
import app.sync.SyncConfiguration;
import io.didomi.sdk.CustomPurpose;
import io.didomi.sdk.Vendor;
import io.didomi.sdk.DateUtils;
import io.didomi.sdk.SdkLogger;
import io.didomi.sdk.purpose.Purpose;
import io.didomi.sdk.purpose.Purpose.PurposeType;
import app.consent3.GoogleVendorConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdkConfig {

    @SerializedName("app")
    private AppConfig app;

    @SerializedName("languages")
    private LanguagesConfig languages;

    @SerializedName("notice")
    private NoticeConfig notice;

    @SerializedName("preferences")
    private PreferencesConfig preferences;

    @SerializedName("sync")
    private SyncConfiguration sync;

    @SerializedName("texts")
    private HashMap<String, Map<String, String>> texts;

    @SerializedName("theme")
    private ThemeConfig theme;

    @SerializedName("user")
    private UserConfig user;

    /**
     * Application-level settings; durations arrive as strings and are parsed lazily into the
     * transient second counts kept beside them.
     */
    public static class AppConfig {

        @SerializedName("consentDuration")
        private String consentDuration;
        /**
         * Cache for the parsed consentDuration; stays null until getConsentDurationSeconds first
         * runs and is never refreshed afterwards.
         */
        private transient Long consentDurationSeconds = null;

        @SerializedName("country")
        private String country;

        @SerializedName("customPurposes")
        private List<CustomPurpose> customPurposes;

        @SerializedName("deniedConsentDuration")
        private String deniedConsentDuration;
        /**
         * Cache for the parsed deniedConsentDuration; holds -1 after the first read when no
         * positive value was configured.
         */
        private transient Long deniedConsentDurationSeconds;

        @SerializedName("deploymentId")
        private String deploymentId;

        @SerializedName("essentialPurposes")
        private List<String> essentialPurposes;

        @SerializedName("gdprAppliesGlobally")
        private Boolean gdprAppliesGlobally;

        @SerializedName("gdprAppliesWhenUnknown")
        private Boolean gdprAppliesWhenUnknown;

        @SerializedName("logoUrl")
        private String logoUrl;

        @SerializedName("name")
        private String name;

        @SerializedName("privacyPolicyURL")
        private String privacyPolicyURL;

        @SerializedName("shouldHideDidomiLogo")
        private Boolean shouldHideDidomiLogo;

        @SerializedName("vendors")
        private VendorsConfig vendors;

        @SerializedName("denyAllowed")
        private Boolean denyAllowed;

        /**
         * Whether the preferences always offer to refuse all; false when unset.
         */
        public boolean isDenyAllowed() {
            return denyAllowed != null && denyAllowed;
        }

        /**
         * Compares with equals against each custom purpose's id, so matching is case-sensitive; it
         * goes through getCustomPurposes, so a missing list is replaced by an empty one and every
         * id fails.
         */
        private boolean containsCustomPurpose(String str) {
            Iterator<CustomPurpose> it = getCustomPurposes().iterator();
            while (it.hasNext()) {
                if (it.next().getId().equals(str)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Takes the leading run of digits and ignores any suffix, e.g. "86400s" and "86400
         * seconds" both give 86400; input not starting with a digit, such as " 86400" or "-5",
         * logs an error and yields -1.
         */
        private long parseDuration(String str) {
            Matcher matcher = Pattern.compile("^(\\d+).*").matcher(str);
            // The ^ anchor makes find match only at the start of the string, so the digits must
            // lead.
            if (matcher.find()) {
                // Digits that overflow a long, such as twenty nines, throw here and fall through
                // to the error path and -1.
                try {
                    return Long.parseLong(matcher.group(1));
                } catch (NumberFormatException unused) {
                }
            }
            SdkLogger.error("Invalid consent duration: " + str);
            return -1L;
        }

        /**
         * Parses once and then serves the cache; a missing, unparsable or zero duration is
         * replaced by 31622400 seconds (366 days), which is cached too, so a bad value is logged
         * only on the first call.
         */
        public long getConsentDurationSeconds() {
            if (this.consentDurationSeconds == null && this.consentDuration != null) {
                // The -1 error result is boxed and cached like any other, so a failed parse is not
                // retried on later calls.
                this.consentDurationSeconds = Long.valueOf(parseDuration(this.consentDuration));
            }
            Long l = this.consentDurationSeconds;
            // Zero falls back as well, because the test is <= 0 rather than equality with the -1
            // marker.
            if (l == null || l.longValue() <= 0) {
                this.consentDurationSeconds = 31622400L;
            }
            return this.consentDurationSeconds.longValue();
        }

        /**
         * A null value or one rejected by CountryUtils.isLanguageCode is overwritten with "AA";
         * the stored value keeps its case and only the returned copy is upper-cased, so an
         * accepted lowercase code stays lowercase in the field.
         */
        public String getCountry() {
            String str = this.country;
            if (str == null || !CountryUtils.isLanguageCode(str)) {
                this.country = "AA";
            }
            return this.country.toUpperCase();
        }

        /**
         * Returns the stored list itself, so items a caller adds persist in this config and affect
         * containsCustomPurpose.
         */
        public List<CustomPurpose> getCustomPurposes() {
            if (this.customPurposes == null) {
                this.customPurposes = new ArrayList();
            }
            return this.customPurposes;
        }

        /**
         * Same parse-and-cache steps as the consent duration, but with no positive fallback:
         * missing, zero or invalid input yields -1, the only non-positive result.
         */
        public long getDeniedConsentDurationSeconds() {
            if (this.deniedConsentDurationSeconds == null && this.deniedConsentDuration != null) {
                this.deniedConsentDurationSeconds = Long.valueOf(parseDuration(this.deniedConsentDuration));
            }
            Long l = this.deniedConsentDurationSeconds;
            if (l == null || l.longValue() <= 0) {
                this.deniedConsentDurationSeconds = -1L;
            }
            return this.deniedConsentDurationSeconds.longValue();
        }

        /**
         * Unlike most getters here, no default is applied, so this may return null.
         */
        public String getDeploymentId() {
            return this.deploymentId;
        }

        /**
         * Removes, from the stored list itself, every id that matches no custom purpose, so the
         * pruning is permanent; e.g. ["a","b"] with only custom purpose "a" becomes ["a"] for this
         * and every later call. Custom purposes added after an id was pruned do not bring it back.
         */
        public List<String> getEssentialPurposes() {
            if (this.essentialPurposes == null) {
                this.essentialPurposes = new ArrayList();
            }
            Iterator<String> it = this.essentialPurposes.iterator();
            while (it.hasNext()) {
                if (!containsCustomPurpose(it.next())) {
                    // Removal goes through the iterator because removing from the list inside a
                    // for-each would throw ConcurrentModificationException.
                    it.remove();
                }
            }
            return this.essentialPurposes;
        }

        /**
         * A missing flag defaults to true and the default is written back into the field.
         */
        public boolean isGdprAppliesGlobally() {
            if (this.gdprAppliesGlobally == null) {
                this.gdprAppliesGlobally = Boolean.TRUE;
            }
            return this.gdprAppliesGlobally.booleanValue();
        }

        /**
         * Also defaults to true when absent, stored the same way.
         */
        public boolean isGdprAppliesWhenUnknown() {
            if (this.gdprAppliesWhenUnknown == null) {
                this.gdprAppliesWhenUnknown = Boolean.TRUE;
            }
            return this.gdprAppliesWhenUnknown.booleanValue();
        }

        /**
         * Missing strings here and in getName and getPrivacyPolicyURL become empty strings, never
         * null, and the empty string is stored.
         */
        public String getLogoUrl() {
            if (this.logoUrl == null) {
                this.logoUrl = "";
            }
            return this.logoUrl;
        }

        public String getName() {
            if (this.name == null) {
                this.name = "";
            }
            return this.name;
        }

        public String getPrivacyPolicyURL() {
            if (this.privacyPolicyURL == null) {
                this.privacyPolicyURL = "";
            }
            return this.privacyPolicyURL;
        }

        /**
         * A missing vendors section becomes an empty VendorsConfig, whose own getters then supply
         * the defaults.
         */
        public VendorsConfig getVendors() {
            if (this.vendors == null) {
                this.vendors = new VendorsConfig();
            }
            return this.vendors;
        }

        /**
         * Returns a boxed Boolean that is never null after this call; defaults to false.
         */
        public Boolean getShouldHideDidomiLogo() {
            if (this.shouldHideDidomiLogo == null) {
                this.shouldHideDidomiLogo = Boolean.FALSE;
            }
            return this.shouldHideDidomiLogo;
        }

        /**
         * Vendor selection in four groups: custom vendor objects, a set of plain ids, an optional
         * Google section and the IAB settings.
         */
        public static class VendorsConfig {

            @SerializedName("custom")
            private Set<Vendor> custom;

            @SerializedName("didomi")
            private Set<String> didomi;

            @SerializedName("google")
            private GoogleVendorConfig google;

            @SerializedName("iab")
            private IabConfig iab;
            /**
             * Guards the one-time id rewrite in initCustomVendors; transient, so Gson neither
             * reads nor writes it and each new instance starts false.
             */
            private transient boolean customVendorsInitialized = false;

            /**
             * Prefixes each custom vendor id with "c:" and sets its namespace to "custom", e.g. id
             * "v1" becomes "c:v1"; the flag keeps this to one pass per VendorsConfig, since a
             * second pass would give "c:c:v1".
             */
            private void initCustomVendors() {
                if (this.customVendorsInitialized) {
                    return;
                }
                // A missing set is replaced before the loop, so the flag is still set and
                // getCustom returns an empty set.
                if (this.custom == null) {
                    this.custom = new HashSet();
                }
                for (Vendor customVendor : this.custom) {
                    customVendor.setId("c:" + customVendor.getId());
                    customVendor.setNamespace("custom");
                }
                this.customVendorsInitialized = true;
            }

            /**
             * Every read goes through initCustomVendors, so callers of this getter see only
             * prefixed ids.
             */
            public Set<Vendor> getCustom() {
                initCustomVendors();
                return this.custom;
            }

            public Set<String> getDidomi() {
                if (this.didomi == null) {
                    this.didomi = new HashSet();
                }
                return this.didomi;
            }

            /**
             * No default: returns null when the config has no google section.
             */
            public GoogleVendorConfig getGoogle() {
                return this.google;
            }

            /**
             * When the section is absent, builds one with all, requireUpdatedGVL and enabled true,
             * empty include and exclude sets, and no timeout or version, so matchesVersion is
             * false for it.
             */
            public IabConfig getIab() {
                if (this.iab == null) {
                    this.iab = new IabConfig(Boolean.TRUE, Boolean.TRUE, null, new HashSet(), new HashSet(), null, Boolean.TRUE);
                }
                return this.iab;
            }

            /**
             * IAB vendor-list settings; isEnabled combines the configured flag with the runtime
             * defaultEnabled switch.
             */
            public static class IabConfig {

                @SerializedName("all")
                private Boolean all;

                @SerializedName("enabled")
                private Boolean enabled;

                @SerializedName("exclude")
                private Set<String> exclude;

                @SerializedName("include")
                private Set<String> include;

                @SerializedName("requireUpdatedGVL")
                private Boolean requireUpdatedGVL;

                @SerializedName("restrictions")
                private List<Restriction> restrictions;

                @SerializedName("updateGVLTimeout")
                private Integer updateGVLTimeout;

                @SerializedName("version")
                private Integer version;
                /**
                 * Public and transient, so other code can set it false to turn IAB off whatever
                 * the JSON says, and Gson never overwrites it.
                 */
                public transient boolean defaultEnabled = true;

                /**
                 * One restriction entry; id, purposeId and vendors have no default and may be
                 * null, while a missing restriction type reads as "unknown".
                 */
                public static class Restriction {

                    @SerializedName("id")
                    private String id;

                    @SerializedName("purposeId")
                    private String purposeId;

                    @SerializedName("restrictionType")
                    private String restrictionType;

                    @SerializedName("vendors")
                    private RestrictionVendors vendors;

                    public static class RestrictionVendors {

                        @SerializedName("ids")
                        private Set<String> ids;

                        @SerializedName("type")
                        private String type;

                        /**
                         * A missing id set becomes an empty set that is stored, so additions
                         * through the returned set persist; a missing type likewise reads as
                         * "unknown".
                         */
                        public Set<String> getIds() {
                            if (this.ids == null) {
                                this.ids = new HashSet();
                            }
                            return this.ids;
                        }

                        public String getType() {
                            if (this.type == null) {
                                this.type = "unknown";
                            }
                            return this.type;
                        }
                    }

                    public String getId() {
                        return this.id;
                    }

                    public String getPurposeId() {
                        return this.purposeId;
                    }

                    public String getRestrictionType() {
                        if (this.restrictionType == null) {
                            this.restrictionType = "unknown";
                        }
                        return this.restrictionType;
                    }

                    public RestrictionVendors getVendors() {
                        return this.vendors;
                    }
                }

                /**
                 * Gson builds the configuration with this, so that defaultEnabled starts true;
                 * without it Gson skips the field initialisers and IAB is always off.
                 */
                public IabConfig() {
                }

                /**
                 * Used by getIab for the default section; arguments are stored as given, nulls
                 * included, and the getters below still default any null later, except version,
                 * which stays null.
                 */
                public IabConfig(Boolean all, Boolean requireUpdatedGVL, Integer updateGVLTimeout, Set<String> include, Set<String> exclude, Integer version, Boolean enabled) {
                    this.all = all;
                    this.requireUpdatedGVL = requireUpdatedGVL;
                    this.updateGVLTimeout = updateGVLTimeout;
                    this.include = include;
                    this.exclude = exclude;
                    this.version = version;
                    this.enabled = enabled;
                }

                /**
                 * Defaults to true when absent, and the default is stored.
                 */
                public boolean isAll() {
                    if (this.all == null) {
                        this.all = Boolean.TRUE;
                    }
                    return this.all.booleanValue();
                }

                public Set<String> getExclude() {
                    if (this.exclude == null) {
                        this.exclude = new HashSet();
                    }
                    return this.exclude;
                }

                public Set<String> getInclude() {
                    if (this.include == null) {
                        this.include = new HashSet();
                    }
                    return this.include;
                }

                public boolean isRequireUpdatedGVL() {
                    if (this.requireUpdatedGVL == null) {
                        this.requireUpdatedGVL = Boolean.TRUE;
                    }
                    return this.requireUpdatedGVL.booleanValue();
                }

                public List<Restriction> getRestrictions() {
                    if (this.restrictions == null) {
                        this.restrictions = new ArrayList();
                    }
                    return this.restrictions;
                }

                /**
                 * A missing timeout reads as 0 and is stored.
                 */
                public int getUpdateGVLTimeout() {
                    if (this.updateGVLTimeout == null) {
                        this.updateGVLTimeout = 0;
                    }
                    return this.updateGVLTimeout.intValue();
                }

                /**
                 * Null configured value follows defaultEnabled; otherwise both must be true, e.g.
                 * enabled=true with defaultEnabled=false gives false and enabled=false always
                 * gives false. Unlike the other getters, a null here is not replaced.
                 */
                public boolean isEnabled() {
                    Boolean enabledValue = this.enabled;
                    if (enabledValue == null) {
                        return this.defaultEnabled;
                    }
                    return enabledValue.booleanValue() && this.defaultEnabled;
                }

                /**
                 * Compares unboxed values rather than Integer references; a missing version never
                 * matches any expected value.
                 */
                public boolean matchesVersion(int expectedVersion) {
                    Integer num = this.version;
                    return num != null && num.intValue() == expectedVersion;
                }
            }
        }
    }

    public static class LanguagesConfig {

        @SerializedName("default")
        private String defaultLanguage;

        @SerializedName("enabled")
        private Set<String> enabledLanguages;

        /**
         * Falls back to "en" when no default language is configured, and stores it.
         */
        public String getDefaultLanguage() {
            if (this.defaultLanguage == null) {
                this.defaultLanguage = "en";
            }
            return this.defaultLanguage;
        }

        /**
         * Returns the stored set, empty when absent, so additions by callers persist.
         */
        public Set<String> getEnabledLanguages() {
            if (this.enabledLanguages == null) {
                this.enabledLanguages = new HashSet();
            }
            return this.enabledLanguages;
        }
    }

    /**
     * Settings for the preferences screen, including the category tree that getCategories prunes
     * each time it is read.
     */
    public static class PreferencesConfig {

        @SerializedName("canCloseWhenConsentIsMissing")
        private Boolean canCloseWhenConsentIsMissing;

        @SerializedName("content")
        private PreferencesContent content;

        @SerializedName("denyAppliesToLI")
        private Boolean denyAppliesToLI;

        @SerializedName("disableButtonsUntilScroll")
        private Boolean disableButtonsUntilScroll;

        @SerializedName("showWhenConsentIsMissing")
        private Boolean showWhenConsentIsMissing;

        /**
         * Public and non-transient, so code can read or replace it directly and so bypass the
         * filtering done in getCategories.
         */
        @SerializedName("categories")
        public List<Purpose> categories = null;

        /**
         * Text maps for the preference screen's buttons and labels; unlike NoticeContent, these
         * getters apply no default, so each may return null.
         */
        public static class PreferencesContent {

            @SerializedName("agreeToAll")
            private Map<String, String> agreeToAll;

            @SerializedName("bulkActionOnPurposes")
            private Map<String, String> bulkActionOnPurposes;

            @SerializedName("bulkActionOnVendors")
            private Map<String, String> bulkActionOnVendors;

            @SerializedName("disagreeToAll")
            private Map<String, String> disagreeToAll;

            @SerializedName("save")
            private Map<String, String> save;

            @SerializedName("subTextVendors")
            private Map<String, String> subTextVendors;

            @SerializedName("text")
            private Map<String, String> text;

            @SerializedName("textVendors")
            private Map<String, String> textVendors;

            @SerializedName("title")
            private Map<String, String> title;

            @SerializedName("viewAllPurposes")
            private Map<String, String> viewAllPurposes;

            @SerializedName("viewOurPartners")
            private Map<String, String> viewOurPartners;

            public Map<String, String> getAgreeToAll() {
                return this.agreeToAll;
            }

            public Map<String, String> getBulkActionOnPurposes() {
                return this.bulkActionOnPurposes;
            }

            public Map<String, String> getBulkActionOnVendors() {
                return this.bulkActionOnVendors;
            }

            public Map<String, String> getDisagreeToAll() {
                return this.disagreeToAll;
            }

            public Map<String, String> getViewOurPartners() {
                return this.viewOurPartners;
            }

            public Map<String, String> getViewAllPurposes() {
                return this.viewAllPurposes;
            }

            public Map<String, String> getSave() {
                return this.save;
            }

            public Map<String, String> getSubTextVendors() {
                return this.subTextVendors;
            }

            public Map<String, String> getText() {
                return this.text;
            }

            public Map<String, String> getTextVendors() {
                return this.textVendors;
            }

            public Map<String, String> getTitle() {
                return this.title;
            }
        }

        /**
         * Returns true, meaning drop, for an Unknown type; a Purpose that has a non-empty id, an
         * empty purposeId or a purposeId already in purposeIds; or a Category that has a non-empty
         * purposeId, an empty id or an id already in categoryIds. So a kept Purpose names only a
         * new purposeId and a kept Category only a new id; e.g. a second Purpose with purposeId
         * "p1" is dropped.
         */
        private boolean isCategoryHidden(Purpose purpose, Set<String> categoryIds, Set<String> purposeIds) {
            PurposeType type = purpose.getPurposeType();
            PurposeType purposeType = PurposeType.Purpose;
            if (type != purposeType || purpose.getId().isEmpty()) {
                if (type != purposeType || !purpose.getPurposeId().isEmpty()) {
                    PurposeType categoryType = PurposeType.Category;
                    // Every clause here must hold for the entry to be kept; any single one failing
                    // makes it hidden.
                    if ((type != categoryType || purpose.getPurposeId().isEmpty()) && ((type != categoryType || !purpose.getId().isEmpty()) && ((type != purposeType || !purposeIds.contains(purpose.getPurposeId())) && ((type != categoryType || !categoryIds.contains(purpose.getId())) && type != PurposeType.Unknown)))) {
                        return false;
                    }
                }
            }
            return true;
        }

        /**
         * Defaults to true when absent, and the default is stored.
         */
        public boolean getCanCloseWhenConsentIsMissing() {
            if (this.canCloseWhenConsentIsMissing == null) {
                this.canCloseWhenConsentIsMissing = Boolean.TRUE;
            }
            return this.canCloseWhenConsentIsMissing.booleanValue();
        }

        public PreferencesContent getContent() {
            if (this.content == null) {
                this.content = new PreferencesContent();
            }
            return this.content;
        }

        /**
         * Defaults to true here, whereas NoticeConfig.getDenyAppliesToLI defaults to false.
         */
        public boolean getDenyAppliesToLI() {
            if (this.denyAppliesToLI == null) {
                this.denyAppliesToLI = Boolean.TRUE;
            }
            return this.denyAppliesToLI.booleanValue();
        }

        /**
         * Defaults to false when absent.
         */
        public boolean getDisableButtonsUntilScroll() {
            if (this.disableButtonsUntilScroll == null) {
                this.disableButtonsUntilScroll = Boolean.FALSE;
            }
            return this.disableButtonsUntilScroll.booleanValue();
        }

        /**
         * Runs filterCategories on the stored list at every call and so mutates it; a missing list
         * becomes an empty one that is returned unfiltered.
         */
        public List<Purpose> getCategories() {
            if (this.categories == null) {
                this.categories = new ArrayList();
            } else {
                // An empty list set on an earlier call and filled by a caller since is filtered
                // here on the next call.
                filterCategories(this.categories);
            }
            return this.categories;
        }

        /**
         * Defaults to false when absent, unlike getCanCloseWhenConsentIsMissing.
         */
        public boolean getShowWhenConsentIsMissing() {
            if (this.showWhenConsentIsMissing == null) {
                this.showWhenConsentIsMissing = Boolean.FALSE;
            }
            return this.showWhenConsentIsMissing.booleanValue();
        }

        // Drops hidden entries and non-purpose entries left without children
        public void filterCategories(List<Purpose> list) {
            // Both seen-sets fill in list order, so the first occurrence of an id wins and later
            // duplicates are hidden; a child's purposeId counts too, e.g. Category C1 with child
            // p1 followed by a top-level Purpose p1 drops the latter.
            HashSet seenCategoryIds = new HashSet();
            HashSet seenPurposeIds = new HashSet();
            // Removals are gathered and applied after the loop, because removing from list while
            // iterating it with for-each would throw ConcurrentModificationException.
            ArrayList toRemove = new ArrayList();
            for (Purpose purpose : list) {
                PurposeType type = purpose.getPurposeType();
                if (isCategoryHidden(purpose, seenCategoryIds, seenPurposeIds)) {
                    toRemove.add(purpose);
                } else {
                    // Ids are recorded only for kept entries, so a hidden duplicate leaves the
                    // sets unchanged.
                    PurposeType purposeType = PurposeType.Purpose;
                    if (type == purposeType) {
                        seenPurposeIds.add(purpose.getPurposeId());
                    } else {
                        PurposeType categoryType = PurposeType.Category;
                        if (type == categoryType) {
                            seenCategoryIds.add(purpose.getId());
                        }
                    }
                    // Children are pruned through removeAll on the collection getChildren returns,
                    // after the loop over it ends.
                    ArrayList childrenToRemove = new ArrayList();
                    Collection<Purpose> children = purpose.getChildren();
                    for (Purpose child : children) {
                        // A true result here means the child is dropped: only a Purpose child with
                        // an empty id and a purposeId not yet seen survives.
                        if (isCategoryRelevant(child, seenPurposeIds)) {
                            childrenToRemove.add(child);
                        } else {
                            // Kept children record their purposeId, so a later sibling or
                            // top-level entry with the same purposeId is dropped.
                            seenPurposeIds.add(child.getPurposeId());
                        }
                    }
                    children.removeAll(childrenToRemove);
                    // e.g. a Category whose only child repeats an already seen purposeId ends with
                    // zero children and is dropped, yet its id stays in seenCategoryIds, so a
                    // later Category with that id is still hidden.
                    if (children.size() == 0 && type != purposeType) {
                        toRemove.add(purpose);
                    }
                }
            }
            list.removeAll(toRemove);
        }

        /**
         * Returns true, meaning remove, for any Category or Unknown child and for a Purpose child
         * with a non-empty id, an empty purposeId or a purposeId already in the set; only a
         * Purpose child with an empty id and a new purposeId gets false.
         */
        private boolean isCategoryRelevant(Purpose purpose, Set<String> set) {
            PurposeType type = purpose.getPurposeType();
            PurposeType purposeType = PurposeType.Purpose;
            return (type == purposeType && !purpose.getId().isEmpty()) || (type == purposeType && purpose.getPurposeId().isEmpty()) || (type == purposeType && set.contains(purpose.getPurposeId())) || type == PurposeType.Category || type == PurposeType.Unknown;
        }
    }

    /**
     * Theme colors and button styles; both color and link color default to "#05687b" when absent.
     */
    public static class ThemeConfig {

        @SerializedName("buttons")
        private ButtonsTheme buttons;

        @SerializedName("color")
        private String color;

        @SerializedName("linkColor")
        private String linkColor;
        /**
         * Transient cache filled on the first getLinkColorHex call and never recomputed, even if
         * the color it was derived from changes later.
         */
        private transient String linkColorHex;

        public static class ButtonsTheme {

            @SerializedName("highlightButtons")
            private ButtonStyle highlightButtons;

            @SerializedName("regularButtons")
            private ButtonStyle regularButtons;

            /**
             * Colors have no default and may be null; border radius and width are kept as strings
             * and default to "0".
             */
            public static class ButtonStyle {

                @SerializedName("backgroundColor")
                private String backgroundColor;

                @SerializedName("borderColor")
                private String borderColor;

                @SerializedName("borderRadius")
                private String borderRadius;

                @SerializedName("borderWidth")
                private String borderWidth;

                @SerializedName("textColor")
                private String textColor;

                public String getBackgroundColor() {
                    return this.backgroundColor;
                }

                public String getBorderColor() {
                    return this.borderColor;
                }

                public String getBorderRadius() {
                    if (this.borderRadius == null) {
                        this.borderRadius = "0";
                    }
                    return this.borderRadius;
                }

                public String getBorderWidth() {
                    if (this.borderWidth == null) {
                        this.borderWidth = "0";
                    }
                    return this.borderWidth;
                }

                public String getTextColor() {
                    return this.textColor;
                }
            }

            /**
             * A missing style becomes an empty ButtonStyle, so callers get null colors but "0"
             * border values instead of a null style.
             */
            public ButtonStyle getHighlightButtons() {
                if (this.highlightButtons == null) {
                    this.highlightButtons = new ButtonStyle();
                }
                return this.highlightButtons;
            }

            public ButtonStyle getRegularButtons() {
                if (this.regularButtons == null) {
                    this.regularButtons = new ButtonStyle();
                }
                return this.regularButtons;
            }
        }

        public ButtonsTheme getButtons() {
            if (this.buttons == null) {
                this.buttons = new ButtonsTheme();
            }
            return this.buttons;
        }

        /**
         * The default is written back, so later reads of the field see it as configured.
         */
        public String getColor() {
            if (this.color == null) {
                this.color = "#05687b";
            }
            return this.color;
        }

        public String getLinkColor() {
            if (this.linkColor == null) {
                this.linkColor = "#05687b";
            }
            return this.linkColor;
        }

        /**
         * Converts through ColorUtils.toHex once and serves the cached string afterwards.
         */
        public String getLinkColorHex() {
            if (this.linkColorHex == null) {
                this.linkColorHex = ColorUtils.toHex(getColor());
            }
            return this.linkColorHex;
        }
    }

    /**
     * Holds the consent cutoff as a raw ISO date string, converted to a Date only when read.
     */
    public static class UserConfig {

        @SerializedName("ignoreConsentBefore")
        private String ignoreConsentBefore;

        /**
         * Gives null when the value is empty, cannot be parsed, or is not in the past. The raw
         * string is parsed again on every call.
         */
        public Date getIgnoreConsentBefore() {
            String str = this.ignoreConsentBefore;
            if (str != null && str.length() > 0) {
                Date date = DateUtils.parseIso(this.ignoreConsentBefore);
                // Because the check reruns on every call, the same config can give null at one
                // moment and a date at a later one.
                if (date != null && DateUtils.isPast(date)) {
                    return date;
                }
            }
            return null;
        }
    }

    /**
     * Each section getter here replaces a missing section with an empty instance and stores it, so
     * the result is never null and edits made through it stay in this config.
     */
    public AppConfig getApp() {
        if (this.app == null) {
            this.app = new AppConfig();
        }
        return this.app;
    }

    public LanguagesConfig getLanguages() {
        if (this.languages == null) {
            this.languages = new LanguagesConfig();
        }
        return this.languages;
    }

    public NoticeConfig getNotice() {
        if (this.notice == null) {
            this.notice = new NoticeConfig();
        }
        return this.notice;
    }

    public PreferencesConfig getPreferences() {
        if (this.preferences == null) {
            this.preferences = new PreferencesConfig();
        }
        return this.preferences;
    }

    /**
     * A missing sync section becomes a SyncConfiguration built from three nulls.
     */
    public SyncConfiguration getSync() {
        if (this.sync == null) {
            this.sync = new SyncConfiguration(null, null, null);
        }
        return this.sync;
    }

    /**
     * Returns the stored map itself, so entries a caller puts persist.
     */
    public Map<String, Map<String, String>> getTexts() {
        if (this.texts == null) {
            this.texts = new HashMap<>();
        }
        return this.texts;
    }

    public ThemeConfig getTheme() {
        if (this.theme == null) {
            this.theme = new ThemeConfig();
        }
        return this.theme;
    }

    public UserConfig getUser() {
        if (this.user == null) {
            this.user = new UserConfig();
        }
        return this.user;
    }

    /**
     * Notice banner settings; every content map defaults to an empty map, and the boolean flags
     * default to false except enabled.
     */
    public static class NoticeConfig {

        @SerializedName("content")
        private NoticeContent content;

        @SerializedName("daysBeforeShowingAgain")
        private Integer daysBeforeShowingAgain;

        @SerializedName("denyAppliesToLI")
        private Boolean denyAppliesToLI;

        @SerializedName("denyAsLink")
        private Boolean denyAsLink;

        @SerializedName("denyAsPrimary")
        private Boolean denyAsPrimary;

        @SerializedName("enable")
        private Boolean enabled;

        @SerializedName("position")
        private String position;

        @SerializedName("type")
        private String type;

        /**
         * Localized texts for the notice; unlike PreferencesContent, each getter replaces a
         * missing map with an empty stored HashMap, so none returns null.
         */
        public static class NoticeContent {

            @SerializedName("deny")
            private Map<String, String> deny;

            @SerializedName("dismiss")
            private Map<String, String> dismiss;

            @SerializedName("learnMore")
            private Map<String, String> learnMore;

            @SerializedName("notice")
            private Map<String, String> notice;

            @SerializedName("privacyPolicy")
            private Map<String, String> privacyPolicy;

            @SerializedName("viewOurPartners")
            private Map<String, String> viewOurPartners;

            public Map<String, String> getDismiss() {
                if (this.dismiss == null) {
                    this.dismiss = new HashMap();
                }
                return this.dismiss;
            }

            public Map<String, String> getDeny() {
                if (this.deny == null) {
                    this.deny = new HashMap();
                }
                return this.deny;
            }

            public Map<String, String> getLearnMore() {
                if (this.learnMore == null) {
                    this.learnMore = new HashMap();
                }
                return this.learnMore;
            }

            public Map<String, String> getNotice() {
                if (this.notice == null) {
                    this.notice = new HashMap();
                }
                return this.notice;
            }

            public Map<String, String> getViewOurPartners() {
                if (this.viewOurPartners == null) {
                    this.viewOurPartners = new HashMap();
                }
                return this.viewOurPartners;
            }

            public Map<String, String> getPrivacyPolicy() {
                if (this.privacyPolicy == null) {
                    this.privacyPolicy = new HashMap();
                }
                return this.privacyPolicy;
            }
        }

        public NoticeContent getContent() {
            if (this.content == null) {
                this.content = new NoticeContent();
            }
            return this.content;
        }

        /**
         * Boxed but never null after this call; 0 when absent.
         */
        public Integer getDaysBeforeShowingAgain() {
            if (this.daysBeforeShowingAgain == null) {
                this.daysBeforeShowingAgain = 0;
            }
            return this.daysBeforeShowingAgain;
        }

        /**
         * Defaults to false here, the opposite of the preferences default.
         */
        public boolean getDenyAppliesToLI() {
            if (this.denyAppliesToLI == null) {
                this.denyAppliesToLI = Boolean.FALSE;
            }
            return this.denyAppliesToLI.booleanValue();
        }

        /**
         * Anything other than exactly "bottom", including null or "Bottom", is overwritten with
         * "popup", so only these two values ever come back.
         */
        public String getPosition() {
            if (!"bottom".equals(this.position)) {
                this.position = "popup";
            }
            return this.position;
        }

        /**
         * Both deny display flags default to false when absent.
         */
        public boolean getDenyAsLink() {
            if (this.denyAsLink == null) {
                this.denyAsLink = Boolean.FALSE;
            }
            return this.denyAsLink.booleanValue();
        }

        public boolean getDenyAsPrimary() {
            if (this.denyAsPrimary == null) {
                this.denyAsPrimary = Boolean.FALSE;
            }
            return this.denyAsPrimary.booleanValue();
        }

        /**
         * Read from the JSON key "enable", not "enabled"; defaults to true when absent.
         */
        public boolean isEnabled() {
            if (this.enabled == null) {
                this.enabled = Boolean.TRUE;
            }
            return this.enabled.booleanValue();
        }

        /**
         * Case-sensitive and null-tolerant: only the exact string "optin" gives true, and a
         * missing type gives false.
         */
        public boolean isOptIn() {
            return "optin".equals(this.type);
        }
    }
}
