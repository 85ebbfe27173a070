package telvero.example.gse.keolislecteurv1.spirtechStarterPack;

import android.app.Application;
import android.content.Context;

import app.card.AbstractCardTask;
import app.storage.DumpRecord;
import session.UserSession;

/**
 * PLACEHOLDER (BUILD.md "Growing the build"): the signatures of the real Application in src/main/java that files
 * already in the build call, with the static context copied from it; it goes in the commit that brings the real
 * file in.
 */
public class SpirtechApplication extends Application {

    private static SpirtechApplication instance;
    private static Context appContext;
    private static AbstractCardTask cardReader;

    private UserSession component;

    public static Context getAppContext() { return appContext.getApplicationContext(); }

    public static SpirtechApplication getInstance() {
        return instance;
    }

    public static void openHistoryItem(DumpRecord dumpContent) {
        throw new UnsupportedOperationException();
    }

    public static void setCardReader(AbstractCardTask ct) {
        cardReader = ct;
    }

    public UserSession getComponent() {
        return this.component;
    }

    @Override
    public void onCreate() {
        appContext = this;
        instance = this;
        super.onCreate();
    }
}
