/*
 * Implements AppLogger by writing through DebugLog. It also copies each exception message into the
 * app.core event log as an EXCEPTION entry.
 */
package app.nfc;


import util.DebugLog;

class DefaultLogger extends AppLogger {

	@Override
	public void log(final String pTag, int pCategory, final String pText) {
		DebugLog.log(pTag, pCategory, pText);
	}

	@Override
	public void logException(final String pTag, final Class pClassName, Exception pException) {
		logExceptionDetail(pTag, pClassName, pException, null);
	}

	@Override
	public void logExceptionDetail(final String pTag, final Class pClassName, Exception pException, String pDetailInfo) {
		DebugLog.logException(pTag, pClassName, pException, pDetailInfo);

		// also record the exception message in the event log
		if (pException != null && pException.getMessage() != null) {
			app.core.AppLogger.getInstance().log(app.core.AppLogger.LogType.EXCEPTION, pException.getMessage());
		}
	}
}
