package app.cards.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.payment.PaymentStep1Fragment;
import app.payment.PaymentStep2Fragment;
import app.payment.PaymentStep3Fragment;
import app.payment.PaymentStep4Fragment;

import app.nfc.AppLogger;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Supplies the four payment step fragments and keeps each one so the same instance is reused.
 */
public class TabFragmentStateAdapter extends FragmentStateAdapter
{
    int fragmentCount;
    HashMap<Integer, Fragment> fragmentCache;
    JSONObject cardContents;
    JSONObject contractJson;

    public TabFragmentStateAdapter(FragmentManager fm, Lifecycle lifecycle, int tabCount, JSONObject cardContents, JSONObject contractJson)
    {
        super(fm, lifecycle);
        this.fragmentCount = tabCount;
        this.cardContents = cardContents;
        this.contractJson = contractJson;
        this.fragmentCache = new HashMap<Integer, Fragment>();
    }
    @Override
    public Fragment createFragment(int position)
    {
        // Cached instances are returned so the arguments and state set on step 1 are kept.
        if (fragmentCache.containsKey(position))
        {
            return fragmentCache.get(position);
        }
        Fragment fragment;
        switch (position)
        {
            case 0:
                fragment =  new PaymentStep1Fragment();
                Bundle b = new Bundle();
                // Only step 1 receives the card and contract JSON; both must be non-null.
                b.putString("cardContents",cardContents.toString());
                b.putString("contract",contractJson.toString());
                fragment.setArguments(b);
                break;
            case 1: fragment = new PaymentStep2Fragment();
                break;
            case 2: fragment = new PaymentStep3Fragment();
                break;
            case 3: fragment = new PaymentStep4Fragment();
                break;
            default:
                AppLogger.getInstance().logError("PAGING", getClass(), new Exception("overflow of fragments"));
                // Positions from 4 up are logged and give null, so tabCount must not exceed 4.
                return null;
        }
        fragmentCache.put(position, fragment);
        return fragment;
    }

    public Fragment getCachedFragment(int position)
    {
        return fragmentCache.get(position);
    }

    public void preloadFragments()
    {
        // Builds all four steps ahead of time so getCachedFragment finds them.
        for (int i = 0; i<4 ; i++)
            createFragment(i);
    }
    @Override
    public int getItemCount()
    {
        return fragmentCount;

    }
}
