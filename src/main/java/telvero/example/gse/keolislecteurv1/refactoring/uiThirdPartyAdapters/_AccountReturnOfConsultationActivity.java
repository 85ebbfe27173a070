/*
 * Return screen of the account flow: it reports the NULL action and, on creation, starts
 * _AccountConsultationActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an
 * existing instance in the task.
 */
package telvero.example.gse.keolislecteurv1.refactoring.uiThirdPartyAdapters;

import android.content.Intent;
import android.os.Bundle;

import telvero.example.gse.keolislecteurv1.R;

public class _AccountReturnOfConsultationActivity extends BaseAuthActivity {
    @Override
    protected AuthAdapter.AuthAction getAuthAction() {
        return AuthAdapter.AuthAction.NULL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_consultation);

        Intent intent = new Intent(this, _AccountConsultationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
