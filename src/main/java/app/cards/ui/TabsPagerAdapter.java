package app.cards.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.payment.LegalNoticesFragment;
import app.payment.UsageConditionsFragment;

import telvero.example.gse.keolislecteurv1.R;

/**
 * Pages the legal notices and usage conditions tabs.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter
{

    /**
     * Order must match the switch in getItem: index 0 legal notices, 1 usage conditions.
     */
    private static final int[] titleResIds = new int[]{R.string.mentions_legales,R.string.usage_conditions};
    private Context context;

    public TabsPagerAdapter(FragmentManager fm,Context context)
    {
        super(fm);
        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(int pagePosition)
    {
        return context.getResources().getString(titleResIds[pagePosition]);
    }
    @Override
    public Fragment getItem(int i) {
        switch (i){
            case 0 :
                return LegalNoticesFragment.newInstance();
            case 1 :
                return UsageConditionsFragment.newInstance();
            default : return null;
        }
    }
    @Override
    public int getCount() {
        // The page count comes from the title array, so adding a page means adding a title and a
        // case.
        return titleResIds.length;
    }
}
