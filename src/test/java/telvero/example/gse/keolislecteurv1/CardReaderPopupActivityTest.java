package telvero.example.gse.keolislecteurv1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.nfc.Tag;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.base.PaymentActivityBase;
import app.card.ApplicationHolder;
import app.format.Records;
import app.nfc.CardContext;
import components.AppComponents;
import app.storage.CardRecord;
import app.storage.DumpRecord;
import calypso.FakeCalypsoCard;
import database.AppDatabase;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeCalypsoCard.ShadowCardIsoDep.class)
public class CardReaderPopupActivityTest {

    private static final long SERIAL = 0x1A2B3C4DL;

    @After
    public void tearDown() {
        AppComponents.setInstance(null);
    }

    @Test
    public void aNamedCardReadIsSavedAsAFavourite() throws Exception {
        ApplicationHolder.getInstance().setApplication(RuntimeEnvironment.getApplication());
        AppComponents.setInstance(null);
        // The screens drop a toast within 500 ms of the last one, kept static: an earlier test's toast may be that recent.
        ReflectionHelpers.setStaticField(PaymentActivityBase.class, "lastToastTime", 0L);
        FakeCalypsoCard card = Records.dayPassCard(12053);
        FakeCalypsoCard.present = card;
        Tag tag = card.tag();
        CardReaderPopupActivity activity = Robolectric.buildActivity(CardReaderPopupActivity.class).setup().get();

        activity.findEditText(R.id.editFav_cardName).setText("Travail");
        activity.findButton(R.id.positive_dialog_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardPrompterLayout).getVisibility());
        activity.handleCard(new CardContext() {
            @Override public Tag getTag() { return tag; }
        });
        List<CardRecord> cards = new CardRecord().list(null, AppDatabase.getInstance().getReadableDatabase());
        for (int i = 0; i < 1500 && cards.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            cards = new CardRecord().list(null, AppDatabase.getInstance().getReadableDatabase());
        }

        assertEquals(1, cards.size());
        assertEquals("Travail", cards.get(0).lastName);
        assertEquals(SERIAL, cards.get(0).cardId);
        assertEquals(1, new DumpRecord().list("id_carte=" + SERIAL, AppDatabase.getInstance().getReadableDatabase()).size());
        assertEquals(activity.getString(R.string.card_added),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_message)).getText().toString());
        assertEquals(FavoritesActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
