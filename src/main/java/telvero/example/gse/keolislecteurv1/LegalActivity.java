package telvero.example.gse.keolislecteurv1;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.cards.ui.TabsPagerAdapter;

import activities.NavigationDrawerActivity;

import app.nfc.CardContext.ActivityEvent;

import org.json.JSONObject;

import navigation.NavigationHelper;

public class LegalActivity extends NavigationDrawerActivity {
    @Override
    public String getScreenName() {
        return "Legal Screen";
    }

    @Override
    public void onCardDetected(ActivityEvent event) {

    }

    @Override
    public void onViewClicked(int drawerItemId) {

    }

    @Override
    public void onCardResult(JSONObject cardObject, boolean b, String errorMsg) {

    }

    @Override
    public void onBackPressed() {
        NavigationHelper.navigateBack(this, -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal);

        // Get the ViewPager and set its PagerAdapter so that it can display items
        TabsPagerAdapter tabAdapter = new TabsPagerAdapter(getSupportFragmentManager(), LegalActivity.this);
        ViewPager viewPager = findViewById(R.id.legalViewPager);
        viewPager.setAdapter(tabAdapter);

        // Give the TabLayout the ViewPager
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // Must follow setAdapter so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }
}
