package io.didomi.sdk;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import app.consent.helpers.VendorLookup;
import app.consent.ui2.ConsentUiState;
import app.consent.ui2.ConsentUiStateFactory;
import app.consent.ui2.NoticeVisibilityState;
import app.consent3.VendorV2;
import app.network.CacheManager;
import app.network.ConnectivityReceiver;
import app.network.HttpClient;
import events.EventDispatcher;
import exceptions.DataNotReadyException;
import io.didomi.sdk.config.ConfigLoader;
import io.didomi.sdk.config.ConfigLoaderFactory;
import users.UserRepository;

/**
 * The consent module's entry point: loads the configuration, master configuration and vendor list
 * (from the assets in local-only mode) on the background thread, then keeps the user's choices.
 */
public class Didomi {

    private static final Didomi INSTANCE = new Didomi();

    /**
     * Told when the user's choices are saved.
     */
    public interface ConsentChangeListener {
        void onConsentChanged(ConsentToken token);
    }

    private enum State { IDLE, LOADING, READY, FAILED }

    private State state = State.IDLE;
    private Application application;
    private Exception error;
    private final List<Runnable> readyActions = new ArrayList<>();
    private final List<Consumer<Exception>> errorActions = new ArrayList<>();
    private final List<ConsentChangeListener> consentListeners = new ArrayList<>();

    private ContextHelper contextHelper;
    private ConfigLoader configLoader;
    private TextProvider textProvider;
    private ChoicesManager choicesManager;
    private VendorRepository vendorRepository;
    private UserRepository userRepository;
    private ConsentUiState uiState;
    private final NoticeVisibilityState noticeState = new NoticeVisibilityState();
    private final EventDispatcher eventDispatcher = new EventDispatcher();

    public static Didomi getInstance() {
        return INSTANCE;
    }

    /**
     * Starts loading unless this application's load is under way or done; a failed load is tried
     * again.
     */
    public synchronized void initialize(Application application, String apiKey, boolean localOnly) {
        if (application == this.application && (state == State.LOADING || state == State.READY)) {
            return;
        }
        this.application = application;
        state = State.LOADING;
        error = null;
        BackgroundExecutor.getInstance().execute(() -> load(application, apiKey, localOnly));
    }

    private void load(Application application, String apiKey, boolean localOnly) {
        try {
            SharedPreferences preferences = application.getSharedPreferences("consent", Application.MODE_PRIVATE);
            ContextHelper helper = new ContextHelper(application, localOnly);
            ConnectivityReceiver receiver = new ConnectivityReceiver(application);
            IntentFilter connectivity = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            if (Build.VERSION.SDK_INT >= 33) {
                application.registerReceiver(receiver, connectivity, Context.RECEIVER_NOT_EXPORTED);
            } else {
                application.registerReceiver(receiver, connectivity);
            }
            CacheManager cacheManager = new CacheManager(preferences, application.getAssets(),
                    application.getCacheDir().getPath(), receiver, new HttpClient(helper));
            ConfigLoader loader = new ConfigLoaderFactory().create(cacheManager, helper, apiKey, null, null, null, localOnly, null);
            loader.load(application);
            synchronized (this) {
                contextHelper = helper;
                configLoader = loader;
                vendorRepository = new VendorRepository(loader);
                userRepository = new UserRepository(preferences);
                uiState = new ConsentUiStateFactory(helper, loader.getRemoteConfig()).createConsentUi();
                textProvider = new TextProvider(application, loader, helper);
                choicesManager = new ChoicesManager(preferences, this::findPurpose, this::findVendor, getEssentialPurposes());
            }
            finishLoad(State.READY, null);
        } catch (Exception e) {
            SdkLogger.error("Unable to initialize the consent module", e);
            finishLoad(State.FAILED, e);
        }
    }

    private Set<Purpose> getEssentialPurposes() {
        Set<Purpose> essential = new HashSet<>();
        for (String id : configLoader.getRemoteConfig().getApp().getEssentialPurposes()) {
            essential.add(findPurpose(id));
        }
        return essential;
    }

    private Purpose findPurpose(String id) {
        Purpose purpose = vendorRepository.getPurpose(id);
        return purpose != null ? purpose : new Purpose(id, null, id, null);
    }

    private Vendor findVendor(String id) {
        Vendor vendor = VendorLookup.findVendorInSet(vendorRepository.getRequiredVendors(), id);
        if (vendor == null) {
            vendor = new VendorV2();
            vendor.setId(id);
        }
        return vendor;
    }

    private void finishLoad(State outcome, Exception failure) {
        List<Runnable> ready;
        List<Consumer<Exception>> failed;
        synchronized (this) {
            state = outcome;
            error = failure;
            ready = new ArrayList<>(readyActions);
            failed = new ArrayList<>(errorActions);
            readyActions.clear();
            errorActions.clear();
        }
        if (outcome == State.READY) {
            for (Runnable action : ready) action.run();
        } else {
            for (Consumer<Exception> action : failed) action.accept(failure);
        }
    }

    /**
     * Runs the action once the module is ready: now if it is, else on the background thread when
     * the load succeeds (never if it fails).
     */
    public void onReady(Runnable action) {
        synchronized (this) {
            if (state != State.READY) {
                readyActions.add(action);
                return;
            }
        }
        action.run();
    }

    /**
     * Runs the action with the error if the load fails: now if it has failed, else when the load
     * under way fails (never if it succeeds).
     */
    public void onError(Consumer<Exception> action) {
        Exception failure;
        synchronized (this) {
            if (state == State.LOADING) {
                errorActions.add(action);
                return;
            }
            if (state != State.FAILED) {
                return;
            }
            failure = error;
        }
        action.accept(failure);
    }

    public synchronized boolean isReady() {
        return state == State.READY;
    }

    private synchronized void checkReady() {
        if (state != State.READY) {
            throw new DataNotReadyException();
        }
    }

    public ConfigLoader getConfigurationRepository() {
        checkReady();
        return configLoader;
    }

    public TextProvider getLanguagesHelper() {
        checkReady();
        return textProvider;
    }

    public ContextHelper getContextHelper() {
        checkReady();
        return contextHelper;
    }

    public VendorRepository getVendorRepository() {
        checkReady();
        return vendorRepository;
    }

    public ChoicesManager getChoicesManager() {
        checkReady();
        return choicesManager;
    }

    public UserRepository getUserRepository() {
        checkReady();
        return userRepository;
    }

    /**
     * The app's consent logo (drawable "consent_logo"), 0 when it has none: the app name is shown.
     */
    public int getLogoResId() {
        return contextHelper.getResourceId(application, "consent_logo");
    }

    /**
     * Where the consent screens tell the user's actions (vendor and purpose changes).
     */
    public EventDispatcher getEventsRepository() {
        return eventDispatcher;
    }

    public synchronized void addConsentChangeListener(ConsentChangeListener listener) {
        if (!consentListeners.contains(listener)) {
            consentListeners.add(listener);
        }
    }

    /**
     * True when the notice is enabled and the user has no choice stored, or one older than the
     * configured consent duration.
     */
    public boolean isConsentRequired() {
        checkReady();
        if (!configLoader.getRemoteConfig().getNotice().isEnabled()) {
            return false;
        }
        if (!choicesManager.hasConsentToken()) {
            return true;
        }
        long ageSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - choicesManager.getConsentToken().getUpdated().getTime());
        return ageSeconds >= configLoader.getRemoteConfig().getApp().getConsentDurationSeconds();
    }

    /**
     * Stores the user's choices and, when sendEvent is true, tells the consent listeners.
     */
    public void setUserStatus(Set<Purpose> enabledPurposes, Set<Purpose> disabledPurposes,
                              Set<Purpose> enabledLegitimatePurposes, Set<Purpose> disabledLegitimatePurposes,
                              Set<? extends Vendor> enabledVendors, Set<? extends Vendor> disabledVendors,
                              Set<? extends Vendor> enabledLegitimateVendors, Set<? extends Vendor> disabledLegitimateVendors,
                              boolean sendEvent) {
        checkReady();
        ConsentToken token = choicesManager.setUserChoices(enabledPurposes, disabledPurposes, enabledLegitimatePurposes,
                disabledLegitimatePurposes, enabledVendors, disabledVendors, enabledLegitimateVendors, disabledLegitimateVendors);
        if (sendEvent) {
            List<ConsentChangeListener> listeners;
            synchronized (this) {
                listeners = new ArrayList<>(consentListeners);
            }
            for (ConsentChangeListener listener : listeners) listener.onConsentChanged(token);
        }
    }

    /**
     * True when the user gave the vendor consent, false when refused, null when no choice is stored.
     */
    public Boolean getUserConsentStatusForVendor(String vendorId) {
        checkReady();
        ConsentToken token = choicesManager.getConsentToken();
        if (token.getEnabledVendors().containsKey(vendorId)) {
            return Boolean.TRUE;
        }
        return token.getDisabledVendors().containsKey(vendorId) ? Boolean.FALSE : null;
    }

    /**
     * Gives consent to every purpose and vendor (and accepts their legitimate interests).
     */
    public void setUserAgreeToAll() {
        checkReady();
        Set<Vendor> vendors = vendorRepository.getRequiredVendors();
        setUserStatus(choicesManager.removeEssentialPurposes(vendorRepository.getConsentPurposes()), new HashSet<>(),
                vendorRepository.getLegitimateInterestPurposes(), new HashSet<>(), vendors, new HashSet<>(), vendors, new HashSet<>(), true);
    }

    /**
     * Refuses consent to every purpose and vendor; legitimate interests are objected to as well
     * when the notice's refusal applies to them.
     */
    public void setUserDisagreeToAll() {
        checkReady();
        Set<Vendor> vendors = vendorRepository.getRequiredVendors();
        boolean objectToLegitimateInterests = configLoader.getRemoteConfig().getNotice().getDenyAppliesToLI();
        setUserStatus(new HashSet<>(), choicesManager.removeEssentialPurposes(vendorRepository.getConsentPurposes()),
                new HashSet<>(), objectToLegitimateInterests ? vendorRepository.getLegitimateInterestPurposes() : new HashSet<>(),
                new HashSet<>(), vendors, new HashSet<>(), objectToLegitimateInterests ? vendors : new HashSet<>(), true);
    }

    /**
     * Whether the notice was closed since the module was loaded.
     */
    public NoticeVisibilityState getUiStateRepository() {
        return noticeState;
    }

    /**
     * Shows the consent notice (a popup, or a bottom sheet when the configuration says "bottom").
     */
    public void showNotice(FragmentActivity activity) {
        checkReady();
        uiState.showNotice(activity);
    }

    /**
     * Shows the consent preferences, on the partners' list when openVendors is true.
     */
    public void showPreferences(FragmentActivity activity, boolean openVendors) {
        checkReady();
        uiState.showPreferences(activity, openVendors);
    }

    public void hideNotice() {
        checkReady();
        noticeState.setNoticeWasHidden(true);
        uiState.hideNotice();
    }

    public void hidePreferences() {
        checkReady();
        uiState.hidePreferences();
    }
}
