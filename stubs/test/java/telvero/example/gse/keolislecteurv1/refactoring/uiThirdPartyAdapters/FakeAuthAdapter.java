package telvero.example.gse.keolislecteurv1.refactoring.uiThirdPartyAdapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the OpenID provider and the browser pages the app's AuthAdapter opens (sign-in or account creation,
 * sign-out, account and password pages, token refresh): installed with {@link #install()} (AuthAdapter.setInstance), it
 * answers each action once the caller has returned (posted to the main looper), as the adapter's callback does at the
 * end of the real flow: the signed-in user's claims and a made-up access token whose payload holds them, or the
 * failure set in {@link #failNext}. It records the actions asked. Nothing is sent anywhere.
 */
public class FakeAuthAdapter extends AuthAdapter {

    /** The claims of the made-up user (no real person), as the provider's access token carries them. */
    public final JSONObject claims;
    /** A made-up access token (unsigned): base64url header, claims with "sub" and an "exp" in 2100, signature. */
    public final String token;
    /** The actions asked, in order. */
    public final List<AuthAction> actions = new ArrayList<>();
    /** The failure the next action answers with instead of succeeding (then cleared). */
    public Exception failNext;

    public FakeAuthAdapter() {
        try {
            claims = new JSONObject().put("sub", "user-1").put("exp", 4102444800L).put("given_name", "Zoé").put("family_name", "Martin")
                    .put("birthdate", "01/02/1990").put("phone_number", "0600000000").put("email", "zoe@example.org")
                    .put("address", new JSONObject().put("address_street_number", "1").put("address_street_name", "de la Gare")
                            .put("address_street_type", "rue").put("postal_code", "59000").put("locality", "Ville"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        token = b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".c2ln";
    }

    /** A new stand-in, made the app's AuthAdapter (AuthAdapter.setInstance(null) puts the OpenID one back). */
    public static FakeAuthAdapter install() {
        FakeAuthAdapter adapter = new FakeAuthAdapter();
        setInstance(adapter);
        return adapter;
    }

    /** The failure of a flow the user left (the browser closed). */
    public static Exception cancelled(AuthAction action) {
        return new CancelException(action);
    }

    /** The failure of a flow the provider's configuration refused. */
    public static Exception misconfigured(AuthAction action) {
        return new ConfigException(action);
    }

    /** Records the action and answers it after the caller has returned, as the browser does (posted to the main looper). */
    private void answer(AuthAction action, ResultCallback callback) {
        actions.add(action);
        Exception failure = failNext;
        failNext = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failure != null) {
                callback.onResult(null, null, failure);
            } else if (action == AuthAction.LOGOUT) {
                callback.onResult(null, null, null);
            } else {
                callback.onResult(claims, token, null);
            }
        });
    }

    @Override
    public void login(Activity activity, ResultCallback callback) {
        answer(AuthAction.LOGIN_OR_CREATION, callback);
    }

    @Override
    public void logout(Activity activity, ResultCallback callback) {
        answer(AuthAction.LOGOUT, callback);
    }

    @Override
    public void consultThenLogin(Activity activity, ResultCallback callback) {
        answer(AuthAction.ACCOUNT_EDITION, callback);
    }

    @Override
    public void editPassword(Activity activity, ResultCallback callback) {
        answer(AuthAction.PASSWORD_EDIT, callback);
    }

    @Override
    public void refreshToken(Activity activity, ResultCallback callback) {
        answer(AuthAction.TOKEN_REFRESH, callback);
    }
}
