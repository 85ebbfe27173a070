package telvero.example.gse.keolislecteurv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void appAndLibraryResourcesResolveFromOneTable() {
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);

        assertEquals(R.string.channel_name, io.didomi.sdk.R.string.channel_name);
        assertTrue(context.getString(R.string.channel_name).length() > 0);

        assertEquals(R.attr.colorPrimary, androidx.appcompat.R.attr.colorPrimary);
        assertEquals("colorPrimary", context.getResources().getResourceEntryName(androidx.appcompat.R.attr.colorPrimary));
        TypedValue value = new TypedValue();
        assertTrue(context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true));
    }
}
