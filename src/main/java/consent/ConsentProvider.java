package consent;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

import io.didomi.sdk.ConsentToken;
import io.didomi.sdk.Didomi;
import io.didomi.sdk.SdkLogger;
import session.UserSession;
import telvero.example.gse.keolislecteurv1.spirtechStarterPack.SpirtechApplication;

/**
 * The app's side of the consent module: loads it at launch, shows the notice on the home screen
 * when consent is needed and the preferences on request, and applies each saved choice to the
 * analytics session before telling the listener.
 */
public class ConsentProvider {

    private static final ConsentProvider INSTANCE = new ConsentProvider();

    /**
     * Told the outcome of load: null once the module is ready, else the error.
     */
    public interface LoadCallback {
        void onLoaded(Exception error);
    }

    /**
     * Told each saved choice: whether the user gave consent to every purpose, whether they left
     * legitimate interests unopposed, and the choices as JSON.
     */
    public interface ConsentListener {
        void onConsent(boolean granted, boolean legitimateInterestsAccepted, JSONObject choices);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ConsentListener listener;
    private final Didomi.ConsentChangeListener consentChanges = this::onConsentChanged;

    public static ConsentProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the consent module from the app's assets; done is called exactly once, on the main
     * thread, with null or the error.
     */
    public void load(Application application, LoadCallback done) {
        AtomicBoolean called = new AtomicBoolean();
        Didomi consent = Didomi.getInstance();
        consent.addConsentChangeListener(consentChanges);
        consent.initialize(application, null, true);
        consent.onReady(() -> deliver(called, done, null));
        consent.onError(error -> deliver(called, done, error));
    }

    private void deliver(AtomicBoolean called, LoadCallback done, Exception error) {
        if (!called.getAndSet(true)) {
            mainHandler.post(() -> done.onLoaded(error));
        }
    }

    public void setListener(ConsentListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the consent notice once the module is ready, if the user's consent is needed.
     */
    public void attach(FragmentActivity activity) {
        Didomi.getInstance().onReady(() -> mainHandler.post(() -> {
            if (!activity.isFinishing() && !activity.getSupportFragmentManager().isStateSaved()
                    && Didomi.getInstance().isConsentRequired()) {
                Didomi.getInstance().showNotice(activity);
            }
        }));
    }

    /**
     * Shows the consent preferences (the purposes, and the partners from there).
     */
    public void showPrivacyOptions(FragmentActivity activity) {
        if (!Didomi.getInstance().isReady()) {
            SdkLogger.warn("Privacy options asked for before the consent module is ready");
            return;
        }
        Didomi.getInstance().showPreferences(activity, false);
    }

    private void onConsentChanged(ConsentToken token) {
        boolean granted = token.isFullyGranted();
        boolean legitimateInterestsAccepted = token.getDisabledLegitimatePurposes().isEmpty();
        JSONObject choices = token.toJSON();
        mainHandler.post(() -> {
            UserSession session = SpirtechApplication.getInstance().getComponent();
            if (session != null) {
                if (granted) {
                    session.acceptAnalytics(null);
                } else {
                    session.resetAcceptance();
                }
            }
            if (listener != null) {
                listener.onConsent(granted, legitimateInterestsAccepted, choices);
            }
        });
    }
}
