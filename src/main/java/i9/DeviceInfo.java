/*
 * Returns the device's build ID, model and OS release from android.os.Build fields.
 */
package i9;

import android.os.Build;

public class DeviceInfo {
    public String getBuildId() {
        return Build.ID;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
