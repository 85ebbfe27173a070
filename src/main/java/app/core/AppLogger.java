package app.core;

import valtatix.ConnectivityChecker;
import util.DateUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Collects log entries
 */
public class AppLogger {

    /**
     * Tag passed to the app.log logger when verbose output is on.
     */
    int logTag = 8;
    private List<String> entries;
    /**
     * Lazy singleton; the only constructor is private.
     */
    static private AppLogger instance;
    private ConnectivityChecker.Clock clock;

    private AppLogger() {
        initEntries();
    }

    public static AppLogger getInstance() {
        // The first call creates the instance, and later calls reuse it.
        if (instance == null) {
            instance = new AppLogger();
        }
        return instance;
    }

    /**
     * build filter the log
     *
     * @param scope scale of the filtration
     * @return formatted string containing logs
     */
    private String buildLog(LogScope scope) {
        StringBuilder sb = new StringBuilder();

        int size = entries.size();
        // Index of the first of the last five entries, or 0 when there are five or fewer. With 8
        // entries, start is 3.
        int start = Math.max(size - 5, 0);
        int i = 0;
        for (String entry : entries) {

            // IMMEDIATE_CONTEXT keeps only the last five entries; TRANSACTION keeps all of them.
            if (scope == LogScope.IMMEDIATE_CONTEXT && i < start) {
                // skip the line
            } else {
                sb.append(entry).append("\n");
            }
            i++;
        }
        if (app.nfc.AppLogger.loggingEnabled)
            app.nfc.AppLogger.getInstance().log("ERROR_MONITOR", logTag, "returning logs " + sb);
        return sb.toString();
    }

    private void initEntries() {
        entries = new ArrayList<>();
    }

    /**
     * Uses the injected clock when one is set, so log times follow the app's time source rather
     * than the device clock.
     */
    private Date currentTime() {
        if (clock != null)
            return clock.now();
        else return new Date();
    }

    /**
     * write into log
     *
     * @param type     type of the log
     * @param comments the actual log
     */
    private void writeEntry(LogType type, String apdu, String comments) {
        // Each entry is one comma-separated line: time, source, kind, then the text.
        String dateHead = DateUtils.format(currentTime(), "yyyy-dd-MM HH:mm:ss.SSS ") + ",";
        switch (type) {
            case C_APDU:
                dateHead += " CARD, " + apdu + "CAPDU, ";
                break;
            case R_APDU:
                dateHead += " CARD, " + apdu + "RAPDU, ";
                break;
            case EXCEPTION:
                dateHead += " APP, XEP, ";
                break;
            case SERVER_EXCHANGE_IN:
                dateHead += " WS-TopUp, " + apdu + " IN, ";
                break;
            case SERVER_EXCHANGE_OUT:
                dateHead += " WS-TopUp, " + apdu + " OUT, ";
                break;
            case OTHER_COMMENT:
                dateHead += " APP, COMMENT, ";
                break;
        }
        // Commas in the text become semicolons so the text cannot add fields to the line.
        dateHead += " " + comments.replace(",", ";") + " ";
        entries.add(dateHead);
    }

    /**
     * @param type     type of the log
     * @param comments the actual action during the app lifecycle
     */
    public void log(LogType type, String comments) {
        writeEntry(type, "", comments);
    }
    /**
     * @param type type of the log
     * @param comments the actual action during the app lifecycle
     */
    public void logDetailed(LogType type, String apdu, String comments) {
        // apdu is placed before the CAPDU/RAPDU or IN/OUT marker; other types ignore it.
        writeEntry(type, apdu, comments);
    }

    /**
     * @param scope scale of the filtration
     * @return formatted string
     */
    public String getLog(LogScope scope) {
        return buildLog(scope);
    }

    /**
     * Replaces the list instead of emptying it, so a list taken earlier is not changed.
     */
    public void clear() {
        initEntries();
    }

    /**
     * Passing null goes back to the system time.
     */
    public void setClock(ConnectivityChecker.Clock clock){
        this.clock = clock;
    }

    public static enum LogType {
        C_APDU, R_APDU, SERVER_EXCHANGE_IN, SERVER_EXCHANGE_OUT, EXCEPTION, OTHER_COMMENT
    }

    public static enum LogScope {
        TRANSACTION, IMMEDIATE_CONTEXT
    }
}
