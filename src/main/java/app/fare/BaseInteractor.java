package app.fare;

import valtatix.ConnectivityChecker;
import valtatix.ReaderSettings;

/**
 * Shared connectivity check and executor for the interactors in this package.
 */
class BaseInteractor {

	ConnectivityChecker connectivity;
	private ReaderSettings executor;

	BaseInteractor(ConnectivityChecker connectivity, ReaderSettings executor) {
		this.connectivity = connectivity;
		this.executor = executor;
	}

	protected ReaderSettings getExecutor() {
		return executor;
	}

	/**
	 * Checked inside background work, so the answer reflects the moment the work runs.
	 */
	protected boolean isConnected() {
		return connectivity.isConnected();
	}
}
