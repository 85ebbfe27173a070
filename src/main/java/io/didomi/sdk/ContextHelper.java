package io.didomi.sdk;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/**
 * What the consent module needs from the Android context: resources by name, device kind, and the
 * addresses of the remote files (none in local-only mode, where everything comes from the assets).
 */
public class ContextHelper {

    private static final String SDK_VERSION = "1.0";

    private final Context context;
    private final boolean localOnly;

    public ContextHelper(Context context, boolean localOnly) {
        this.context = context.getApplicationContext();
        this.localOnly = localOnly;
    }

    /**
     * The id of the named resource of the given type, 0 when there is none.
     */
    public int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * The id of the named drawable (a purpose icon), 0 when there is none.
     */
    public int getResourceId(Context context, String name) {
        return getResourceId(context, name, "drawable");
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public boolean isTv() {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public String getUserAgent() {
        return "ConsentModule/" + SDK_VERSION + " (Android " + Build.VERSION.RELEASE + "; " + getPackageName() + ")";
    }

    /**
     * Null in local-only mode: the configuration is read from the assets.
     */
    public String getConfigUrl(String apiKey, String country) {
        return null;
    }

    /**
     * Null in local-only mode: the vendor list is read from the assets.
     */
    public String getVendorListUrl(String version) {
        return null;
    }

    public boolean isLocalOnly() {
        return localOnly;
    }
}
