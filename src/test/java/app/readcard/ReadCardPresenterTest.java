package app.readcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.nfc.Tag;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.card.ApplicationHolder;
import app.format.Records;
import app.mvp.NfcView;
import app.nfc.CardContext;
import app.presentation.ScreenStateFactory;
import calypso.FakeCalypsoCard;
import components.AppComponents;
import navigation.PresenterFactory;
import sales.FakeSalesServer;

/** The home screen's card reading step (a read that goes through is MainActivityCardReadTest): a card lost is a card error. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeCalypsoCard.ShadowCardIsoDep.class)
public class ReadCardPresenterTest {

    private FakeSalesServer server;
    private FakeCalypsoCard card;
    private final List<String> shown = new ArrayList<>();
    private final List<ReadCardPresenter.ReadConclusion> results = new ArrayList<>();
    private ReadCardPresenter presenter;

    private final ReadCardView view = new ReadCardView() {
        @Override public void startWaiting() { shown.add("waiting"); }
        @Override public void showReadError(ReadErrorType type, String message) { shown.add("read error " + type); }
        @Override public void onReadError(NfcView.NfcError mode) { shown.add("card error " + mode); }
        @Override public void showPrompter(boolean show) { shown.add("reading " + show); }
        @Override public void onCardApproached() { shown.add("approached"); }
        @Override public void onAccountLoaded() { shown.add("loaded"); }
        @Override public void finish() { }
    };

    @Before
    public void setUp() throws Exception {
        server = new FakeSalesServer().pointEndpoints();
        ApplicationHolder.getInstance().setApplication(RuntimeEnvironment.getApplication());
        card = Records.dayPassCard(12053);
        FakeCalypsoCard.present = card;
        presenter = PresenterFactory.getReadCardPresenter();
        presenter.setParams(new ReadCardPresenter.ReadParams().setCardErrorMapper(ScreenStateFactory.getInstance().nfcScreenState()));
        presenter.setResultListener((requestCode, conclusion) -> results.add(conclusion));
        presenter.attachView(view);
    }

    @After
    public void tearDown() {
        server.close();
        FakeCalypsoCard.present = null;
        AppComponents.setInstance(null);
    }

    private void approachAndWait() throws InterruptedException {
        Tag tag = card.tag();
        assertTrue(presenter.onCardApproach(new CardContext() {
            @Override public Tag getTag() { return tag; }
        }));
        for (int i = 0; i < 1500 && results.isEmpty() && !shown.get(shown.size() - 1).contains("error"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aCardTakenAwayMidReadIsACardErrorAndNoConclusion() throws Exception {
        card.removeAfter(3);
        approachAndWait();

        assertEquals(List.of("reading true", "reading false", "card error CARD_LOST"), shown);
        assertTrue(results.isEmpty());
    }
}
