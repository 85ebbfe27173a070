package consent;

import static consent.ConsentLoading.load;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.Purpose;
import io.didomi.sdk.R;
import io.didomi.sdk.switchlibrary.RMTristateSwitch;
import session.UserSession;
import telvero.example.gse.keolislecteurv1.LegalActivity;
import telvero.example.gse.keolislecteurv1.spirtechStarterPack.SpirtechApplication;

@RunWith(RobolectricTestRunner.class)
public class ConsentProviderTest {

    @Test
    public void loadCallsBackOnceWhenTheModuleIsReadyFromTheAssets() {
        List<Exception> outcomes = load(RuntimeEnvironment.getApplication());

        assertEquals(Collections.singletonList(null), outcomes);
        assertTrue(Didomi.getInstance().isConsentRequired());
    }

    @Test
    public void loadCallsBackOnceWithTheErrorWhenTheAssetsCannotBeRead() {
        Application broken = new Application() {
            {
                attachBaseContext(RuntimeEnvironment.getApplication());
            }

            @Override
            public AssetManager getAssets() {
                throw new IllegalStateException("assets unreadable");
            }
        };

        List<Exception> outcomes = load(broken);

        assertEquals(1, outcomes.size());
        assertNotNull(outcomes.get(0));
        assertFalse(Didomi.getInstance().isReady());
    }

    @Test
    public void savedChoicesGrantOrRefuseAnalytics() {
        Application app = RuntimeEnvironment.getApplication();
        UserSession session = SpirtechApplication.getInstance().getComponent();
        List<Boolean> told = new ArrayList<>();
        load(app);
        ConsentProvider.getInstance().setListener((granted, legitimateInterests, choices) -> told.add(granted));
        Set<Purpose> all = new HashSet<>(Didomi.getInstance().getConfigurationRepository().getMasterConfig().getPurposes());

        save(all, Collections.emptySet());
        assertTrue(session.isAccepted());
        save(Collections.emptySet(), all);
        assertFalse(session.isAccepted());
        assertEquals(List.of(true, false), told);
        assertFalse(Didomi.getInstance().isConsentRequired());
    }

    @Test
    public void attachShowsTheNoticeOnlyWhileConsentIsNeededAndItsChoiceIsApplied() {
        Application app = RuntimeEnvironment.getApplication();
        UserSession session = SpirtechApplication.getInstance().getComponent();
        load(app);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        ConsentProvider.getInstance().attach(activity);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment notice = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ConsentNotice");
        notice.requireView().findViewById(R.id.consent_agree_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(session.isAccepted());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ConsentNotice"));
        ConsentProvider.getInstance().attach(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ConsentNotice"));
    }

    @Test
    public void privacyOptionsFromTheLegalScreenSaveThePurposesSwitchedOnInTheirRows() {
        UserSession session = SpirtechApplication.getInstance().getComponent();
        load(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(LegalActivity.class).setup().get();
        ((ViewPager) activity.findViewById(telvero.example.gse.keolislecteurv1.R.id.legalViewPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(telvero.example.gse.keolislecteurv1.R.id.privacyButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View preferences = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ConsentPreferences")).requireView();
        // drawn on the dialog's white background
        assertNotEquals(Color.WHITE, ((TextView) preferences.findViewById(R.id.consent_partners_button)).getCurrentTextColor());
        RecyclerView purposes = layOut(preferences.findViewById(R.id.consent_purposes_list));
        assertTrue(purposes.getAdapter().getItemCount() > 0);
        for (int i = 0; i < purposes.getAdapter().getItemCount(); i++) {
            RMTristateSwitch choice = purposes.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.purpose_item_switch);
            assertEquals(1, choice.getState());
            choice.performClick();
            assertEquals(2, choice.getState());
        }
        shadowOf(Looper.getMainLooper()).idle();
        preferences.findViewById(R.id.consent_save_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(session.isAccepted());
        assertTrue(Didomi.getInstance().getChoicesManager().getConsentToken().isFullyGranted());
        assertEquals(Boolean.TRUE, Didomi.getInstance().getUserConsentStatusForVendor("12"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ConsentPreferences"));
    }

    @Test
    public void aPurposeRowShowsThePurposeDetails() {
        load(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConsentProvider.getInstance().showPrivacyOptions(activity);
        shadowOf(Looper.getMainLooper()).idle();
        View preferences = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ConsentPreferences")).requireView();

        layOut(preferences.findViewById(R.id.consent_purposes_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView details = layOut((RecyclerView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView());
        assertEquals("Measure content performance", ((TextView) details.findViewById(R.id.read_more_title)).getText().toString());
        assertEquals("Mesurer la manière dont les écrans de l'application sont utilisés.", ((TextView) details.findViewById(R.id.legal_description)).getText().toString());
    }

    private static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list;
    }

    private static void save(Set<Purpose> enabled, Set<Purpose> disabled) {
        Didomi.getInstance().setUserStatus(enabled, disabled, Collections.emptySet(), Collections.emptySet(),
                Collections.emptySet(), Collections.emptySet(), Collections.emptySet(), Collections.emptySet(), true);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
