/*
 * Defines the logging contract for the NFC code and hands out one shared instance, created lazily
 * as a DefaultLogger on the first getInstance call. The logError and error overloads are thin
 * aliases that forward to the two abstract exception methods.
 */
package app.nfc;

// Do not expose sensitive information in log messages!
public abstract class AppLogger {
	public static boolean loggingEnabled = false;

	private static AppLogger instance = null;

	public static AppLogger getInstance() {
        // Once the instance is set, every later call reuses it.
        if (instance == null) {
            instance = new DefaultLogger();
        }
        return instance;
	}

	public abstract void log(final String pTag, int pCategory, final String pText);

	public abstract void logException(final String pTag, final Class pClassName, Exception pException);
	public abstract void logExceptionDetail(final String pTag, final Class pClassName, Exception pException, String pDetailInfo);

	public void logError(String pTag, Class pClassName, Exception pException) { logException(pTag, pClassName, pException); }

	public void logError(String pTag, Class pClassName, Exception pException, String pDetailInfo) { logExceptionDetail(pTag, pClassName, pException, pDetailInfo); }

	public void error(String pTag, Class pClassName, Exception pException) { logException(pTag, pClassName, pException); }
}
