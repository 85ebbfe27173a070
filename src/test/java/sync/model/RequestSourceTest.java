package sync.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class RequestSourceTest {

    @Test
    public void gsonRoundTripKeepsAllFourFieldsUnderTheirKeys() {
        Gson gson = new Gson();
        RequestSource source = new RequestSource("example.org", "k1", "1.0", "app");
        String json = gson.toJson(source);
        assertEquals("{\"domain\":\"example.org\",\"key\":\"k1\",\"version\":\"1.0\",\"type\":\"app\"}", json);
        assertEquals(source, gson.fromJson(json, RequestSource.class));
        assertNotEquals(source, new RequestSource("example.org", "k1", "1.0", "web"));
    }
}
