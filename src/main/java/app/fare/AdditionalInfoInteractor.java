package app.fare;

import app.core.Profile;
import app.core.RemoteService;
import app.core.Response;
import app.core.Session;

import org.json.JSONObject;

import valtatix.ConnectivityChecker;
import valtatix.ReaderSettings;

/**
 * Builds a Response from the "additionalInfo" part of a card's JSON.
 */
public class AdditionalInfoInteractor extends BaseInteractor {

	Response.ResponseFactory additionalInfoFactory;

    AdditionalInfoInteractor(Response.ResponseFactory additionalInfoFactory, ConnectivityChecker connectivity, ReaderSettings executor) {
		super(connectivity, executor);
		this.additionalInfoFactory = additionalInfoFactory;
	}

	void provideAdditionalInfo(Profile contents, Session session, RemoteService.ResponseCallback done) {
		JSONObject contentsJson = contents.toJson();

		// optJSONObject gives null when the key is missing, so the factory must accept a null
		// bundle; the current connectivity state is passed along with it.
		done.onResponse(additionalInfoFactory.createFromJson(contentsJson.optJSONObject("additionalInfo"), session, isConnected()), null);
	}
}
