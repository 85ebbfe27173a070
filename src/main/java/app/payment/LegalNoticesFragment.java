/*
 * Step fragment that shows the legal notices: it inflates its layout, renders the legal-notices
 * string resource as HTML through Html.fromHtml into one text view, and does nothing on clicks.
 */
package app.payment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import steps.BaseStepFragment;
import telvero.example.gse.keolislecteurv1.R;

public class LegalNoticesFragment extends BaseStepFragment {
    public static LegalNoticesFragment newInstance() {
        return new LegalNoticesFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mentions_legales;
    }

    @Override
    public void initViews(View view, Bundle bundle) {
        findTextView(R.id.mentionsLegales).setText(Html.fromHtml(getString(R.string.mentions_legales_text)));
    }

    @Override
    public void onViewClicked(int view) {
    }
}
