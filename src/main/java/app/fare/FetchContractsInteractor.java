package app.fare;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import app.card2.CardTerminal;
import app.core.AppModule;
import app.core.Endpoints;
import app.core.ErrorHandler;
import app.core.RemoteService;
import app.core.Session;
import app.core.Transaction;
import app.nfc.AppLogger;

import exceptions.ServerException;

import org.json.JSONArray;
import org.json.JSONObject;

import valtatix.ConnectivityChecker;
import valtatix.ReaderSettings;

/**
 * Lists the user's contracts from the server, with a 120 second limit.
 */
class FetchContractsInteractor extends BaseInteractor {

	Transaction.TransactionFactory contractFactory;
	AppModule.RequestFactory serviceProvider;

	FetchContractsInteractor(ConnectivityChecker connectivity, Transaction.TransactionFactory contractFactory, AppModule.RequestFactory serviceProvider, ReaderSettings executor) {
		super(connectivity, executor);
		this.contractFactory = contractFactory;
		this.serviceProvider = serviceProvider;
	}

	void fetchItems(final Session session, final ErrorHandler errorHandler, final RemoteService.ListCallback done) {
		getExecutor().run(new ReaderSettings.Work() {
			@Override
			public Object compute() {
				// Starts empty and never null, so a failure part way through returns the items
				// parsed so far with the error.
				List<Transaction> res = new ArrayList<>();
				CardTerminal terminal = serviceProvider.build(Endpoints.getFifthUrl(), Endpoints.getSixthUrl());
				if (session.getState() == Session.SessionState.LOGGED)
					terminal.setToken(session.getToken());
				else
					terminal.setToken(null);
				Exception error = null;

				try {
					if (isConnected()) {
						// Logged-in state is checked again after connectivity, so being offline is
						// reported first.
						if (session.getState() == Session.SessionState.LOGGED) {
							// A null array here would throw NullPointerException and be handled as
							// a generic failure.
							JSONArray answer = terminal.getRechargeHistory();
							for (int i = 0; i < answer.length(); i++) {
								// getJSONObject throws on a non-object entry, which ends the loop.
								JSONObject item = answer.getJSONObject(i);
								res.add(contractFactory.create(item));
							}
						}
						else
							throw new ServerException("Tk9UX0xPR0dFRA==");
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
				return new Pair<>(res, error);
			}
		}, new ReaderSettings.Callback() {
			@Override
			public void onTimeout(String message) {
				done.onTransactions(null, new Exception("VElNRU9VVA== timeout"));
			}

			@Override
			public void onDone(Object result, String message) {
				Pair<List<Transaction>, Exception> res = (Pair) result;
				done.onTransactions(res.first, res.second);
			}
		}, 1000 * 120);
	}
}
