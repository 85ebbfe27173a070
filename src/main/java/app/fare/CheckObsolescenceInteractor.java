package app.fare;

import android.util.Pair;

import app.card2.CardTerminal;
import app.core.AppModule;
import app.core.Endpoints;
import app.core.ErrorHandler;
import app.core.MainScreen;
import app.core.Session;
import app.nfc.AppLogger;

import exceptions.ServerException;

import org.json.JSONObject;

import valtatix.ConnectivityChecker;
import valtatix.ReaderSettings;

/**
 * Asks the server whether the given app version is outdated, with a 120 second limit.
 */
class CheckObsolescenceInteractor extends BaseInteractor {

	AppModule.RequestFactory serviceProvider;

	CheckObsolescenceInteractor(ConnectivityChecker connectivity, AppModule.RequestFactory serviceProvider, ReaderSettings executor) {
		super(connectivity, executor);
		this.serviceProvider = serviceProvider;
	}

	void checkObsolescence(final Session session, final String currentVersion, final ErrorHandler errorHandler, final MainScreen.ObsolescenceCallback done) {
		getExecutor().run(new ReaderSettings.Work() {
			@Override
			public Object compute() {
				CardTerminal terminal = serviceProvider.build(Endpoints.getFifthUrl(), Endpoints.getSixthUrl());
				// Without a logged-in session the endpoint is cleared; the check still runs when
				// logged out.
				if (session.getState() == Session.SessionState.LOGGED)
					terminal.setToken(session.getToken());
				else
					terminal.setToken(null);

				Exception error = null;
				MainScreen.UpdateCheck updateStatus = null;
				try {
					if (isConnected()) {
						JSONObject answer = terminal.checkVersion(currentVersion, "Android");
						if (answer != null) {
							// The status is worked out each time it is read, from the captured
							// answer.
							updateStatus = new MainScreen.UpdateCheck() {
								@Override
								public MainScreen.UpdateCheck.UpdateStatus getStatus() {
									// optString gives "" for a missing key, so no "Impact" means
									// no action; "Aucun" means no action, "Majeur" means
									// mandatory, and any other value means advised.
									String scope = answer.optString("Impact");
									return (scope.isEmpty())? MainScreen.UpdateCheck.UpdateStatus.NOT_OBSOLETE_NO_ACTION :
											(scope.equals("Aucun"))? MainScreen.UpdateCheck.UpdateStatus.NOT_OBSOLETE_NO_ACTION :
											(scope.equals("Majeur"))? MainScreen.UpdateCheck.UpdateStatus.OBSOLETE_UPDATE_MANDATORY :
													MainScreen.UpdateCheck.UpdateStatus.OBSOLETE_UPDATE_ADVISED;
								}

								@Override
								public String getMessage() {
									// Returns "" when the server sends no "Message".
									return answer.optString("Message");
								}
							};
						} else
							throw new Exception("null answer");
					} else
						throw new ServerException("Q09OTkVDVElPTl9VTkFWQUlMQUJMRQ==");
				} catch (ServerException e) {
					error = e;
					AppLogger.getInstance().logError("onBackgroundStuff", getClass(), error);
				} catch (Exception e) {
					error = e;
					AppLogger.getInstance().logError("onBackgroundStuff", getClass(), error);
					errorHandler.onError(new Exception("obsolescence problem " + error.getMessage()), app.core.AppLogger.LogScope.IMMEDIATE_CONTEXT, "", app.core.AppLogger.getInstance());
				}
				// updateStatus is null whenever error is set.
				return new Pair<>(updateStatus, error);
			}
		}, new ReaderSettings.Callback() {
			@Override
			public void onTimeout(String message) {
				done.onUpdateCheck(null, new Exception("VElNRU9VVA== timeout"));
			}

			@Override
			public void onDone(Object result, String message) {
				Pair<MainScreen.UpdateCheck, Exception> res = (Pair) result;
				done.onUpdateCheck(res.first, res.second);
			}
		}, 1000 * 120);
	}
}
