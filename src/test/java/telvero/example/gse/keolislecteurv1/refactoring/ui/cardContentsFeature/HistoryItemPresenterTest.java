package telvero.example.gse.keolislecteurv1.refactoring.ui.cardContentsFeature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.Profile;
import components.AppComponents;
import navigation.PresenterFactory;

/** A read card's favourite state on the card screen: added under a free name, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class HistoryItemPresenterTest {

    private final List<Object[]> shown = new ArrayList<>();

    @After
    public void tearDown() {
        AppComponents.setInstance(null);
    }

    /** The arguments of the view's last call of that name. */
    private Object[] last(String name) {
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i)[0].equals(name)) return (Object[]) shown.get(i)[1];
        throw new AssertionError(name + " not shown");
    }

    private HistoryItemView.CardState confirmAdd(String name) {
        ((HistoryItemView.ResultCallback) last("showAddFavoriteDialog")[2]).onResult(true, name);
        return (HistoryItemView.CardState) last("showCardState")[0];
    }

    @Test
    public void aCardIsAddedAsAFavouriteUnderAFreeNameThenDeleted() throws Exception {
        AppComponents app = AppComponents.getInstance();
        app.getModule().getConfig().settingsFactory().create().addFavorite("Travail", 0xFF);
        Profile card = app.getModule().getPassFactory().createSimple(
                new JSONObject("{\"cardContents\":{\"environment/holder\":{\"serialNumber\":{\"HexValue\":\"1A2B3C4D\"}}}}"), null);
        HistoryItemPresenter presenter = PresenterFactory.getCardContentsPresenter();
        presenter.setParams(new HistoryItemPresenter.PresenterBuilder().setCardInfo(card));
        presenter.attachView((HistoryItemView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{HistoryItemView.class},
                (proxy, method, args) -> shown.add(new Object[]{method.getName(), args})));

        presenter.onAddFavoriteClicked();
        ((HistoryItemView.ResultCallback) last("showAddFavoriteDialog")[2]).onResult(true, "Travail");
        assertEquals(HistoryItemView.ErrorType.FAVORITE_OF_SAME_NAME_EXISTS, last("showError")[0]);
        HistoryItemView.CardState state = confirmAdd("Maison");
        assertEquals("Maison", state.getCardName());
        assertEquals(HistoryItemView.CardState.OfferMenuType.OFFER_EDIT, state.getOfferMenuType());

        presenter.onDeleteFavoriteClicked();
        ((HistoryItemView.ResultCallback) last("showDeleteFavoriteDialog")[1]).onResult(true, "");
        state = (HistoryItemView.CardState) last("showCardState")[0];
        assertFalse(state.hasCardName());
        assertEquals(HistoryItemView.CardState.OfferMenuType.OFFER_ADD, state.getOfferMenuType());
        assertFalse(card.isActive());
        assertTrue(app.getModule().getConfig().settingsFactory().create().isFavorite(0xFF));
    }
}
