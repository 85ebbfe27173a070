package app.presentation;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.Profile;
import components.AppComponents;
import valtatix.ConnectivityChecker;

/** The card screen shows only the holder profiles still valid: the first of them as the card's profile, and in the list. */
@RunWith(RobolectricTestRunner.class)
public class ContractDisplayableMapperTest {

    @After
    public void tearDown() {
        AppComponents.setInstance(null);
    }

    @Test
    public void anExpiredHolderProfileIsNeitherTheCardsProfileNorListed() throws Exception {
        AppComponents app = AppComponents.getInstance();
        Profile card = app.getModule().getPassFactory().createSimple(new JSONObject("{\"cardContents\":{\"environment/holder\":{"
                + "\"serialNumber\":{\"HexValue\":\"1A2B3C4D\"},"
                + "\"HolderProfileNumber\":{\"HexValue\":\"01\"},\"HolderProfileDate\":{\"Value\":\"01/01/2001\"},"
                + "\"HolderProfileNumber2\":{\"HexValue\":\"02\"},\"HolderProfileDate2\":{\"Value\":\"01/01/2099\"}}}}"), null);
        ConnectivityChecker.Clock clock = app.getMainScreen().getClock();
        Profile.Location valid = card.getSubscriptions().get(1);

        ContractDisplayableMapper mapper = ContractDisplayableMapper.create();

        assertEquals(valid.getName(), mapper.cardContents(card, clock, false).getProfileLabel());
        assertEquals(1, mapper.profilesToDisplayable(card.getSubscriptions(), clock).size());
        assertEquals("01/01/2099", mapper.profilesToDisplayable(card.getSubscriptions(), clock).get(0).getDate());
    }
}
