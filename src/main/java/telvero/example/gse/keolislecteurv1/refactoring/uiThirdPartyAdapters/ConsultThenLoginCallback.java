/*
 * Final stage: when the consultation ends, whatever its result, starts a new login that reports to
 * the caller's original callback.
 */
package telvero.example.gse.keolislecteurv1.refactoring.uiThirdPartyAdapters;

import org.json.JSONObject;

class ConsultThenLoginCallback implements AuthAdapter.ResultCallback {
  final ConsultCallback parent;
  ConsultThenLoginCallback(ConsultCallback parent) {
    this.parent = parent;
  }
  @Override
  public void onResult(JSONObject payload, String accessToken, Exception e) {
      parent.outer.startLogin(this.parent.activity, this.parent.callback);
  }
}
