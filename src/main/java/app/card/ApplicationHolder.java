package app.card;

import android.app.Application;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Holds the running Application for code that has no Context of its own (the card decoders).
 */
public class ApplicationHolder {

    private static final ApplicationHolder instance = new ApplicationHolder();
    private static Application application;

    public static ApplicationHolder getInstance() {
        return instance;
    }

    public void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    /** The formats of the dates and times shown from a card. */
    public static class DateFormats {
        public static final DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);
        public static final DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.FRANCE);
    }
}
