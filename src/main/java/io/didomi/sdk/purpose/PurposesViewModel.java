/*
 * Backs a purpose preferences screen. It keeps four choice sets: purposes with consent enabled or
 * disabled, and legitimate-interest purposes enabled or disabled. Vendor choices are kept in the
 * shared VendorSelectionStore. The constructor loads required purposes, categories, vendors and
 * the stored consent token, then fills these sets. The UI reads list items and 0/1/2 states (0
 * disabled, 1 undecided or mixed, 2 enabled), partly through LiveData. User actions change the
 * sets and dispatch UI events. Saving hands every set to the SDK singleton through setUserStatus.
 * Two separate snapshot pairs, saveState/restoreState and savePendingState/restorePendingState,
 * copy and bring back the four sets.
 */
package io.didomi.sdk.purpose;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.consent.PurposeList;
import app.consent.helpers.AppNameHelper;
import app.consent3.ConsentItem;
import app.consent3.Feature;
import app.consent3.SpecialPurpose;
import app.legal.VendorSelectionStore;

import utils.ColorUtils;
import utils.ConsentStateHelper;
import utils.ThemeHelper;

import io.didomi.sdk.ContextHelper;
import io.didomi.sdk.Vendor;
import io.didomi.sdk.Didomi;
import io.didomi.sdk.Purpose;
import io.didomi.sdk.TextProvider;
import io.didomi.sdk.VendorRepository;
import io.didomi.sdk.ChoicesManager;
import io.didomi.sdk.config.ConfigLoader;
import io.didomi.sdk.config.SdkConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import events.AgreeAllEvent;
import events.AgreeCategoryEvent;
import events.DisagreeAllEvent;
import events.DisagreeCategoryEvent;
import events.DisablePurposeEvent;
import events.EnablePurposeEvent;
import events.EventDispatcher;
import events.ResetEvent;
import events.ResetSelectionEvent;
import events.SaveAllEvent;
import events.SaveEvent;
import events.UiEvent;

import exceptions.DataNotReadyException;

/**
 * Two purpose types meet here. Purpose from io.didomi.sdk is an actual purpose, looked up in
 * allPurposes. io.didomi.sdk.purpose.Purpose is a configured entry that either points to a purpose
 * id or is a category with children. getPurposeOfChild connects the two types.
 */
public class PurposesViewModel extends ViewModel {

    // Holds an initial purposes state in order to restore it in case the user cancels
    private InitialPurposesHolder savedState;
    /**
     * A second snapshot, kept apart from savedState. Pending edits can be rolled back with
     * restorePendingState without touching the snapshot taken by saveState.
     */
    private InitialPurposesHolder pendingState;

    /**
     * The theme values below are computed once by updateThemeConfig during init. Their getters
     * return these cached values and do not read the config again.
     */
    private int backgroundColor;
    private int borderColor;
    private int textColor;
    private int linkColor;
    private int accentColor;
    private int titleColor;
    private boolean hasBorder;

    protected TextProvider textProvider;
    protected ConfigLoader configLoader;
    protected VendorRepository vendorRepository;
    /**
     * Holds the purpose opened in the detail view, or null. clearSelections resets it.
     */
    protected MutableLiveData<Purpose> selectedPurpose = new MutableLiveData<>();
    protected MutableLiveData<io.didomi.sdk.purpose.Purpose> selectedCategory = new MutableLiveData<>();
    private EventDispatcher eventDispatcher;
    private ChoicesManager choicesManager;
    /**
     * Required purposes from the repository. reloadPurposes replaces this set. filterKnownPurposes
     * keeps only members of this set, so it must be assigned before any filtering.
     */
    protected Set<Purpose> allPurposes;
    /**
     * Categories loaded once in init. findCategoryById searches this list, while
     * getAllPurposeItems and getSortedPurposes read the config again on each call.
     */
    protected List<io.didomi.sdk.purpose.Purpose> categories;
    /**
     * The vendor universe used by addConsentVendors, addLegIntVendors and restoreVendorSelections.
     * It holds IAB vendors when IAB v2 is enabled and all vendors otherwise.
     */
    private Set<Vendor> allVendors;
    /**
     * Consent choices. The enable and disable helpers move a purpose between this set and
     * disabledPurposes, so a purpose sits in at most one of them. A purpose in neither reads as
     * state 1.
     */
    private Set<Purpose> enabledPurposes;
    private Set<Purpose> disabledPurposes;
    /**
     * Set by checkPurposeChanged during getSortedPurposes and reset at the start of each such
     * pass.
     */
    private boolean purposesChanged = false;
    private boolean skipConfirmation = false;
    /**
     * Copied from the preferences config in init. canSkipConsent reads it through
     * isDisableButtonsUntilScroll.
     */
    private boolean disableButtonsUntilScroll = false;
    /**
     * A shared instance, so vendor selections made here can be seen by any other code that holds
     * the same store.
     */
    private VendorSelectionStore vendorSelectionStore = VendorSelectionStore.Companion.getInstance();
    /**
     * Assigned only when IAB v2 is enabled. While it is null, applyEssentialVendors and
     * applyAdditionalVendors do nothing.
     */
    private Set<Vendor> vendorsToApply;
    private Set<Feature> features;
    private Set<SpecialPurpose> specialPurposes;
    private SdkConfig.ThemeConfig themeConfig;
    /**
     * These start empty and are filled only in IAB v2 mode. Outside it, checks against them see
     * empty sets. For example, isLegIntPurpose is then always false.
     */
    private Set<Purpose> consentPurposes = new HashSet<>();
    private Set<Purpose> legitimatePurposes = new HashSet<>();
    private Set<Purpose> enabledLegitimatePurposes = new HashSet<>();
    private Set<Purpose> disabledLegitimatePurposes = new HashSet<>();
    /**
     * LiveData for the detail view's consent toggle (0/1/2). legIntState and categoryState do the
     * same for the legitimate-interest toggle and the selected category.
     */
    private MutableLiveData<Integer> consentState = new MutableLiveData<>();
    private MutableLiveData<Integer> legIntState = new MutableLiveData<>();
    private MutableLiveData<Integer> categoryState = new MutableLiveData<>();
    private SdkConfig sdkConfig;
    private ContextHelper contextHelper;

    /**
     * Every collaborator, and sdkConfig in particular, is assigned before init() runs. init reads
     * sdkConfig preferences and would fail if they were missing.
     */
    public PurposesViewModel(ConfigLoader configLoader,
                             EventDispatcher eventDispatcher,
                             VendorRepository vendorRepository,
                             TextProvider textProvider,
                             ChoicesManager choicesManager,
                             ContextHelper contextHelper){
        this.configLoader = configLoader;
        this.eventDispatcher = eventDispatcher;
        this.vendorRepository = vendorRepository;
        this.textProvider = textProvider;
        this.choicesManager = choicesManager;
        this.sdkConfig = this.configLoader.getRemoteConfig();
        this.contextHelper = contextHelper;

        init();
    }

    private void init() {
        // allPurposes is set first because filterKnownPurposes below keeps only its members.
        // Filtering against a null set would return empty choice sets.
        allPurposes = vendorRepository.getRequiredPurposes();
        categories = loadCategories();

        // Collect the full set of vendors
        if (this.configLoader.isIabV2Enabled()) {
            allVendors = vendorRepository.getIabVendors();
        } else {
            allVendors = vendorRepository.getAllVendors();
        }

        // Gets the enabled and disabled purposes from the user choices manager and filters them
        enabledPurposes = filterKnownPurposes(choicesManager.getConsentToken().getEnabledPurposes().values());
        disabledPurposes = filterKnownPurposes(choicesManager.getConsentToken().getDisabledPurposes().values());

        disableButtonsUntilScroll = sdkConfig.getPreferences().getDisableButtonsUntilScroll();

        features = vendorRepository.getFeatures();
        specialPurposes = vendorRepository.getSpecialPurposes();

        // Legitimate-interest and vendor state exist only in IAB v2 mode. Otherwise the legitimate
        // sets stay empty and vendorsToApply stays null.
        if(configLoader.isIabV2Enabled()) {
            consentPurposes = vendorRepository.getConsentPurposes();
            legitimatePurposes = vendorRepository.getLegitimateInterestPurposes();
            // Must run after legitimatePurposes is assigned, because the split iterates over it.
            splitLegitimatePurposes();
            vendorsToApply = vendorRepository.getVendorsToApply();

            // Restore vendor selections from choices manager
            vendorSelectionStore.setAdditionalVendors(new HashSet<>(choicesManager.getConsentToken().getEnabledLegitimateVendors().values()));
            vendorSelectionStore.setEssentialVendors(new HashSet<>(choicesManager.getConsentToken().getDisabledLegitimateVendors().values()));
        }

        // Caches the theme colors from the remote config, so the color getters need no config
        // access later.
        updateThemeConfig(configLoader.getRemoteConfig().getTheme());

    }

    // Splits the legitimate interest purposes into enabled and disabled ones from the stored choices
    private void splitLegitimatePurposes() {
        // With no stored legitimate-interest choices, every legitimate purpose starts enabled.
        // Otherwise a purpose is disabled only if the token lists it as disabled. For example,
        // legitimate {A,B} with stored disabled {B,C} gives enabled {A} and disabled {B}. C is
        // ignored because it is not a legitimate purpose.
        if (choicesManager.getConsentToken().hasNoLegitimateInterestChoices()) {
            enabledLegitimatePurposes = new HashSet<>(legitimatePurposes);
            disabledLegitimatePurposes = new HashSet<>();
        } else {
            enabledLegitimatePurposes = new HashSet<>();
            disabledLegitimatePurposes = new HashSet<>();
            Set<Purpose> storedDisabledPurposes = new HashSet<>(choicesManager.getConsentToken().getDisabledLegitimatePurposes().values());
            for (Purpose purpose : legitimatePurposes) {
                if (storedDisabledPurposes.contains(purpose)) {
                    disabledLegitimatePurposes.add(purpose);
                } else {
                    enabledLegitimatePurposes.add(purpose);
                }
            }
        }
    }

    /**
     * Stores the theme and derives every cached color and the border flag from it.
     */
    private void updateThemeConfig(SdkConfig.ThemeConfig themeConfig) {
        this.themeConfig = themeConfig;
        titleColor = ThemeHelper.getTitleColor(themeConfig);
        backgroundColor = resolveBackgroundColor(themeConfig);
        borderColor = ThemeHelper.getBorderColor(themeConfig);
        textColor = resolveTextColor(themeConfig);
        linkColor = ThemeHelper.getLinkColor(themeConfig);
        accentColor = ThemeHelper.getAccentColor(themeConfig);
        hasBorder = ThemeHelper.hasBorder(themeConfig);
    }

    /**
     * Uses the highlight-button background color when one is configured. Otherwise it falls back
     * to Color.alpha(1), which evaluates to 0.
     */
    public int resolveBackgroundColor(SdkConfig.ThemeConfig themeConfig) {
        String colorStr = themeConfig.getButtons().getHighlightButtons().getBackgroundColor();

        if (colorStr != null) {
            return ColorUtils.parseColor(colorStr);
        }

        return Color.alpha(1);
    }

    public int resolveTextColor(SdkConfig.ThemeConfig themeConfig) {
        SdkConfig.ThemeConfig.ButtonsTheme.ButtonStyle themeConfigStyle =  themeConfig.getButtons().getHighlightButtons();
        // A missing highlight text color defaults to "#000000", which is opaque black.
        String colorStr = themeConfigStyle.getTextColor() != null ? themeConfigStyle.getTextColor() : "#000000";
        return ColorUtils.parseColor(colorStr);
    }

    /**
     * Linear search over allPurposes by id. It returns null when no purpose matches, and callers
     * use that null to skip unknown entries.
     */
    public Purpose findPurposeById(String purposeId){
        for (Purpose purpose : allPurposes) {
            if (purpose.getId().equals(purposeId)) {
                return purpose;
            }
        }
        return null;
    }

    public String getPurposeName(Purpose purpose) {
        return textProvider.getTranslatedText(purpose.getName());
    }

    /**
     * Builds the top-level list from the configured entries in order. Purpose entries become
     * purpose rows and categories become category rows, followed by sorted purposes not yet shown.
     * Example: entries [P1, Cat{P2,P3}] with purposes {P1,P2,P3,P4} yield P1, Cat, P4.
     */
    public List<PurposeList.Item> getAllPurposeItems(Context context) {
        List<PurposeList.Item> items = new ArrayList<>();
        List<io.didomi.sdk.purpose.Purpose> allCategories = loadCategories();
        Set<String> consumedIds = new HashSet<>();

        for (io.didomi.sdk.purpose.Purpose categoryOrPurpose : allCategories) {
            PurposeList.Item displayItem = null;

            if (categoryOrPurpose.getPurposeType() == io.didomi.sdk.purpose.Purpose.PurposeType.Purpose) {
                // A purpose entry whose id is unknown is dropped and not marked as consumed.
                Purpose purpose = findPurposeById(categoryOrPurpose.getPurposeId());
                if (purpose != null) {
                    displayItem = toPurposeItem(purpose);
                    consumedIds.add(categoryOrPurpose.getPurposeId());
                }
            } else {
                Set<String> categoryPurposeIds = collectChildIds(categoryOrPurpose);
                // A category with no resolvable purpose children is left out entirely, and none of
                // its ids are consumed.
                if (!categoryPurposeIds.isEmpty()) {
                    consumedIds.addAll(categoryPurposeIds);
                    displayItem = toCategoryItem(categoryOrPurpose);
                }
            }

            if (displayItem != null) {
                items.add(displayItem);
            }
        }

        // Add remaining purposes not consumed by any category
        List<Purpose> allSorted = getSortedPurposes(context);
        for (Purpose purpose : allSorted) {
            if (!consumedIds.contains(purpose.getId())) {
                items.add(toPurposeItem(purpose));
            }
        }

        return items;
    }

    /**
     * Returns the category's child purpose rows. buildChildItems handles a null category by
     * returning an empty list.
     */
    public List<PurposeList.Item> getChildItems(io.didomi.sdk.purpose.Purpose category) {
        return buildChildItems(category);
    }

    /**
     * Returns the ids of children that resolve to a known purpose. Unknown ids and non-purpose
     * children are skipped, so the size can be smaller than the number of children.
     */
    private Set<String> collectChildIds(io.didomi.sdk.purpose.Purpose category) {
        Set<String> ids = new HashSet<>();
        for (io.didomi.sdk.purpose.Purpose child : category.getChildren()) {
            Purpose purpose = getPurposeOfChild(child);
            if (purpose != null) {
                ids.add(purpose.getId());
            }
        }
        return ids;
    }

    /**
     * Children that are not of type Purpose, or whose id is unknown, give null and are skipped.
     * Duplicates are dropped using PurposeList.Item equality.
     */
    private List<PurposeList.Item> buildChildItems(io.didomi.sdk.purpose.Purpose category) {
        List<PurposeList.Item> items = new ArrayList<>();
        if (category == null) return items;

        for (io.didomi.sdk.purpose.Purpose child : category.getChildren()) {
            Purpose purpose = getPurposeOfChild(child);
            // toPurposeItem returns null for an unresolved child, and the null check below filters
            // it out.
            PurposeList.Item item = toPurposeItem(purpose);
            if (item != null && !items.contains(item)) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Returns null for a null purpose. descriptionId is the icon of the category linked by
     * linkPurposeToCategory. It stays "" until getSortedPurposes has set a category on the
     * purpose.
     */
    private PurposeList.Item toPurposeItem(Purpose purpose) {
        if (purpose == null) return null;

        String descriptionId = purpose.getCategory() != null ? purpose.getCategory().getIcon() : "";
        String name = getPurposeName(purpose);
        // Uses the combined 0/1/2 state, which in IAB v2 includes legitimate interest.
        int state = getPurposeConsentState(purpose);

        return new PurposeList.Item(
            purpose.getId(),
            descriptionId,
            name,
            state,
            PurposeList.Type.Purpose,
            purpose.isEssential()
        );
    }

    /**
     * Returns null for a null category. The last argument is isCategoryAllEnabled, which is true
     * only when every resolved child is essential.
     */
    private PurposeList.Item toCategoryItem(io.didomi.sdk.purpose.Purpose category) {
        if (category == null) return null;

        // A null icon becomes "", the same fallback toPurposeItem uses.
        String descriptionId = category.getIcon() != null ? category.getIcon() : "";
        String name = getCategoryName(category);
        boolean isAllEnabled = isCategoryAllEnabled(category);

        return new PurposeList.Item(
                category.getId(),
                descriptionId,
                name,
                getCategoryStateOf(category),
                PurposeList.Type.Category,
                isAllEnabled
        );
    }

    public String getPurposeDescription(Purpose purpose) {
        return textProvider.getTranslatedText(purpose.getDescription());
    }

    /**
     * Copies allPurposes and sorts the copy with VendorComparator, so allPurposes itself is not
     * reordered. When categories are configured, it runs the onCategoriesLoaded hook and resets
     * purposesChanged. It then tries every purpose against every category and links those whose
     * purposeId matches.
     */
    public List<Purpose> getSortedPurposes(Context context) {
        List<Purpose> sortedPurposes = new ArrayList<>(allPurposes);
        List<io.didomi.sdk.purpose.Purpose> categories = loadCategories();
        Collections.sort(sortedPurposes, new VendorComparator(textProvider));

        if(categories != null && categories.size() != 0) {
            onCategoriesLoaded(sortedPurposes, categories);
            // The reset means purposesChanged reflects only the linking done in this call.
            purposesChanged = false;
            for (Purpose purpose: sortedPurposes) {
                for (int i = 0; i < categories.size(); i++) {
                    linkPurposeToCategory(purpose, categories.get(i), context, contextHelper);
                }
            }
        }
        return sortedPurposes;
    }

    /**
     * Gets the sorted list before any linking, so an override may reorder or edit it in place.
     */
    protected void onCategoriesLoaded(List<Purpose> allPurposes, List<io.didomi.sdk.purpose.Purpose> categories) {
        // No-op, can be overriden to customize behaviour
    }

    /**
     * Reads from the remote config on every call.
     */
    private List<io.didomi.sdk.purpose.Purpose> loadCategories() {
        return configLoader.getRemoteConfig().getPreferences().getCategories();
    }

    private void linkPurposeToCategory(Purpose purpose, io.didomi.sdk.purpose.Purpose category, Context context, ContextHelper contextHelper) {

        // Links only purposes with a non-empty id equal to the entry's purposeId. If several
        // entries match, the last one in the list wins, because every category is tried.
        if (purpose.getId() != null && !purpose.getId().isEmpty() && purpose.getId().equals(category.getPurposeId())) {
            purpose.setCategory(category);
            checkPurposeChanged(category, context, contextHelper);
        }
    }

    private void checkPurposeChanged(io.didomi.sdk.purpose.Purpose category, Context context, ContextHelper contextHelper) {
        // Becomes true once any linked category's icon resolves to a non-zero resource id. It
        // stays true until the next getSortedPurposes call.
        if (!purposesChanged && contextHelper.getResourceId(context, category.getIcon()) != 0) {
            purposesChanged = true;
        }
    }

    /**
     * Replaces the purposes attached to the ViewModel and refreshes
     * the enabled and disabled purposes from the user choices.
     *
     * @param newPurposes New set of purposes to reload
     * @return Sorted list of reloaded purposes
     */
    public List<Purpose> reloadPurposes(Context context, Set<Purpose> newPurposes) {
        // The new set is assigned before filtering, so stored token choices are filtered against
        // the new purposes. The legitimate-interest sets are not refreshed here.
        this.allPurposes = newPurposes;
        this.enabledPurposes = filterKnownPurposes(choicesManager.getConsentToken().getEnabledPurposes().values());
        this.disabledPurposes = filterKnownPurposes(choicesManager.getConsentToken().getDisabledPurposes().values());
        return getSortedPurposes(context);
    }

    /**
     * Restores the purposes states saved with {@link #saveState()}
     * and clears the current selections.
     */
    public void restoreState() {
        // With no snapshot the current sets stay as they are, but the selection is still cleared.
        if (savedState != null) {
            enabledPurposes = savedState.getEnabledPurposes();
            disabledPurposes = savedState.getDisabledPurposes();
            enabledLegitimatePurposes = savedState.getEnabledLegitimatePurposes();
            disabledLegitimatePurposes = savedState.getDisabledLegitimatePurposes();
        }
        clearSelections();
    }

    public void saveState() {
        // Copies each set, so later edits to the live sets do not change the snapshot.
        savedState = new InitialPurposesHolder(
                new HashSet<>(enabledPurposes),
                new HashSet<>(disabledPurposes),
                new HashSet<>(enabledLegitimatePurposes),
                new HashSet<>(disabledLegitimatePurposes)
        );
    }

    public void savePendingState() {
        // Copies in the same way as saveState but into pendingState, so the two snapshots are
        // independent.
        pendingState = new InitialPurposesHolder(
                new HashSet<>(enabledPurposes),
                new HashSet<>(disabledPurposes),
                new HashSet<>(enabledLegitimatePurposes),
                new HashSet<>(disabledLegitimatePurposes)
        );
    }

    public void restorePendingState() {
        if (pendingState != null) {
            enabledPurposes = pendingState.getEnabledPurposes();
            disabledPurposes = pendingState.getDisabledPurposes();
            enabledLegitimatePurposes = pendingState.getEnabledLegitimatePurposes();
            disabledLegitimatePurposes = pendingState.getDisabledLegitimatePurposes();
        }

        // Publishes the restored consent status of the opened purpose before clearSelections runs,
        // which then resets consentState to null.
        Purpose selectedPurpose = getSelectedPurposeLiveData().getValue();
        if (selectedPurpose != null) {
            int status = getPurposeStatus(selectedPurpose);
            setPurposeState(status);
        }

        clearSelections();
    }

    /**
     * Keeps only purposes found in allPurposes. It returns an empty set when allPurposes is null
     * or the input is empty.
     */
    private Set<Purpose> filterKnownPurposes(Collection<Purpose> purposes) {
        Set<Purpose> filteredPurposes = new HashSet<>();
        for (Purpose purpose : purposes) {
            if (allPurposes != null && allPurposes.contains(purpose)) {
                filteredPurposes.add(purpose);
            }
        }

        return filteredPurposes;
    }

    // States: 0 disabled, 1 no choice or mixed, 2 enabled
    public int getPurposeConsentState(Purpose purposeItem) {
        // In IAB v2 a side that does not apply to the purpose counts as satisfied. Consent-only
        // and enabled gives 2. Consent enabled with legitimate interest disabled gives 1. A
        // purpose with neither consent nor legitimate interest gives 2.
        if (configLoader.isIabV2Enabled()) {
            if ((enabledPurposes.contains(purposeItem) || !isConsentApplicable(purposeItem))
                    && (enabledLegitimatePurposes.contains(purposeItem) || !isLegIntApplicable(purposeItem))) {
                return 2;
            } else if ((disabledPurposes.contains(purposeItem) || !isConsentApplicable(purposeItem))
                    && (disabledLegitimatePurposes.contains(purposeItem) || !isLegIntApplicable(purposeItem))) {
                return 0;
            } else {
                return 1;
            }
        } else {
            // Outside IAB v2 only the consent sets matter. An enabled purpose gives 2, a disabled
            // one 0, and anything else 1.
            if (enabledPurposes.contains(purposeItem)) {
                return 2;
            } else if (disabledPurposes.contains(purposeItem)) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    public int getPurposeStatusById(String purposeId) {
        Purpose purpose = findPurposeById(purposeId);
        if (purpose == null) {
            // An unknown id reads as 1, the undecided state.
            return 1;
        }

        return getPurposeConsentState(purpose);
    }

    /**
     * The legitimate-interest toggle shows 0 only if the purpose is in the disabled legitimate
     * set, and 2 otherwise. That includes purposes without legitimate interest.
     */
    public void updatePurposeStates(Purpose purpose) {
        if (disabledLegitimatePurposes.contains(purpose)) {
            setLegIntState(0);
        } else {
            setLegIntState(2);
        }

        setPurposeState(getPurposeStatus(purpose));
    }

    public void updateCategoryState(io.didomi.sdk.purpose.Purpose category){
        int categoryState = getCategoryStateOf(category);
        setCategoryState(categoryState);
    }

    public int getCategoryStateOf(io.didomi.sdk.purpose.Purpose category) {
        int state = computeCategoryState(category.getId());
        return state;
    }

    /**
     * Collects the distinct 0/1/2 states of the category's non-essential resolved children.
     * Exactly one distinct state is returned as is. Anything else gives 1. Children {2,2} give 2,
     * {2,0} give 1, and all-essential or empty give 1. An unknown category id also gives 1.
     */
    public int computeCategoryState(String categoryId) {
        io.didomi.sdk.purpose.Purpose category = findCategoryById(categoryId);
        if (category == null)
            return 1;

        Set<Integer> states = new HashSet<>();
        for (io.didomi.sdk.purpose.Purpose child : category.getChildren()) {
            Purpose item = getPurposeOfChild(child);
            if (item != null && !item.isEssential()) {
                int itemState = getPurposeConsentState(item);
                states.add(itemState);
            }
        }

        {
            if (states.size() == 1) {
                // The set holds exactly one Integer here, and the cast unboxes it.
                return (int) states.toArray()[0];
            } else {
                return 1;
            }
        }
    }

    /**
     * Searches the categories loaded in init and returns null when none has the id.
     */
    public io.didomi.sdk.purpose.Purpose findCategoryById(String categoryId) {
        for (io.didomi.sdk.purpose.Purpose category : categories) {
            if (category.getId().equals(categoryId)) {
                return category;
            }
        }
        return null;
    }

    /**
     * True when every resolved child is decided: enabled, disabled, essential, or not a consent
     * purpose. A category with no resolvable children gives 0 == 0, which is true.
     */
    public boolean isCategoryMatched (io.didomi.sdk.purpose.Purpose category) {
        if (category == null)
            return false;
        int foundMatches = 0;

        Set<String> childPurposeIds = collectChildIds(category);

        for (String purposeId : childPurposeIds) {
            Purpose purpose = findPurposeById(purposeId);
            if (getEnabledPurposes().contains(purpose) || getDisabledPurposes().contains(purpose)
                    || purpose.isEssential() || !consentPurposes.contains(purpose)) {
                foundMatches++;
            }
        }

        return foundMatches == childPurposeIds.size();
    }

    /**
     * Returns false as soon as a resolved non-essential child appears. It returns true only if at
     * least one child resolved and all resolved children are essential. No resolved children gives
     * false.
     */
    public boolean isCategoryAllEnabled(io.didomi.sdk.purpose.Purpose category) {
        if (category == null)
            return false;

        boolean hasEssentialPurposes = false;
        for (io.didomi.sdk.purpose.Purpose child : category.getChildren()) {
            Purpose childPurpose = getPurposeOfChild(child);
            if (childPurpose == null) {
                continue;
            }

            if (!childPurpose.isEssential()) {
                return false;
            }

            hasEssentialPurposes = true;
        }

        return hasEssentialPurposes;
    }

    /**
     * Only entries of type Purpose resolve, through findPurposeById. Any other type, and any
     * unknown id, gives null.
     */
    private Purpose getPurposeOfChild(io.didomi.sdk.purpose.Purpose child) {
        Purpose purposeChild = null;
        switch (child.getPurposeType()) {
            case Purpose:
                purposeChild = findPurposeById(child.getPurposeId());
                break;
        }
        return purposeChild;
    }

    /**
     * Looks only at the consent sets and checks disabled first. This differs from
     * getPurposeConsentState, which in IAB v2 also weighs legitimate interest.
     */
    private int getPurposeStatus(Purpose purposeItem) {
        if (disabledPurposes.contains(purposeItem)) {
            return 0;
        } else if (enabledPurposes.contains(purposeItem)) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Returns the live set, so changes made by callers change this view model's state directly.
     */
    public Set<Purpose> getEnabledPurposes() {
        return enabledPurposes;
    }

    public Set<Purpose> getDisabledPurposes() {
        return disabledPurposes;
    }

    /**
     * Adds and removes together, so the purpose is never left in both consent sets.
     */
    public void enableConsentPurpose(Purpose purposeItem) {
        enabledPurposes.add(purposeItem);
        disabledPurposes.remove(purposeItem);
    }

    public void disableConsentPurpose(Purpose purposeItem) {
        enabledPurposes.remove(purposeItem);
        disabledPurposes.add(purposeItem);
    }

    /**
     * Disables each side that applies. In IAB v2, legitimate interest changes only if the purpose
     * is in legitimatePurposes.
     */
    protected void disablePurpose(Purpose item) {
        if (isConsentApplicable(item)) {
            disableConsentPurpose(item);
        }
        if (isLegIntApplicable(item)) {
            disableLegitimatePurpose(item);
        }
    }
    /**
     * Disables both applicable sides through disablePurpose, then dispatches a disable event with
     * the purpose id.
     */
    protected void disableConsentPurposeAndNotify(Purpose item) {
        disablePurpose(item);
        dispatchEvent(new DisablePurposeEvent(item.getId()));
    }

    /**
     * The counterpart of disablePurpose, enabling each side that applies.
     */
    protected void enablePurpose(Purpose item) {
        if (isConsentApplicable(item)) {
            enableConsentPurpose(item);
        }
        if (isLegIntApplicable(item)) {
            enableLegitimatePurpose(item);
        }
    }

    protected void enablePurposeAndNotify(Purpose item) {
        enablePurpose(item);
        dispatchEvent(new EnablePurposeEvent(item.getId()));
    }

    /**
     * Resets the selected purpose and the consent and legitimate-interest LiveData. categoryState
     * and selectedCategory are left as they are. LiveData.setValue must be called on the main
     * thread.
     */
    public void clearSelections() {
        selectedPurpose.setValue(null);
        consentState.setValue(null);
        legIntState.setValue(null);
    }

    /**
     * Removing the purpose from both sets returns its consent side to state 1.
     */
    public void clearPurposeSelection(Purpose item) {
        enabledPurposes.remove(item);
        disabledPurposes.remove(item);
    }

    /**
     * Replaces the sets rather than clearing them, so snapshots or callers holding the old sets
     * keep their contents.
     */
    public void resetSelections() {
        enabledPurposes = new HashSet<>();
        disabledPurposes = new HashSet<>();
    }

    /**
     * True when at least one consent or legitimate-interest purpose is enabled.
     */
    public boolean hasSelectedPurposes() {
        return enabledPurposes.size() != 0 || enabledLegitimatePurposes.size() != 0;
    }

    /**
     * If every purpose and legitimate interest purpose is disabled, the remaining vendors go to
     * the legitimate interest list. Otherwise consent vendors are added only when something is
     * enabled. A DataNotReadyException or NullPointerException is printed and swallowed, so the
     * steps after the failing one, including pushToDidomi, are skipped.
     */
    public void saveSelection() {
        try {
            // The all-disabled check comes first. Consent vendors are added only if something is
            // still enabled, so a full denial never fills the consent vendor list.
            if(isAllPurposesDisabled()) {
                addLegIntVendors();
            } else {
                if(hasSelectedPurposes()) {
                    addConsentVendors();
                }
            }
            // Runs after the consent and legitimate-interest vendor lists are updated and before
            // the push, so the pushed store includes the additional vendors.
            applyAdditionalVendors();
            pushToDidomi();
        } catch (DataNotReadyException e) {
            e.printStackTrace();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    /**
     * Disables every consent purpose (IAB v2: the repository's consent purposes, otherwise all
     * purposes) except essential ones, which end up in neither set.
     */
    public void setDefaultSelection() {
        enabledPurposes = new HashSet<>();

        if(configLoader.isIabV2Enabled()) {
            disabledPurposes = new HashSet<>(vendorRepository.getConsentPurposes());
        } else {
            disabledPurposes = new HashSet<>(allPurposes);
        }

        disabledPurposes = choicesManager.removeEssentialPurposes(
                new HashSet<>(disabledPurposes)
        );
    }

    /**
     * The mirror of setDefaultSelection. It enables every non-essential consent purpose and
     * empties the disabled set.
     */
    public void setAllEnabled() {
        if(configLoader.isIabV2Enabled()) {
            enabledPurposes = new HashSet<>(vendorRepository.getConsentPurposes());
        } else {
            enabledPurposes = new HashSet<>(allPurposes);
        }

        enabledPurposes = choicesManager.removeEssentialPurposes(
                new HashSet<>(enabledPurposes)
        );

        disabledPurposes = new HashSet<>();
    }

    /**
     * Compares counts, not members. For example, 3 non-essential purposes and 3 enabled purposes
     * give true.
     */
    public boolean isAllPurposesEnabled() {
        Set<Purpose> individualPurposes = choicesManager.removeEssentialPurposes(
                new HashSet<>(allPurposes)
        );

        return individualPurposes.size() == enabledPurposes.size();
    }

    /**
     * True when the disabled counts match the non-essential purpose count and the legitimate
     * purpose count.
     */
    public boolean isAllDisabledWithLegInt() {
        Set<Purpose> individualPurposes = choicesManager.removeEssentialPurposes(
                new HashSet<>(allPurposes)
        );

        return individualPurposes.size() == disabledPurposes.size()
                && legitimatePurposes.size() == disabledLegitimatePurposes.size();
    }

    /**
     * Counts here exclude essential purposes, like isAllDisabledWithLegInt.
     */
    public boolean isAllPurposesDisabled() {
        Set<Purpose> individualPurposes = choicesManager.removeEssentialPurposes(
                new HashSet<>(allPurposes)
        );

        return individualPurposes.size() == disabledPurposes.size()
                && legitimatePurposes.size() == disabledLegitimatePurposes.size();
    }

    /**
     * Unlike setAllEnabled, this keeps essential purposes in the enabled set.
     */
    public void resetToDefaultSelection() {
        if(configLoader.isIabV2Enabled()) {
            enabledPurposes = new HashSet<>(vendorRepository.getConsentPurposes());
            disabledPurposes = new HashSet<>();
        } else {
            enabledPurposes = new HashSet<>(allPurposes);
            disabledPurposes = new HashSet<>();
        }
    }

    /**
     * In IAB v2 every legitimate purpose is enabled, which is also the default split when the
     * token has no legitimate-interest choices. Outside IAB v2 both sets are emptied.
     */
    public void resetLegIntSelection() {
        if(configLoader.isIabV2Enabled()) {
            this.enabledLegitimatePurposes = new HashSet<>(legitimatePurposes);
            this.disabledLegitimatePurposes = new HashSet<>();
        } else {
            this.enabledLegitimatePurposes = new HashSet<>();
            this.disabledLegitimatePurposes = new HashSet<>();
        }
    }

    /**
     * The deny counterpart of resetLegIntSelection. In IAB v2 every legitimate purpose is
     * disabled.
     */
    public void resetLegitimateSelection() {
        this.enabledLegitimatePurposes = new HashSet<>();

        if(configLoader.isIabV2Enabled()) {
            this.disabledLegitimatePurposes = new HashSet<>(legitimatePurposes);
        } else {
            this.disabledLegitimatePurposes = new HashSet<>();
        }
     }

    /**
     * Disables all consent purposes, including essential ones, unlike setDefaultSelection.
     */
    public void resetPurposes() {
        this.enabledPurposes = new HashSet<>();
        if(configLoader.isIabV2Enabled()) {
            this.disabledPurposes = new HashSet<>(vendorRepository.getConsentPurposes());
        } else {
            this.disabledPurposes = new HashSet<>(allPurposes);
        }
    }

    /**
     * Hands the live purpose sets and the store's vendor sets to the SDK singleton in one call.
     */
    public void pushToDidomi() {
        Didomi.getInstance().setUserStatus(
                getEnabledPurposes(),
                getDisabledPurposes(),
                getEnabledLegIntPurposes(),
                getDisabledLegIntPurposes(),
                getConsentVendors(),
                getLegIntVendors(),
                getAdditionalVendors(),
                getEssentialVendors(),
                true
        );
    }

    /**
     * Updates only the consent sets. An event is dispatched for states 2 and 0. State 1 clears the
     * choice silently. The consent LiveData is updated afterwards, and a DataNotReadyException
     * from the notification is printed and ignored.
     */
    public void changePurposeStatus(Purpose purpose, int state) {
        setPurposeStatus(purpose, state);

        switch (state) {
            case 2:
                UiEvent event = new EnablePurposeEvent(purpose.getId());
                dispatchEvent(event);
                break;
            case 0:
                event = new DisablePurposeEvent(purpose.getId());
                dispatchEvent(event);
                break;
        }

        setPurposeState(state);

        // Notify Didomi to update the state
        try {
            Didomi.getInstance().getEventsRepository().triggerUIActionPurposeChangedEvent();
        } catch (DataNotReadyException e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes only legitimate interest. State 1 leaves the sets as they are but still publishes 1
     * to the legitimate-interest LiveData.
     */
    public void changeLegIntStatus(Purpose purpose, int state) {
        updatePurposeAndNotify(purpose, state);
        setLegIntState(state);

        // Notify Didomi to update the state
        try {
            Didomi.getInstance().getEventsRepository().triggerUIActionPurposeChangedEvent();
        } catch (DataNotReadyException e) {
            e.printStackTrace();
        }
    }

    /**
     * Values other than 0, 1 and 2 leave the sets unchanged.
     */
    public void setPurposeStatus(Purpose purpose, int state) {
        // changes ConsentState for consent purpose
        switch (state) {
            case 2:
                enableConsentPurpose(purpose);
                break;
            case 0:
                disableConsentPurpose(purpose);
                break;
            case 1:
                clearPurposeSelection(purpose);
                break;
        }
    }

    /**
     * Needs both consent and legitimate interest to apply. Outside IAB v2 this is always false,
     * because legitimate interest never applies there.
     */
    public boolean isPurposeActive(Purpose purpose){
        return isConsentApplicable(purpose) && isLegIntApplicable(purpose);
    }

    /**
     * Hides the notice. If the SDK is not ready, the exception is printed and ignored.
     */
    private void updateDidomiConsent() {
        try {
            Didomi.getInstance().hideNotice();
        } catch (DataNotReadyException e) {
            e.printStackTrace();
        }
    }

    private void updateDidomiPreferences() {
        try {
            Didomi.getInstance().hidePreferences();
        } catch (DataNotReadyException e) {
            e.printStackTrace();
        }
    }

    /**
     * Vendor lists are extended before the purposes are reset. The pushed state therefore has
     * every purpose enabled, legitimate interest at its default, and vendors not in the
     * legitimate-interest list marked as consent vendors. A DataNotReadyException skips every step
     * after the failing one.
     */
    public void onResetClick(){
        try {
            addConsentVendors();
            applyAdditionalVendors();

            resetToDefaultSelection();
            resetLegIntSelection();
            pushToDidomi();
            dispatchEvent(new ResetEvent());

            updateDidomiConsent();
            updateDidomiPreferences();
        } catch (DataNotReadyException e) {
            e.printStackTrace();
        }
    }

    /**
     * The SaveEvent and the hiding of the UI happen even when saveSelection swallowed a failure.
     */
    public void onSaveClick() {
        saveSelection();
        dispatchEvent(new SaveEvent());
        updateDidomiConsent();
        updateDidomiPreferences();
    }

    public void onBackPressed() {
        updateDidomiPreferences();
    }

    public void onCancel() {
        updateDidomiPreferences();
    }

    /**
     * 0 means disagree to all, 2 agree to all, 1 reset. The event is dispatched before the sets
     * change. Other values dispatch nothing and change nothing.
     */
    public void onActionClick(int buttonState) {
        UiEvent event;

        switch (buttonState) {
            case 0:
                event = new DisagreeAllEvent();
                dispatchEvent(event);
                break;
            case 2:
                event = new AgreeAllEvent();
                dispatchEvent(event);
                break;
            case 1:
                event = new ResetSelectionEvent();
                dispatchEvent(event);
                break;
        }

        applySelectionMode(buttonState);
    }

    /**
     * The deny-all path. Vendors not chosen for consent go to the legitimate-interest list, and
     * every consent purpose is disabled. When denyAppliesToLI is set, legitimate interest is
     * denied too and the essential vendors are applied. Otherwise it stays enabled and the
     * additional vendors are applied.
     */
    public void onSaveAllClick() {
        try {
            addLegIntVendors();
            resetPurposes();

            if(sdkConfig.getPreferences().getDenyAppliesToLI()) {
                resetLegitimateSelection();
                applyEssentialVendors();
            } else {
                resetLegIntSelection();
                applyAdditionalVendors();
            }

            pushToDidomi();
            dispatchEvent(new SaveAllEvent());

            updateDidomiConsent();
            updateDidomiPreferences();
        } catch (DataNotReadyException e) {
            e.printStackTrace();
        }
    }

    public String getAppName() {
        return AppNameHelper.resolveAppName(configLoader, textProvider);
    }

    /**
     * Maps the button states to set changes. 0 disables every non-essential consent purpose and
     * all legitimate interest. 1 clears consent choices and restores the legitimate-interest
     * defaults. 2 enables every non-essential consent purpose.
     */
    protected void applySelectionMode(int buttonState) {
        switch (buttonState) {
            case 0:
                setDefaultSelection();
                resetLegitimateSelection();
                break;
            case 1:
                resetSelections();
                resetLegIntSelection();
                break;
            case 2:
                setAllEnabled();
                resetLegIntSelection();
                break;
        }
    }

    /**
     * Asks the SDK events repository to signal a purpose change. A DataNotReadyException is
     * printed and ignored.
     */
    protected void notifyPurposeChanged() {
        // Notify Didomi to update the UI
        try {
            Didomi.getInstance().getEventsRepository().triggerUIActionPurposeChangedEvent();
        } catch (DataNotReadyException e) {
            e.printStackTrace();
        }
    }

    public boolean isIabConsentEnabled() {
        return configLoader.isIabV2Enabled();
    }

    // Purpose: returns if there is a Consent enabled
    public boolean isConsentApplicable(Purpose purpose) {
        // Outside IAB v2 every purpose counts as a consent purpose.
        return !isIabConsentEnabled() || purpose.hasConsent();
    }

    public boolean isLegIntApplicable(Purpose purpose) {
        // Legitimate interest applies only in IAB v2 and only to purposes that declare it.
        return isIabConsentEnabled() && purpose.hasLegitimateInterest();
    }

    public boolean hasVendors() {
        // True only in IAB v2 when the repository has at least one additional data processing
        // item.
        return configLoader.isIabV2Enabled() && (vendorRepository.getAdditionalDataProcessing().size() > 0) ? true : false;
    }

    public boolean isConsentMissingViewVisible() {
        SdkConfig.PreferencesConfig preferencesConfig = configLoader.getRemoteConfig().getPreferences();
        // Shown only when the preferences show on missing consent and may not be closed while it
        // is missing.
        return preferencesConfig.getShowWhenConsentIsMissing() && !preferencesConfig.getCanCloseWhenConsentIsMissing();
    }

    public boolean isNoPurposeSelected(){
        // checks all enabled & disabled selections
        if(configLoader.isIabV2Enabled()) {
            // In IAB v2 an enabled legitimate-interest set that is empty or holds every legitimate
            // purpose counts as untouched, because the full set is the default. For example, 3
            // legitimate purposes, 3 enabled, and every other set empty gives true.
            return getEnabledPurposes().size() == 0
                    && getDisabledPurposes().size() == 0
                    && (getEnabledLegIntPurposes().size() == 0 || getEnabledLegIntPurposes().size() == legitimatePurposes.size())
                    && getDisabledLegIntPurposes().size() == 0;
        }

        return getEnabledPurposes().size() == 0
                && getDisabledPurposes().size() == 0;
    }

    public boolean hasAllPurposesAssigned() {
        if(configLoader.isIabV2Enabled()) {
            // Compares counts with consentPurposes and legitimatePurposes. Outside IAB v2 the
            // essential purposes are added to the count, since they are never in either consent
            // set.
            return getEnabledPurposes().size() + getDisabledPurposes().size() == consentPurposes.size()
                    && (getEnabledLegIntPurposes().size() + getDisabledLegIntPurposes().size() == legitimatePurposes.size());
        }

        return getEnabledPurposes().size() + getDisabledPurposes().size() + choicesManager.getEssentialPurposes().size() == allPurposes.size();
    }

    public Boolean canSkipConsent(){
        // True only when buttons stay disabled until scroll, confirmation is not skipped, and the
        // user has neither assigned every purpose nor made any choice.
        return isDisableButtonsUntilScroll()
                && !skipConfirmation
                && (!hasAllPurposesAssigned() && isNoPurposeSelected());
    }

    public void setSkipConfirmation(boolean skip){
        this.skipConfirmation = skip;
    }

    public boolean isDisableButtonsUntilScroll() { return disableButtonsUntilScroll; }

    public void dispatchEvent(UiEvent event) {
        eventDispatcher.dispatch(event);
    }


    public String getPreferencesMessage(){
        // Uses the configured content when present and falls back to the keyed translation. The
        // next three getters follow the same pattern.
        return textProvider.getTextOrDefault(configLoader.getRemoteConfig().getPreferences().getContent().getText(), "preferences_message");
    }

    public String getSaveButtonText(){
        return textProvider.getTextOrDefault(configLoader.getRemoteConfig().getPreferences().getContent().getSave(), "save_11a80ec3");
    }

    public String getAgreeAllText(){
        return textProvider.getTextOrDefault(configLoader.getRemoteConfig().getPreferences().getContent().getAgreeToAll(), "agree_to_all_5b7ca45d");

    }

    public String getDisagreeAllText(){
        return textProvider.getTextOrDefault(configLoader.getRemoteConfig().getPreferences().getContent().getDisagreeToAll(), "disagree_to_all_c0355616");
    }

    public GradientDrawable getBackgroundDrawable(){
        // Both drawables are built from the cached theme and colors.
        return ThemeHelper.getBackgroundDrawable(themeConfig, backgroundColor);
    }

    public GradientDrawable getBorderDrawable() {
        return ThemeHelper.getBorderDrawable(themeConfig, borderColor);
    }

    public String getDisabledSaveDescription() {
        return textProvider.getTranslatedText("disabled_save_button_description");
    }

    public String getDisableButtonsText() {
        // toUpperCase() without arguments uses the default locale.
        return textProvider.getTranslatedText("disable_buttons_until_scroll_indicator").toUpperCase();
    }

    public String getPartnersButtonText() { return textProvider.getTranslatedText("view_our_partners").toUpperCase(); }

    public int getLinkColor() {
        return linkColor;
    }

    public void setSelectedPurpose(Purpose purpose) {
        // setValue must run on the main thread. The same holds for every LiveData setter in this
        // class.
        selectedPurpose.setValue(purpose);
    }

    public void setPurposeState(Integer state) {
        consentState.setValue(state);
    }

    public LiveData<Purpose> getSelectedPurposeLiveData() { return selectedPurpose; }

    public MutableLiveData<Integer> getPurposeStateLiveData() { return consentState; }

    public void setLegIntState(Integer state) {
        legIntState.setValue(state);
    }

    public MutableLiveData<Integer> getLegIntStateLiveData() { return legIntState; }

    public String getBulkActionText() {
        return textProvider.getTranslatedText("bulk_action_on_purposes_mobile");
    }

    public int getTextColor() {
        return textColor;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public boolean hasBorder() {
        return hasBorder;
    }

    public boolean hasSelectedPurposeFlag() {
        // The LiveData field is assigned at construction, so the check that matters is whether a
        // purpose is selected. With none selected the result is false.
        if(selectedPurpose != null && selectedPurpose.getValue() != null) {
            return selectedPurpose.getValue().isSpecialFeature();
        } else {
            return false;
        }
    }

    public String getConsentLabel() {
        String consentLabel = textProvider.getCapitalizedText("consent");
        String optInLabel = textProvider.getCapitalizedText("opt_in");

        // A selected special-feature purpose shows the opt-in label instead of the consent label.
        return hasSelectedPurposeFlag() ? optInLabel : consentLabel;
    }

    public String getLegIntLabel() {
        return textProvider.getCapitalizedText("legitimate_interest");
    }

    public String getEssentialPurposeLabel() {
        return textProvider.getTranslatedText("essential_purpose_label").toUpperCase();
    }

    /**
     * Reads the selected purpose through getSelectedPurposeDescription, so a purpose must be
     * selected before this is called.
     */
    public boolean hasSelectedDescription() {
        return !TextUtils.isEmpty(getSelectedPurposeDescription());
    }

    public String getSelectedPurposeDescription() {
        return textProvider.getTranslatedText(selectedPurpose.getValue().getDescriptionLegal());
    }

    /**
     * Produces the translated prefix, a space, then the additional data processing names sorted
     * and joined by ", ". Each name is clickable when a listener is given. The whole list after
     * the prefix is bold.
     */
    public Spannable getAdditionalDataProcessingText(OnPurposeClickListener onPurposeClickListener) {
        StringBuilder sbPurposes = new StringBuilder(textProvider.getTranslatedText("list_of_additional_data_processing_on_purposes"));
        sbPurposes.append(" ");
        int purposesStart = sbPurposes.length();

        Set<ConsentItem> purposes = vendorRepository.getAdditionalDataProcessing();
        Map<ConsentItem, String> purposesLabels = getPurposeTexts(purposes);
        List<ConsentItem> sortedPurposes = sortPurposes(purposes, purposesLabels);

        // buildClickableText appends the names to sbPurposes, so sbPurposes.length() here covers
        // the full list and the bold span runs from the first name to the end.
        Spannable hyperlinks = buildClickableText(sbPurposes, sortedPurposes, purposesLabels, onPurposeClickListener);
        ((Spannable) hyperlinks).setSpan(new StyleSpan(Typeface.BOLD), purposesStart, sbPurposes.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return hyperlinks;
    }

    public boolean getPurposesChanged() {
        return purposesChanged;
    }

    /**
     * Maps each item to its translated name. sortPurposes and buildClickableText both read this
     * map.
     */
    protected Map<ConsentItem, String> getPurposeTexts(Collection<ConsentItem> purposes) {
        Map<ConsentItem, String> purposeTexts = new HashMap<>();
        for (ConsentItem purpose : purposes) {
            purposeTexts.put(purpose, textProvider.getTranslatedText(purpose.getNameKey()));
        }
        return purposeTexts;
    }

    /**
     * Sorts a copy by translated name with String.compareTo, which compares UTF-16 code units and
     * is therefore case-sensitive.
     */
    protected List<ConsentItem> sortPurposes(Set<ConsentItem> purposes, final Map<ConsentItem, String> purposeTexts) {
        List<ConsentItem> list = new ArrayList<>(purposes);
        Collections.sort(list, (p1, p2) -> compareByName(purposeTexts, p1, p2));
        return list;
    }

    private static int compareByName(Map<ConsentItem, String> purposeTexts, ConsentItem p1, ConsentItem p2) {
        final String purposeName1 = purposeTexts.get(p1);
        final String purposeName2 = purposeTexts.get(p2);
        return purposeName1.compareTo(purposeName2);
    }

    /**
     * Span ranges are collected as Point(start, end) while text is appended, because the
     * SpannableString can only be created once the text is complete. With a null listener the
     * result has no click spans.
     */
    private Spannable buildClickableText(StringBuilder sbPurposes, List<ConsentItem> purposes, Map<ConsentItem, String> purposeTexts, OnPurposeClickListener onPurposeClickListener) {
        Map<ClickableSpan, Point> spans = new HashMap<>();

        boolean firstPurpose = true;
        for (final ConsentItem purpose : purposes) {
            if (!firstPurpose) {
                sbPurposes.append(", ");
            } else {
                firstPurpose = false;
            }

            String purposeText = purposeTexts.get(purpose);
            // Example: with "Prefix " already in the builder (length 7), "Ads" is recorded as
            // (7,10). After ", " is appended, "Maps" is recorded as (12,16).
            int purposeStart = sbPurposes.length();
            sbPurposes.append(purposeText);

            if (onPurposeClickListener != null) {
                spans.put(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The loop variable is final, so each span reports its own item.
                        onPurposeClickListener.onPurposeClick(purpose);
                    }
                }, new Point(purposeStart, sbPurposes.length()));
            }
        }

        Spannable spannable = new SpannableString(sbPurposes.toString());
        Iterator i = spans.entrySet().iterator();

        while (i.hasNext()) {
            Map.Entry span = (Map.Entry) i.next();
            Point interval = (Point) span.getValue();

            // Each recorded range becomes an exclusive-exclusive click span.
            spannable.setSpan(span.getKey(), interval.x, interval.y, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }

    public interface OnPurposeClickListener { void onPurposeClick(ConsentItem item); }

    public void setCategoryState(Integer state) {
        categoryState.setValue(state);
    }

    public MutableLiveData<Integer> getCategoryState() {
        return categoryState;
    }

    public MutableLiveData<io.didomi.sdk.purpose.Purpose> getSelectedCategoryLiveData() {
        return selectedCategory;
    }

    public void setSelectedCategory(io.didomi.sdk.purpose.Purpose category) {
        selectedCategory.setValue(category);
    }

    public String getCategoryName(io.didomi.sdk.purpose.Purpose category) {
        // Category names and descriptions come from the entry's own translation maps, not from
        // translation keys.
        return textProvider.getLocalizedText(category.getNameTranslations());
    }

    public String getCategoryDescription(io.didomi.sdk.purpose.Purpose category) {
        return textProvider.getLocalizedText(category.getDescriptionTranslations());
    }

    /**
     * Dispatches a category event only for 2 or 0. Every non-essential resolved child is then
     * updated through updatePurposeNotify, which dispatches its own purpose event and change
     * notification for each child.
     */
    public void updateCategoryPurposes(io.didomi.sdk.purpose.Purpose category, int state) {
        UiEvent event;
        switch (state) {
            case 2:
                event = new AgreeCategoryEvent(category.getId());
                dispatchEvent(event);
                break;
            case 0:
                event = new DisagreeCategoryEvent(category.getId());
                dispatchEvent(event);
                break;
        }

        for (io.didomi.sdk.purpose.Purpose child : category.getChildren()) {
            Purpose item = getPurposeOfChild(child);
            if (item != null && !item.isEssential()) {
                updatePurposeNotify(item, state);
            }
        }
    }

    /**
     * 2 enables both applicable sides, 0 disables both, and 1 resets through
     * refreshPurposeSelection. A change notification follows for every state.
     */
    public void updatePurposeNotify(Purpose item, int state) {
        switch (state) {
            case 2:
                enablePurposeAndNotify(item);
                break;
            case 0:
                disableConsentPurposeAndNotify(item);
                break;
            case 1:
                refreshPurposeSelection(item);
                break;
        }
        notifyPurposeChanged();
    }

    /**
     * Clears the consent choice but re-enables legitimate interest, the same as its default.
     */
    private void refreshPurposeSelection(Purpose item) {
        if(isConsentApplicable(item)) {
            clearPurposeSelection(item);
        }

        if(isLegIntApplicable(item)) {
            enableLegitimatePurpose(item);
        }
    }

    /**
     * Changes only legitimate interest and dispatches the matching event. State 1 does nothing.
     */
    public void updatePurposeAndNotify(Purpose item, int state) {
        UiEvent event;

        switch (state) {
            case 2:
                enableLegitimatePurpose(item);
                event = new EnablePurposeEvent(item.getId());
                dispatchEvent(event);
                break;
            case 0:
                disableLegitimatePurpose(item);
                event = new DisablePurposeEvent(item.getId());
                dispatchEvent(event);
                break;
        }

    }

    /**
     * True when the opened purpose has a consent choice or is not a consent purpose. Outside IAB
     * v2 consentPurposes is empty, so any opened purpose gives true.
     */
    public boolean hasPendingChanges() {
        Purpose selectedPurpose = getSelectedPurposeLiveData().getValue();
        if (selectedPurpose == null) {
            return false;
        }

        return getEnabledPurposes().contains(selectedPurpose)
                || getDisabledPurposes().contains(selectedPurpose)
                || !consentPurposes.contains(selectedPurpose);
    }

    public boolean isSelectedPurposeSpecial() {
        Purpose selectedPurpose = getSelectedPurposeLiveData().getValue();
        if (selectedPurpose == null) {
            return false;
        }

        // Returns the essential flag of the opened purpose, and false when no purpose is open.
        return selectedPurpose.isEssential();
    }

    public ContextHelper getContextHelper() {
        return contextHelper;
    }

    // Reads the stored consent status of each vendor into the vendor selections
    public void restoreVendorSelections() {
        // A true status adds the vendor to the consent list and false adds it to the
        // legitimate-interest list. A null status, from an unknown vendor or a
        // DataNotReadyException, leaves the vendor out. Vendors already in the store are kept.
        for (Vendor vendor : allVendors) {
            Boolean status = null;
            try {
                status = Didomi.getInstance().getUserConsentStatusForVendor(vendor.getId());
            } catch (DataNotReadyException e) {
                e.printStackTrace();
            }
            if (status != null) {
                if (status) {
                    addConsentVendor(vendor);
                } else {
                    addLegIntVendor(vendor);
                }
            }
        }
    }

    /**
     * Every vendor not in the legitimate-interest list joins the consent list. Example: vendors
     * {V1,V2,V3} with legitimate interest {V2} add V1 and V3.
     */
    public void addConsentVendors() {
        Set<Vendor> logicalAdditionalVendors = new HashSet<>(allVendors);
        logicalAdditionalVendors.removeAll(vendorSelectionStore.getLegIntVendors());
        vendorSelectionStore.getConsentVendors().addAll(logicalAdditionalVendors);
    }

    public void addConsentVendor(Vendor vendor) {
        vendorSelectionStore.getConsentVendors().add(vendor);
    }

    /**
     * The mirror of addConsentVendors. Vendors not in the consent list join the
     * legitimate-interest list.
     */
    public void addLegIntVendors() {
        Set<Vendor> logicalAdditionalVendors = new HashSet<>(allVendors);
        logicalAdditionalVendors.removeAll(vendorSelectionStore.getConsentVendors());
        vendorSelectionStore.getLegIntVendors().addAll(logicalAdditionalVendors);
    }

    public void addLegIntVendor(Vendor vendor) {
        vendorSelectionStore.getLegIntVendors().add(vendor);
    }

    /**
     * Adds each vendor to apply that is not already an additional vendor. applyAdditionalVendors
     * does the reverse, so neither method adds a vendor that is already in the other set.
     */
    public void applyEssentialVendors() {
        if(vendorsToApply != null) {
            for(Vendor vendor : vendorsToApply) {
                if(!vendorSelectionStore.getAdditionalVendors().contains(vendor)) {
                    vendorSelectionStore.getEssentialVendors().add(vendor);
                }
            }
        }
    }

    public void applyAdditionalVendors() {
        if(vendorsToApply != null) {
            for(Vendor vendor : vendorsToApply) {
                if(!vendorSelectionStore.getEssentialVendors().contains(vendor)) {
                    vendorSelectionStore.getAdditionalVendors().add(vendor);
                }
            }
        }
    }

    public void enableLegitimatePurpose(Purpose purposeItem) {
        // Ignored outside IAB v2 and for purposes that are not in legitimatePurposes.
        if(configLoader.isIabV2Enabled()) {
            if (isLegIntPurpose(purposeItem)) {
                enabledLegitimatePurposes.add(purposeItem);
                disabledLegitimatePurposes.remove(purposeItem);
            }
        }

    }

    public boolean isLegIntPurpose(Purpose purpose) {
        return legitimatePurposes.contains(purpose);
    }

    /**
     * These four getters return the store's live sets, and pushToDidomi hands these same sets
     * over.
     */
    public Set<Vendor> getEssentialVendors() {
        return vendorSelectionStore.getEssentialVendors();
    }

    public Set<Vendor> getLegIntVendors() {
        return vendorSelectionStore.getLegIntVendors();
    }

    public Set<Vendor> getConsentVendors() {
        return vendorSelectionStore.getConsentVendors();
    }

    public Set<Vendor> getAdditionalVendors() {
        return vendorSelectionStore.getAdditionalVendors();
    }

    public void disableLegitimatePurpose(Purpose purposeItem) {
        // adds P to disabled
        if(configLoader.isIabV2Enabled()) {
            // Does nothing unless the purpose is a legitimate purpose in IAB v2 mode.
            if (isLegIntPurpose(purposeItem)) {
                enabledLegitimatePurposes.remove(purposeItem);
                disabledLegitimatePurposes.add(purposeItem);
            }
        }
    }

    /**
     * Returns the live set. After restoreState or restorePendingState this is the snapshot's set.
     */
    public Set<Purpose> getEnabledLegIntPurposes() {
        return enabledLegitimatePurposes;
    }

    public Set<Purpose> getDisabledLegIntPurposes() {
        return disabledLegitimatePurposes;
    }

    public boolean isEnabledLegIntPurpose(Purpose purpose) {
        return enabledLegitimatePurposes.contains(purpose);
    }

    public boolean isDenyEnabled() {
        // Reads the same showWhenConsentIsMissing flag used by isConsentMissingViewVisible and
        // isDenyAllAvailable.
        return configLoader.getRemoteConfig().getPreferences().getShowWhenConsentIsMissing();
    }

    public boolean isDenyAllAvailable(boolean isNoticeAlreadyShown) {
        // condition if deny all button is displayed
        SdkConfig config = configLoader.getRemoteConfig();
        // Deny all is offered when the app allows it, or when the notice was already shown and the
        // preferences show on missing consent.
        return config.getApp().isDenyAllowed() || (isNoticeAlreadyShown && config.getPreferences().getShowWhenConsentIsMissing());
    }

    public boolean isConsentStateValid(boolean isConsentShown) { return ConsentStateHelper.isConsentValid(configLoader, isConsentShown); }

    /**
     * Publishes the selected purpose's states again and tells the event listeners that the
     * purposes changed.
     */
    public void refreshPurposes() {
        Purpose purpose = selectedPurpose.getValue();
        if (purpose != null) {
            updatePurposeStates(purpose);
        }
        notifyPurposeChanged();
    }

    /**
     * Both getters return live sets, which are empty outside IAB v2.
     */
    public Set<Purpose> getConsentPurposes() {
        return consentPurposes;
    }

    public Set<Purpose> getLegitimatePurposes() {
        return legitimatePurposes;
    }
}
