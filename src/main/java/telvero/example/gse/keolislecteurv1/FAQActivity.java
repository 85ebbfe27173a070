package telvero.example.gse.keolislecteurv1;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import activities.NavigationDrawerActivity;

import app.nfc.CardContext.ActivityEvent;

import navigation.NavigationHelper;

public class FAQActivity extends NavigationDrawerActivity {
    @Override
    public String getScreenName() {
        return "FAQ";
    }

    @Override
    public void onViewClicked(int drawerItemId) {

    }

    @Override
    public void onBackPressed() {
        NavigationHelper.navigateBack(this, -1);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        // The help page needs JavaScript to render.
        findWebView(R.id.mainWebView).getSettings().setJavaScriptEnabled(true);
        findWebView(R.id.mainWebView).loadUrl("https://www.transit-operator.example/cms/institutionnel/assistance-pass-pass-easy-card/");

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Selecting this screen's own drawer entry is consumed and does nothing.
        if (id == R.id.extend_nav_9) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCardDetected(ActivityEvent event) {

    }

    @Override
    public void onCardResult(JSONObject cardObject, boolean b, String errorMsg) {

    }
}
