package telvero.example.gse.keolislecteurv1.refactoring.ui.cardContentsFeature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.nfc.Tag;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import adapter.ViewHolder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.card.ApplicationHolder;
import app.core.Profile;
import app.format.Records;
import app.nfc.CardContext;
import app.storage.DumpRecord;
import calypso.FakeCalypsoCard;
import components.AppComponents;
import database.AppDatabase;
import telvero.example.gse.keolislecteurv1.R;

/** A card read kept in the history opens, as the app opens it, on the card's contracts under the history header. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeCalypsoCard.ShadowCardIsoDep.class)
public class HistoryItemActivityTest {

    private static final int JAN_1_2030 = 12053;

    @After
    public void tearDown() {
        AppComponents.setInstance(null);
    }

    @Test
    public void aSavedReadOpensOnItsContracts() throws Exception {
        FakeCalypsoCard card = Records.dayPassCard(JAN_1_2030);
        FakeCalypsoCard.present = card;
        ApplicationHolder.getInstance().setApplication(RuntimeEnvironment.getApplication());
        Tag tag = card.tag();
        List<Profile> reads = new ArrayList<>();
        AppComponents.getInstance().getTopUpService().loadProfile(new CardContext() {
            @Override public Tag getTag() { return tag; }
        }, (profile, exception) -> reads.add(profile));
        for (int i = 0; i < 1500 && reads.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        DumpRecord saved = new DumpRecord().list("id_carte=" + 0x1A2B3C4DL, AppDatabase.getInstance().getReadableDatabase()).get(0);

        HistoryItemActivity screen = Robolectric.buildActivity(HistoryItemActivity.class, new Intent(RuntimeEnvironment.getApplication(), HistoryItemActivity.class)
                .putExtra("cardContents", saved.data.toString()).putExtra("dumpTimestamp", saved.dateCreation)).setup().get();

        RecyclerView contracts = screen.findViewById(R.id.recycler_view_card_content);
        contracts.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        contracts.layout(0, 0, 720, 1280);
        assertEquals(1, contracts.getAdapter().getItemCount());
        String name = ((TextView) contracts.getChildAt(0).findViewById(R.id.contract_name)).getText().toString();
        assertEquals(reads.get(0).getAccounts().get(0).getName(), name);
        assertFalse(name.isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fromHistoryHeader).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.threeDots).getVisibility());
    }

    /** A row bound again for another contract, as the list recycles it, shows that contract's texts only. */
    @Test
    public void aRowBoundAgainShowsOnlyItsNewContract() throws Exception {
        JSONArray contracts = new JSONArray()
                .put(new JSONObject().put("MACRO_TYPE", "SUBSCRIPTION").put("NAME", "Abonnement Mensuel").put("REMAININGDAYS", 12)
                        .put("EVD:CHECK-EVD_DATE_FORMAT_STR", "31/01/2030"))
                .put(new JSONObject().put("MACRO_TYPE", "UNLOADABLE").put("NAME", "Titre inconnu").put("DESCRIPTION", "Tarif 0FF1"));
        ContractCardAdapter adapter = new ContractCardAdapter(RuntimeEnvironment.getApplication(), contracts, null);
        ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        assertFalse(row.getTextView(R.id.validity_date).getText().toString().isEmpty());
        assertEquals(View.GONE, row.findView(R.id.contract_subtitle).getVisibility());

        adapter.onBindViewHolder(row, 1);

        assertEquals("", row.getTextView(R.id.remaining_contracts).getText().toString());
        assertEquals("", row.getTextView(R.id.validity_date).getText().toString());
        assertEquals(View.VISIBLE, row.findView(R.id.contract_subtitle).getVisibility());
    }
}
