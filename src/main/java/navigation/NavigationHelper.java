package navigation;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the app's screens. The targets are named by class name, so the base screens that navigate
 * need not import the screens they open. The int argument identifies the caller (a presenter's hash
 * or -1); it is not used.
 */
public class NavigationHelper {

    private static final String APP = "telvero.example.gse.keolislecteurv1.";
    static final String HOME = APP + "refactoring.ui.homeFeature.MainActivity";
    static final String MAIN = APP + "refactoring.ui.tutorialFeature.WizardsActivity";
    static final String HELP = APP + "FAQActivity";
    static final String ABOUT = APP + "LegalActivity";
    static final String ACCOUNT = APP + "refactoring.ui.accountFeature.AccountExpressActivity";
    static final String SETTINGS = APP + "refactoring.ui.parametersFeature.ParametersRefactoredActivity";
    static final String FAVORITES = APP + "FavoritesActivity";
    static final String READING_HISTORY = APP + "HistoryActivity";
    static final String PURCHASE_HISTORY = APP + "refactoring.ui.billsFeature.BillsActivity";
    static final String MY_SERVICES = APP + "TranspoleServicesActivity";

    private static void open(Activity from, String target, int flags) {
        Intent intent = new Intent().setClassName(from, target);
        if (flags != 0) intent.addFlags(flags);
        from.startActivity(intent);
    }

    /**
     * Brings the home screen back on top of the stack, closing the screens above it.
     */
    public static void openHome(Activity from, int caller) {
        open(from, HOME, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    public static void openMain(Activity from, int caller) {
        open(from, MAIN, 0);
    }

    public static void openHelp(Activity from, int caller) {
        open(from, HELP, 0);
    }

    public static void openAbout(Activity from, int caller) {
        open(from, ABOUT, 0);
    }

    public static void openAccount(Activity from, int caller) {
        open(from, ACCOUNT, 0);
    }

    public static void openSettings(Activity from, int caller) {
        open(from, SETTINGS, 0);
    }

    public static void openFavorites(Activity from, int caller) {
        open(from, FAVORITES, 0);
    }

    public static void openReadingHistory(Activity from, int caller) {
        open(from, READING_HISTORY, 0);
    }

    public static void openPurchaseHistory(Activity from, int caller) {
        open(from, PURCHASE_HISTORY, 0);
    }

    public static void openMyServices(Activity from, int caller) {
        open(from, MY_SERVICES, 0);
    }

    /**
     * Goes back to the home screen and closes the calling one.
     */
    public static void navigateBack(Activity from, int caller) {
        openHome(from, caller);
        from.finish();
    }

    public static void openNfcSettings(Activity from, int caller) {
        from.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
    }
}
