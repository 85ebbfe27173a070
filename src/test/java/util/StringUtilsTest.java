package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void truncateKeepsAtMostTheGivenLength() {
        assertEquals("Tout public 4 ", StringUtils.truncate("Tout public 4 à 25 ans", 14));
        assertEquals("Jeune", StringUtils.truncate("Jeune", 14));
        assertNull(StringUtils.truncate(null, 14));
    }

    @Test
    public void normalizeTrimsAndFoldsWhiteSpace() {
        assertEquals("Carte de Paul", StringUtils.normalize("  Carte \t de\nPaul "));
    }

    @Test
    public void escapeDoublesSingleQuotes() {
        assertEquals("Fin de l''abonnement", StringUtils.escape("Fin de l'abonnement"));
    }
}
