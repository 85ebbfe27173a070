package app.fare;

import app.card2.TerminalHost;
import app.core.AppModule;
import app.core.ErrorHandler;
import app.core.MainScreen;
import app.core.Preferences;
import app.core.Profile;
import app.core.Session;
import app.core.TopUpService;
import app.core.Transformer;
import app.nfc.AppLogger;

import exceptions.NetworkException;
import exceptions.ProtocolException;

import app.nfc.CardContext;

import org.json.JSONObject;

import valtatix.ConsentRepository;
import valtatix.ConnectivityChecker;
import valtatix.ReaderSettings;

/**
 * Reads a card through a TerminalHost and delivers the parsed Profile to a TopUpListener.
 */
class FetchContentsInteractor extends BaseInteractor {

	private Profile.ProfileFactory cardContentsFactory;
	private AppModule.RequestHandler readerFactory;

    FetchContentsInteractor(Profile.ProfileFactory cardContentsFactory, AppModule.RequestHandler readerFactory, ConnectivityChecker connectivity, ReaderSettings executor) {
		super(connectivity, executor);
		this.cardContentsFactory = cardContentsFactory;
		this.readerFactory = readerFactory;
	}

	/**
	 * Reports outdated cards as NetworkException and all other cards as ProtocolException; the
	 * null return is only there to satisfy the work signature.
	 */
	private static Object reportStatus(ErrorHandler errorHandler, Profile cardContents) {
		errorHandler.onError(cardContents.isFavorite()
		                     ? new NetworkException("")
		                     : new ProtocolException(""), app.core.AppLogger.LogScope.IMMEDIATE_CONTEXT, null, app.core.AppLogger.getInstance());
		return null;
	}

	/**
	 * The report runs on the executor, and done runs whether it finishes or times out after 3
	 * seconds, so delivery is never blocked by it.
	 */
	private void scheduleReport(final ErrorHandler errorHandler, final Profile cardContents, final Action done) {
		getExecutor().run(() -> reportStatus(errorHandler, cardContents), new ReaderSettings.Callback() {
			@Override
			public void onTimeout(String message) {
				done.run();
			}

			@Override
			public void onDone(Object result, String message) {
				done.run();
			}
		}, 1000 * 3);
	}

	void fetchContents(final CardContext reader, final Session session, final ConsentRepository cardRepository, final Preferences profileProvider, final Transformer labelProvider, final MainScreen cardUi, final ErrorHandler errorHandler, final TopUpService.TopUpListener done) {
		if (AppLogger.loggingEnabled)
			AppLogger.getInstance().log("FETCHCONTENTS", 10, "reaching the FETCH CONTENTS interactor.");
		TerminalHost cardTerminal;
		try {
			// The terminal must be registered with the screen before the token is set and the
			// callback attached.
			cardTerminal = readerFactory.handle(reader, session, getExecutor());
			cardUi.register(cardTerminal);
			if (session.getState() == Session.SessionState.LOGGED)
				cardTerminal.showMessage(session.getToken());
			else
				cardTerminal.showMessage(null);
		} catch (Exception e) {
			AppLogger.getInstance().logError("execute", this.getClass(), e);
			// Any setup failure ends here with done called once and no read started.
			done.onResult(null, new Exception("Tk9UX1BQRUNfQ0FSRA== " + e.getMessage()));
			return;
		}

		if (AppLogger.loggingEnabled)
			AppLogger.getInstance().log("FETCHCONTENTS", 10, "starting the READ process ");

		// Setting the callback starts the read; every path below calls done once.
		cardTerminal.setCallback(new TerminalHost.Callback() {
			private void deliver(TopUpService.TopUpListener done, Profile cardContents) {
				done.onResult(cardContents, null);
			}

			@Override
			public void onSuccess(JSONObject statuses) {
				if (AppLogger.loggingEnabled)
					AppLogger.getInstance().log("FETCHCONTENTS", 10, "READ process is successful, creating the result object");
				Profile cardContents = cardContentsFactory.createFull(statuses, cardRepository, profileProvider, labelProvider, connectivity.getClock());
				// Outdated or unverified cards are reported first and delivered only after that
				// report ends.
				if (cardContents.isFavorite() || !cardContents.isVerified())
					scheduleReport(errorHandler, cardContents, () -> deliver(done, cardContents));
				else
					deliver(done, cardContents);
			}

			@Override
			public void onProgress(double percent, int stage) {
			}

			@Override
			public void onError(Exception info) {
				if (AppLogger.loggingEnabled)
					AppLogger.getInstance().log("FETCHCONTENTS", 10, "READ process failed, creating the resulting error ");
				// Known failure texts are mapped to fixed error codes; anything else is passed
				// through unchanged.
				if ((info.getMessage() != null) && (info.getMessage().contains("tokenExpirationException")))
					done.onResult(null, new Exception("VU5TUEVDSUZJRURfRVJST1I="));
				else if ((info.getMessage() != null) && (info.getMessage().contains("CARD LOST")))
					done.onResult(null, new Exception("Q0FSRF9MT1NU"));
				else
					done.onResult(null, info);
			}
		});
	}

	private interface Action {
		void run();
	}
}
