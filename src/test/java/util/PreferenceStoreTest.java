package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void valuesSurviveANewStoreAndDefaultsFillGaps() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore.getInstance(context).putBoolean("flag", false);
        PreferenceStore.getInstance(context).putInt("count", 3);
        PreferenceStore.getInstance(context).putString("token", "abc");

        PreferenceStore store = PreferenceStore.getInstance(context);
        assertFalse(store.getBoolean("flag", true));
        assertEquals(3, store.getInt("count", 0));
        assertEquals("abc", store.getString("token"));
        assertEquals("none", store.getString("missing", "none"));
        assertNull(store.getString("missing"));

        store.putString("token", null);
        assertNull(store.getString("token"));
    }
}
