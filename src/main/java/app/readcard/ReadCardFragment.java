/*
 * Home-screen view that waits for a card and reports the read to the user through the host
 * MainActivity. Its presenter is borrowed from the parent HomePresenter, and that presenter drives
 * the calls here. Loading is shown when the card is read and hidden once the account arrives. Each
 * error vibrates before any message is shown.
 */
package app.readcard;

import app.nfc.AppLogger;
import app.mvp.NfcView;
import telvero.example.gse.keolislecteurv1.R;
import telvero.example.gse.keolislecteurv1.refactoring.ui.homeFeature.HomePresenter;
import telvero.example.gse.keolislecteurv1.refactoring.ui.homeFeature.MainActivity;
import telvero.example.gse.keolislecteurv1.views.CardPresentingPrompterView;
import mvp.PresenterFragment;

public class ReadCardFragment extends PresenterFragment<MainActivity, ReadCardPresenter, HomePresenter> implements ReadCardView {

    @Override
    public void onAccountLoaded() {
        getHostActivity().hideLoading();
    }

    @Override
    public void startWaiting() {
        findPrompterView(R.id.cardPrompter).startCardAnimation();
    }

    public CardPresentingPrompterView findPrompterView(final Integer id) {
        // Valid only after the layout is inflated into rootView; the cast assumes cardPrompter is
        // a CardPresentingPrompterView.
        return (CardPresentingPrompterView) rootView.findViewById(id);
    }

    @Override
    public void onReadError(final NfcView.NfcError mode) {
        getHostActivity().vibrateAlert();
        // Only a lost card gets a message; other NFC errors just vibrate.
        switch (mode) {
            case CARD_LOST:
                getHostActivity().showError(getString(R.string.read_error_tagwaslost));
                break;
            default:
                break;
        }
    }
    @Override
    public String getScreenName() {
        return "Accueil";
    }

    @Override
    public void showReadError(final ReadErrorType type, final String message) {
        getHostActivity().vibrateAlert();
        // NULL has no case, so it only vibrates. TIMEOUT reuses the account-creation text, and
        // MESSAGE shows the presenter's own text.
        switch(type) {
            case DEVELOPER:
                getHostActivity().showError(getString(R.string.error_at_account_creation));
                break;
            case GENERAL:
                getHostActivity().showHeaderInfo(getString(R.string.error_serv_in_reading), -1L);
                break;
            case MESSAGE:
                getHostActivity().showYesNoCancelDialog(R.drawable.forbidden, message, null);
                break;
            case NO_INTERNET:
                getHostActivity().showYesNoCancelDialog(R.drawable.forbidden, getString(R.string.bad_connection_at_card_reading), null);
                break;
            case TIMEOUT:
                getHostActivity().showYesNoCancelDialog(R.drawable.forbidden, getString(R.string.error_at_account_creation), null);
                break;
        }
    }

    @Override
    public void onCardApproached() {
        getHostActivity().showLoading();
    }

    @Override
    public void showPrompter(final boolean show) {
        Integer prompter = R.id.cardPrompter;
        Integer waiter = R.id.readingWaiter;
        if (show) {
            showViews(waiter);
            hideViews(prompter);
        } else {
            hideViews(waiter);
            showViews(prompter);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invitation_read_card;
    }

    @Override
    public void onStepSelected(final int step) {}

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected ReadCardPresenter createPresenter() {
        // If the parent presenter cannot supply one, the error is logged and null is returned.
        try {
            return getParentPresenter().getReadInvitePresenter();
        } catch (Exception e) {
            AppLogger.getInstance().logError("createPresenter", getClass(), e);
        }
        return null;
    }
}
