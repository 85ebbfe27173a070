package telvero.example.gse.keolislecteurv1.refactoring.ui.homeFeature;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import app.format.Records;
import app.format.TicketDecoder.FieldTable;
import app.storage.DumpRecord;
import calypso.FakeCalypsoCard;
import components.AppComponents;
import consent.ConsentProvider;
import database.AppDatabase;
import sales.FakeSalesServer;
import telvero.example.gse.keolislecteurv1.R;
import util.BitUtils;

/** The home screen's main job: a card brought to the phone shows its contracts, and the read is kept in the history. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeCalypsoCard.ShadowCardIsoDep.class)
public class MainActivityCardReadTest {

    private FakeSalesServer server;

    @After
    public void tearDown() {
        ConsentProvider.getInstance().setListener(null);
        AppComponents.setInstance(null);
        FakeCalypsoCard.present = null;
        server.close();
    }

    /** The home screen, with NFC on, after the card was brought to the phone: its contracts laid out in the card contents. */
    private MainActivity read(FakeCalypsoCard card) throws Exception {
        return read(card, card.tag());
    }

    private MainActivity read(FakeCalypsoCard card, Tag tag) throws Exception {
        ShadowChoreographer.setPaused(true);
        server = new FakeSalesServer().pointEndpoints();
        FakeCalypsoCard.present = card;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        Thread.sleep(1100); // card intents within 1 s of resuming are dropped
        controller.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        RecyclerView contracts = home.findViewById(R.id.recycler_view_card_content);
        for (int i = 0; i < 1500 && (contracts.getAdapter() == null || contracts.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(10);
            // Frames are paused: a pending layout pass holds back the read's result until a frame runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        contracts.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        contracts.layout(0, 0, 720, 1280);
        return home;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aCardBroughtToThePhoneShowsItsContractsAndIsKept() throws Exception {
        MainActivity home = read(Records.dayPassCard(12053));

        assertEquals(View.VISIBLE, home.findViewById(R.id.card_content_and_contract_place_holder).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.invitation_read_card_place_holder).getVisibility());
        RecyclerView contracts = home.findViewById(R.id.recycler_view_card_content);
        assertEquals(1, contracts.getAdapter().getItemCount());
        assertEquals("Pass 1 jour", text(contracts.getChildAt(0), R.id.contract_name));
        assertEquals(1, new DumpRecord().list("id_carte=" + 0x1A2B3C4DL, AppDatabase.getInstance().getReadableDatabase()).size());
    }

    /** A 2-day pass, a monthly pass, then a 10-trip carnet whose counter (file 0A) holds 7: the counter is the carnet's. */
    @Test
    public void aCarnetAfterPassesShowsItsOwnTrips() throws Exception {
        FakeCalypsoCard card = Records.dayPassCard(12053)
                .file(0x1E, Records.record(FieldTable.bestContractFields(), "BestContracts", 3, "BestContract1", 0b110, "BestContractTariff1", 0x0171,
                        "BestContractPointer1", 1, "BestContract2", 0b110, "BestContractTariff2", 0x0171, "BestContractPointer2", 2,
                        "BestContract3", 0b110, "BestContractTariff3", 0x0FF1, "BestContractPointer3", 3))
                .file(9, Records.record(FieldTable.contractFields(), "PublicTransportContractBitmap", 0b0110010, "ContractTariff", 0x202,
                                "ContractValidityInfo", 0b11, "ContractValidityStartDate", 10227, "ContractValidityEndDate", 12053, "ContractStatus", 1),
                        Records.record(FieldTable.contractFields(), "PublicTransportContractBitmap", 0b0110010, "ContractTariff", 0x301,
                                "ContractValidityInfo", 0b11, "ContractValidityStartDate", 10227, "ContractValidityEndDate", 12053, "ContractStatus", 1),
                        Records.record(FieldTable.contractBitmapFields(), "Contract", (1 << 1) | (1 << 2) | (1 << 13), "ContractProvider", 2,
                                "ContractTariff", 0x102, "ContractValidityInfoBitmap", 0x85, "ContractValidityStartDate", 10227, "ContractValidityEndDate", 12053, "ContractValidityJourneys", 10))
                .file(0x0A, Records.record(FieldTable.counterFields(), "CounterVal", 7));

        RecyclerView contracts = read(card).findViewById(R.id.recycler_view_card_content);

        assertEquals(3, contracts.getAdapter().getItemCount());
        View carnet = contracts.getChildAt(2);
        assertEquals("Trajet unitaire x10", text(carnet, R.id.contract_name));
        assertEquals("7 voyages", text(carnet, R.id.remaining_contracts));
    }

    /** A type A card whose tech list names NfcA before IsoDep is read as a Calypso card. */
    @Test
    public void aTypeACardListingNfcAFirstIsRead() throws Exception {
        Tag tag = Tag.createMockTag(BitUtils.hexToBytes("000000001A2B3C4D"), new int[]{TagTechnology.NFC_A, TagTechnology.ISO_DEP},
                new Bundle[]{new Bundle(), new Bundle()}, 0);

        RecyclerView contracts = read(Records.dayPassCard(12053), tag).findViewById(R.id.recycler_view_card_content);

        assertEquals("Pass 1 jour", text(contracts.getChildAt(0), R.id.contract_name));
    }
}
