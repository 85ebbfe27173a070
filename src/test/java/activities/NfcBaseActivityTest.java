package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.nfc.Tag;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNfcAdapter;

import app.nfc.CardContext;
import components.AppComponents;
import calypso.FakeCalypsoCard;
import sales.FakeSalesServer;
import util.BitUtils;

/** The card screens' base: one card task at a time, and the NFC state of a device without an adapter. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeCalypsoCard.ShadowCardIsoDep.class)
public class NfcBaseActivityTest {

    /** A card screen recording the card hooks. */
    public static class CardScreen extends NfcBaseActivity {
        final List<Object> events = new ArrayList<>();

        @Override public String getScreenName() { return null; }

        @Override public void onCardDetected(CardContext.ActivityEvent event) { events.add(event); }

        @Override public void onCardResult(JSONObject contents, boolean success, String error) { events.add(success); }
    }

    @After
    public void tearDown() {
        AppComponents.setInstance(null);
        ShadowNfcAdapter.setNfcHardwareExists(true);
    }

    @Test
    public void aCardBroughtWhileTheLastOneIsStillReadIsDropped() throws Exception {
        try (AutoCloseable server = new FakeSalesServer().pointEndpoints()::close) {
            AppComponents.setInstance(null);
            FakeCalypsoCard card = new FakeCalypsoCard(BitUtils.hexToBytes("000000001A2B3C4D"), BitUtils.hexToBytes("0A3C2011320421"), "315449432E494341");
            card.remove();
            FakeCalypsoCard.present = card;
            Tag tag = card.tag();
            CardContext approach = new CardContext() {
                @Override public Tag getTag() { return tag; }
            };
            CardScreen screen = Robolectric.buildActivity(CardScreen.class).setup().get();

            screen.handleCard(approach);
            screen.handleCard(approach);

            assertTrue(screen.processing);
            assertEquals(List.of(CardContext.ActivityEvent.kTypeCalypso), screen.events);
            for (int i = 0; i < 1500 && screen.events.size() < 2; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(List.of(CardContext.ActivityEvent.kTypeCalypso, false), screen.events);
            assertFalse(screen.processing);
            screen.handleCard(approach);
            assertEquals(3, screen.events.size());
        }
    }

    @Test
    public void aDeviceReportingNfcWithoutAnAdapterCountsAsWithoutNfc() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(false);

        CardScreen screen = Robolectric.buildActivity(CardScreen.class).setup().get();

        assertEquals(-2, screen.getNfcStatus());
    }
}
