package statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity's window.
 */
public class StatusBarTint {

    private final Window window;

    public StatusBarTint(Activity activity) {
        this.window = activity.getWindow();
    }

    /**
     * A transparent bar lets the layout behind it show; setColor then tints it.
     */
    public void setTransparent(boolean transparent) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (transparent) window.setStatusBarColor(Color.TRANSPARENT);
    }

    public void setColor(int color) {
        window.setStatusBarColor(color);
    }
}
