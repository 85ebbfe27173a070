/*
 * Shows the payment web page in a WebView and turns the pages it reaches into steps of the flow. A
 * finished load of the success page advances the host's pager, the failure page shows an error,
 * and the cancel page acts as a back press. onViewCreated must run before renderHtml so that the
 * watching client and the settings are in place when content loads.
 */
package app.payment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import telvero.example.gse.keolislecteurv1.PaymentProcessDialogActivity;
import telvero.example.gse.keolislecteurv1.R;
import steps.BaseStepFragment;

public class PaymentStep3Fragment extends BaseStepFragment<PaymentProcessDialogActivity> {
    /**
     * Matched as a substring, so the host and query string are ignored:
     * ".../paiement/paiement-effectue.aspx?ref=1" counts as success.
     */
    private static String paymentSuccessPath = "/paiement/paiement-effectue.aspx";

    @Override
    public void onStepSelected(final int step) {}

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_confirmation_pay_step_3;
    }

    @Override
    public void onResume() {
        super.onResume();
        setScreenName("- Paiement étape 3");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);

                // The callback can arrive after the fragment is detached, so each branch checks
                // getActivity() before reaching the host activity.
                if (url.contains(paymentSuccessPath) && getActivity() != null) {
                    // Payment success: move to the next step
                    getHostActivity().currentPage++;
                    // currentPage is raised first so the pager scrolls, animated, to the following
                    // page; every finished load of a success URL moves one page further.
                    getHostActivity().findViewPager(R.id.pay_step_pager).setCurrentItem(getHostActivity().currentPage, true);


                } else if (url.contains("/paiement/paiement-rate.aspx") && getActivity() != null) {
                    getHostActivity().showError("payment failure");
                }
                else if (url.contains("/paiement/paiement-annule.aspx") && getActivity() != null) {
                    getHostActivity().onBackPressed();
                }
            }
        };
        findWebView(R.id.paybox_web_view).setWebViewClient(webViewClient);
        findWebView(R.id.paybox_web_view).getSettings().setJavaScriptEnabled(true);
        findWebView(R.id.paybox_web_view).getSettings().setLoadWithOverviewMode(true);
        findWebView(R.id.paybox_web_view).getSettings().setUseWideViewPort(true);
        // Pinch zoom works, but no on-screen zoom buttons are drawn.
        findWebView(R.id.paybox_web_view).getSettings().setBuiltInZoomControls(true);
        findWebView(R.id.paybox_web_view).getSettings().setDisplayZoomControls(false);
        findWebView(R.id.paybox_web_view).getSettings().setPluginState(WebSettings.PluginState.OFF);


    }

    public void renderHtml(String html){

        // loadDataWithBaseURL takes the content as-is, so '#' and '%' are not read as URL escapes.
        findWebView(R.id.paybox_web_view).loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

}
