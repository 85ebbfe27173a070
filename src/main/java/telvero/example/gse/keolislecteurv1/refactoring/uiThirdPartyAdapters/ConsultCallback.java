/*
 * Second stage of consultThenLogin: once the first login finishes, it starts the account
 * consultation and passes the caller's activity and callback forward.
 */
package telvero.example.gse.keolislecteurv1.refactoring.uiThirdPartyAdapters;

import android.app.Activity;

import org.json.JSONObject;

class ConsultCallback implements AuthAdapter.ResultCallback {
  final Activity activity;
  final AuthAdapter.ResultCallback callback;
  final OpenIdAuthAdapter outer;
  ConsultCallback(OpenIdAuthAdapter outer,Activity parent, AuthAdapter.ResultCallback callback) {
    this.outer = outer;
    this.activity = parent;
    this.callback = callback;
  }
  @Override
  public void onResult(JSONObject payload, String accessToken, Exception e) {
    // Payload, token and error are all ignored, so even a failed login still opens the
    // consultation.
    outer.startConsult(activity, new ConsultThenLoginCallback(this));
  }
}
