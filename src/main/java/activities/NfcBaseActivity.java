package activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;

import org.json.JSONObject;

import app.base.BasePresenter;
import app.card.AbstractCardTask;
import app.card2.TerminalHost;
import app.core.Session;
import app.nfc.AppLogger;
import app.nfc.CardContext;
import app.ui.BaseNfcActivity;
import components.AppComponents;
import telvero.example.gse.keolislecteurv1.spirtechStarterPack.SpirtechApplication;

/**
 * A card screen without a presenter of its own: each card brought to it becomes a card task
 * (onCardDetected, then startCardRead), unless a task is still processing, in which case the card
 * is dropped.
 */
public abstract class NfcBaseActivity extends BaseNfcActivity<BasePresenter> {

    /**
     * True from startCardRead until the subclass (or the read's end) clears it.
     */
    protected boolean processing;
    protected Vibrator vibrator;

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void handleCard(CardContext card) {
        if (processing) {
            AppLogger.getInstance().log("NFC", 2, "card dropped: a card task is still processing");
            return;
        }
        try {
            AppComponents components = AppComponents.getInstance();
            Session session = components.getAuthService().getSession();
            AbstractCardTask task = (AbstractCardTask) components.getRequestHandler()
                    .handle(card, session, components.getModule().getConfig().readerSettingsFactory().create());
            task.showMessage(session.getState() == Session.SessionState.LOGGED ? session.getToken() : null);
            SpirtechApplication.setCardReader(task);
            onCardDetected(card.getTagType());
            startCardRead(task);
        } catch (Exception e) {
            AppLogger.getInstance().logError("handleCard", getClass(), e);
        }
    }

    /**
     * Reads the card and hands its contents (the read's cardContents) to onCardResult.
     */
    protected synchronized void startCardRead(AbstractCardTask task) {
        processing = true;
        task.setCallback(new TerminalHost.Callback() {
            @Override
            public void onSuccess(JSONObject contents) {
                processing = false;
                onCardResult(contents.optJSONObject("cardContents"), true, null);
            }

            @Override
            public void onError(Exception e) {
                processing = false;
                onCardResult(null, false, e.getMessage());
            }

            @Override
            public void onProgress(double percentage, int stepNumber) {
            }
        });
    }

    public abstract void onCardDetected(CardContext.ActivityEvent event);

    public abstract void onCardResult(JSONObject contents, boolean success, String error);
}
