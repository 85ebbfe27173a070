package app.cards.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import activities.BaseItemAdapter;
import activities.NavigationDrawerActivity;

import app.storage.CardRecord;
import app.storage.DumpRecord;

import database.AppDatabase;

import b7.HolderProfile;
import profiles.ProfileListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import telvero.example.gse.keolislecteurv1.R;
import telvero.example.gse.keolislecteurv1.spirtechStarterPack.SpirtechApplication;

import app.nfc.AppLogger;

import org.json.JSONObject;

import app.contracts.ContractUtils;

/**
 * Lists saved cards; details for each card come from its first stored dump with the same card id.
 */
public class FavoritesAdapter extends BaseItemAdapter<ArrayList<CardRecord>, CardRecord>
{
    /**
     * Checked state is keyed by position, so it no longer matches the cards once items are removed
     * or reordered.
     */
    HashMap<Integer,Boolean> checkedPositions = new HashMap<Integer, Boolean>();
    /**
     * Records card ids whose extra dumps were already pruned, so pruning runs at most once per
     * card per adapter.
     */
    HashMap<Long,Boolean> loadedCardIds = new HashMap<Long, Boolean>();
    private boolean checkboxesVisible = false;
    private boolean isChecked(Integer position)
    {
        if (!checkedPositions.containsKey(position))
        {
            return false;
        }
        return checkedPositions.get(position);
    }
    private String cardType(CardRecord card)
    {
        try
        {
            // Throws into the catch when the card has no dump, giving the personalised label.
            DumpRecord item = ((DumpRecord)new DumpRecord().list("id_carte="+card.cardId,AppDatabase.getInstance().getReadableDatabase()).get(0));
            if (item.data.getJSONObject("environment/holder").has("HolderDataCardStatus")
                    && item.data.getJSONObject("environment/holder").getJSONObject("HolderDataCardStatus").getString("Value").equals(context.getString(R.string.anonymous)))
                return context.getString(R.string.anonymous_card);
        }
        catch (Exception e)
        {
            AppLogger.getInstance().logError("getPerso",getClass(),e);
        }
        return context.getString(R.string.personnalized_card);
    }
    private void loadCardGroup(CardRecord card)
    {
        // Keeps the first dump even when hidden and deletes later hidden ones.
        if (!loadedCardIds.containsKey(card.cardId))
        {
            ArrayList<DumpRecord> dumps = new DumpRecord().list("id_carte="+card.cardId, AppDatabase.getInstance().getReadableDatabase());
            if (dumps.size()>1)
            {
                // every dump after the first one is removed when it is hidden
                for (int i = 1; i<dumps.size(); i++)
                {
                    DumpRecord dump = dumps.get(i);
                    if(!dump.display)
                    {
                        dump.delete(); // on supprime la dump.
                    }
                }
            }
            loadedCardIds.put(card.cardId, true);
        }
    }
    public FavoritesAdapter(Context context, ArrayList<CardRecord> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public int getCount() {
        return getItems().size();
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        super.getView(position, v, parent);
        final CardRecord card = getItem(position);
        final NavigationDrawerActivity activity = (NavigationDrawerActivity) context;
        // get(0) throws if the card has no stored dump, so every listed card needs at least one.
        final DumpRecord dump = (DumpRecord)new DumpRecord().list("id_carte="+card.cardId,AppDatabase.getInstance().getReadableDatabase()).get(0);
        loadCardGroup(card);
        String card_number ="";
        try
        {
            // A missing serial number leaves the card number empty.
            card_number = ContractUtils.formatCardNumber(dump.data.getJSONObject("environment/holder").getJSONObject("serialNumber").getString("Value"));
        }
        catch (Exception e)
        {

        }
        findCheckBox(R.id.delete_check).setChecked(isChecked(position));
        if(checkboxesVisible)
            findLinearLayout(R.id.checkbox_box_layout_favorite_card).setVisibility(View.VISIBLE);
        else
            findLinearLayout(R.id.checkbox_box_layout_favorite_card).setVisibility(View.GONE);

        // Each row's menu is bound to its own dump and card record.
        currentView.findViewById(R.id.fav_option_icon).setOnClickListener(new FavoriteMenuClickListener(this, activity, dump, card));
        findTextView(R.id.fav_card_owner).setText(card.lastName);
        findImageView(R.id.fav_type_card_icon).setImageResource(R.drawable.passpass_card);
        findTextView(R.id.fav_card_type).setText(cardType(card));
        findTextView(R.id.fav_card_number).setText(card_number);

        findLinearLayout(R.id.globalCardLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FavoritesAdapter.this.showProfileDialog(dump.data);
            }
        });
        findCheckBox(R.id.delete_check).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                checkedPositions.put(position,b);
                notifyDataSetChanged();
            }
        });
        return currentView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public void setCheckboxesVisible(boolean checkboxesVisible) {
        this.checkboxesVisible = checkboxesVisible;
        notifyDataSetChanged();
    }

    @Override
    public CardRecord getItem(int i) {
        if (i>=getCount() || i<0)
        {
            return null;
        }
        return getItems().get(i);
    }
    public void showProfileDialog(JSONObject jcard)
    {
        android.app.Dialog rootView = null;
        View convertView = getActivity().getLayoutInflater().inflate(R.layout.dialog_profile_details, null);
        ListView profilList = (ListView) convertView.findViewById(R.id.ProfileListView);
        TextView anonymousTextView = (TextView) convertView.findViewById(R.id.anonymousCard);

        ArrayList<HolderProfile> holderProfiles = ContractUtils.extractProfiles(jcard);
        // No holder profiles means the anonymous-card text is shown instead of the list.
        if (holderProfiles.size() == 0) {
            anonymousTextView.setVisibility(View.VISIBLE);
        } else {
            anonymousTextView.setVisibility(View.GONE);
        }
        ProfileListAdapter profilListAdapter = new ProfileListAdapter(SpirtechApplication.getAppContext(), holderProfiles);
        profilList.setAdapter(profilListAdapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(convertView);
        builder.setCancelable(true);
        rootView = builder.create();
        ((Dialog) rootView).getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ((Dialog) rootView).show();
    }

    public void checkAll(boolean flag)
    {
        for(int i=0; i<items.size(); i++)
        {
            checkedPositions.put(i, flag);
        }
    }
    public void deleteChecked()
    {
        // Deletes stored records only; the in-memory list and checked positions are left as they
        // were.
        for(int i=0; getItem(i)!=null; i++)
        {
            CardRecord item = getItem(i);
            if (isChecked(i))
            {
                item.delete();
            }
        }
    }
}
