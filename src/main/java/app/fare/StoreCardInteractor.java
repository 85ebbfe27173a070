package app.fare;

import app.core.Profile;
import app.core.TopUpService;
import app.nfc.AppLogger;

import valtatix.ConsentRepository;
import valtatix.ConnectivityChecker;
import valtatix.ReaderSettings;

/**
 * Stores a card's serial under the number read from the profile, then reports the profile back.
 */
class StoreCardInteractor extends BaseInteractor {

	StoreCardInteractor(ConnectivityChecker connectivity, ReaderSettings executor) {
		super(connectivity, executor);
	}

	void storeCard(String serialNumber, Profile profile, ConsentRepository cardRepository, TopUpService.TopUpCallback done) {
		try {
			// Guards the hex parse below; a missing profile or value is reported as an error
			// rather than thrown.
			if (profile == null || profile.getCity() == null)
				throw new Exception("card has a funny face");

            // Parsed as base 16, e.g. "1A2B" gives 6699; non-hex text or more than 63 bits throws
            // NumberFormatException and ends in the catch.
            long serialNum = Long.parseLong(profile.getCity(), 16);
            cardRepository.addFavorite(serialNumber, serialNum);
		} catch (Exception e) {
			AppLogger.getInstance().logError("execute", getClass(), e);
			done.onResult(null, e);
			return;
		}
		// Reached only if store succeeded, so done is called exactly once.
		done.onResult(profile, null);
	}
}
