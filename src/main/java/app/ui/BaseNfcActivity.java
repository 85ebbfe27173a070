/*
 * Adds NFC card reading to the dialog activity. onResume enables foreground dispatch so tag
 * intents come back to this activity, onPause disables it, and onNewIntent filters them by NFC
 * status, a one-second settle window after resume and card type before passing the card to the
 * presenter through handleCard. getNfcStatus gates all three and also reflects whether pauseNfc
 * has switched handling off.
 */
package app.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;

import com.google.android.material.navigation.NavigationView;

import app.base.BasePresenter;

import app.nfc.AppLogger;
import app.nfc.CardContext;

import app.mvp.CardApproachHandler;

/**
 * base NFC enabled activity
 */
public abstract class BaseNfcActivity<Presenter extends BasePresenter>  extends BaseDialogActivity<Presenter> {
    protected static Vibrator sharedVibrator;
    /**
     * Static flag reset to false by each onCreate; while true, onNewIntent ignores tags.
     */
    protected static boolean nfcPaused;
    /**
     * Time of the last resume that enabled dispatch, shared across instances; 0 until the first
     * one.
     */
    private static long lastResumeTime;
    private Tag currentTag = null;
    private NfcAdapter nfcAdapter;
    private CardContext currentCard;
    private boolean nfcEnabled = true;


    public NavigationView getNavigationView(final Integer navigationViewResourceId){
        return (NavigationView) this.findView(navigationViewResourceId);
    }


    /**
     * Returns -3 after pauseNfc, -2 without NFC hardware or adapter, -1 when NFC is off in
     * settings, 1 when ready. Only 1 lets dispatch and card handling proceed.
     */
    public int getNfcStatus(){
        if(!nfcEnabled) return -3; //disabled
        else
        {
            PackageManager pm = getPackageManager();
            if(pm.hasSystemFeature(PackageManager.FEATURE_NFC))
            {
               // The feature can be reported without an adapter: that counts as no NFC.
               return nfcAdapter == null ? -2 : nfcAdapter.isEnabled()?1:-1;
            }
            return -2; //NFC non disponible
        }
    }


    protected void resumeNfc()
    {
        nfcEnabled = true;
    }
    protected void pauseNfc()
    {
        nfcEnabled = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nfcPaused = false;
        sharedVibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        // Null on devices without NFC; getNfcStatus then reports -2.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);

    }


    public void handleCard(CardContext card)
    {
        // Only presenters implementing CardApproachHandler receive cards; others get an error log only.
        if(getPresenter() instanceof CardApproachHandler) ((CardApproachHandler)getPresenter()).onCardApproach(card);
        else AppLogger.getInstance().logError("onCardDetected",this.getClass(),new Exception("presenter of this screen is not interested in card approach"));
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
          if(nfcPaused || 1 != getNfcStatus()) return; //on desactive la gestion de NFC
        this.setIntent(intent);
        // Drops tags within 1000 ms of the last resume or before any resume. Example: resumed at
        // 10000 ms, tag at 10600 ms gives 600 < 1000, so it is ignored.
        if(System.currentTimeMillis() - lastResumeTime < 1000 || lastResumeTime == 0) return;
        final String action = intent.getAction();
        final Bundle bundle = intent.getExtras();
        try{
            if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                 || NfcAdapter.ACTION_TAG_DISCOVERED.equals(action))
            {
                 // A missing extras bundle throws here and is logged by the catch below.
                 final  Tag tag = (Tag) bundle.getParcelable(NfcAdapter.EXTRA_TAG);
                 currentCard = new CardContext() {
                    @Override
                   public Tag getTag() {
                      return tag;
                   }
                 };

                // Non-Calypso tags are rejected by throwing, which the catch turns into a log
                // entry.
                if(currentCard.getTagType() != CardContext.ActivityEvent.kTypeCalypso){
                        throw new Exception("unknown card");
                }
                /** On départage les différents écrans par le présentateur abonné */
                handleCard(currentCard); // let card related view handle it

            }
        }
        catch (Exception ex){
            AppLogger.getInstance().logError("onNewIntent",this.getClass(),ex);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(1 == getNfcStatus()) nfcAdapter.disableForegroundDispatch(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        if(getNfcStatus() != 1)return;//on ne fait rien
        try {
            lastResumeTime = System.currentTimeMillis();
            final PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // SINGLE_TOP delivers tags to this instance's onNewIntent. From API 31 a
                // mutability flag is required, and it must be mutable so the system can add the
                // tag extras.
                pendingIntent = PendingIntent.getActivity(this, 972, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                        PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(this, 972, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // Null filters and tech lists send every discovered tag to this activity while it is
            // in front.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        }
        catch (Exception ex)
        {
            AppLogger.getInstance().logError("onResume",this.getClass(),ex);
        }
    }
}
