package app.cards.ui;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import activities.BaseItemAdapter;

import app.storage.CardRecord;
import app.storage.DumpRecord;

import database.AppDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import telvero.example.gse.keolislecteurv1.R;
import telvero.example.gse.keolislecteurv1.spirtechStarterPack.SpirtechApplication;

import app.nfc.AppLogger;

import app.contracts.ContractUtils;

/**
 * Lists dump records grouped by month: the first record of each month gets the header view type
 * and shows the month title above its card.
 */
public class HistoryAdapter extends BaseItemAdapter<ArrayList<DumpRecord>,DumpRecord>
{
    private int headerViewType=0;
    private int itemViewType=1;
    private boolean selectionMode=false;
    private boolean checkboxesVisible=false;
    HashMap<Integer,Boolean> checkedStates = new HashMap<Integer, Boolean>();
    ArrayList<String> selectedNames = new ArrayList<>();

    public HistoryAdapter(Context context, ArrayList<DumpRecord> items, int layoutId) {
        super(context, items, layoutId);
    }

    private boolean isFavorite(DumpRecord item)
    {
        CardRecord cd = new CardRecord();
        cd = cd.load(AppDatabase.getInstance().getReadableDatabase(),item.cardId);
        if (cd!=null)
            return true;
        else
            return false;
    }
    /*
    GETTERS
     */
    private String monthName(DumpRecord dump)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(dump.dateCreation));
        String month = calendar.getDisplayName(Calendar.MONTH,Calendar.LONG,Locale.FRANCE);
        // Capitalises only the first letter, so "janvier" becomes "Janvier"; an empty month name
        // would throw here.
        String updatedString = month.substring(0,1).toUpperCase() + month.substring(1).toLowerCase();
        return updatedString;
    }
    private String cardType(DumpRecord item)
    {
        try {
            // Any missing key or non-string value lands in the catch, so unreadable data falls
            // back to the personalised label.
            if (item.data.getJSONObject("environment/holder").has("HolderDataCardStatus")
                    && item.data.getJSONObject("environment/holder").getJSONObject("HolderDataCardStatus").getString("Value").equals(context.getString(R.string.anonymous)))
            {
                return context.getString(R.string.anonymous_card);
            }
        }
        catch (Exception e)
        {
            AppLogger.getInstance().logError("getPerso",getClass(),e);
        }
        return context.getString(R.string.personnalized_card);
    }
    private String cardLabel(DumpRecord item)
    {
        CardRecord cd = new CardRecord();
        cd = cd.load(AppDatabase.getInstance().getReadableDatabase(), item.cardId);
        // A dump whose card row no longer exists shows "no " plus its card id instead of a name.
        return cd == null ? "no "+item.cardId : cd.lastName;
    }
    private static void openCard(DumpRecord dr, View view)
    {
        SpirtechApplication.openHistoryItem(dr);
    }
    /*
    NAME STATES
     */
    private void setNameChecked(String name, boolean checked)
    {
        if (checked)
            selectedNames.add(name);
        else
            selectedNames.remove(name);

        // Walks until getItem returns null, which happens at the first index past the list end.
        for (int i =0; getItem(i)!=null; i++)
        {
            DumpRecord item = getItem(i);
            // Every row of the same month is ticked or unticked together, keyed by list position.
            if (monthName(item).equals(name))
            {
                checkedStates.put(i,checked);
            }
        }
    }
    private boolean isChecked(Integer position)
    {
        // Positions never touched count as unchecked.
        if (!checkedStates.containsKey(position))
        {
            return false;
        }

        return checkedStates.get(position);
    }
    /*
    EVENTS
     */
    private void onNameChecked(String name, CompoundButton compoundButton, boolean checked) {
        setNameChecked(name,checked);
        notifyDataSetChanged();
    }

    public boolean isNoneFavorite()
    {
        boolean isFavorite = true;
        for (int i=0; i<items.size() ; i++)
        {
            DumpRecord item = items.get(i);
            // Once the flag is false it stays false; while true, any card still saved flips it.
            // Returns true only when no item has a saved card, and true for an empty list.
            if (!(isFavorite && !isFavorite(item)))
                isFavorite=false;
        }

        return isFavorite;
    }
    @Override
    public void bindView(DumpRecord item, int position, View view) {
        int type = getItemViewType(position);
        Date currentDate = new Date(item.dateCreation);
        String month= monthName(item);
        /*
        DISPLAY TEST
         */
        if(!(selectionMode || isFavorite(item)) || !item.display)
        {
            suppressView();
            return;
        }
        // The month checkbox reflects whether this row's month name is in the selected set.
        findCheckBox(R.id.delete_check_parent).setChecked(selectedNames.contains(month));

        findTextView(R.id.history_card_label).setText(cardLabel(item));
        findTextView(R.id.history_type_card_label).setText(cardType(item));
        findTextView(R.id.history_date_label).setText(ContractUtils.dateFormat.format(currentDate));
        findImageView(R.id.history_type_card_icon).setImageResource(R.drawable.passpass_card);

        /*
        DISPLAY SETTINGS
         */
        findCheckBox(R.id.delete_check).setChecked(isChecked(position));
        findCardView(R.id.history_title_card_view).setOnClickListener(
                view1 -> openCard(item, view1)
        );
        setViewsVisibility(checkboxesVisible ? View.VISIBLE : View.GONE, R.id.checkbox_box_layout_history_child, R.id.checkbox_box_layout_history_parent);
        if (type==headerViewType)
        {
            showViews(R.id.history_title_card_view,R.id.rootParent);
            findTextView(R.id.headerTitle).setText(month);
        }
        else
        {
            hideViews(R.id.rootParent);
            showViews(R.id.history_title_card_view);
        }
        /*
        LISTENERS
         */
        findCheckBox(R.id.delete_check).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                checkedStates.put(position,checked);
                notifyDataSetChanged();
            }
        });
        findCheckBox(R.id.delete_check_parent).setOnCheckedChangeListener((compoundButton, checked) -> onNameChecked(month, compoundButton, checked));

    }
    public void checkAll(boolean flag)
    {
        for(int i=0; getItem(i)!=null; i++)
        {
            checkedStates.put(i, flag);
        }
    }
    public void persistAll()
    {
        for(int i=0; getItem(i)!=null; i++)
        {
            getItem(i).save((AppDatabase.getInstance().getWritableDatabase()));
        }
    }
    public void invertSelection()
    {
        for(int i=0; getItem(i)!=null; i++)
        {
            DumpRecord item = getItem(i);
            // Checked rows become hidden and all others visible; this only changes memory until
            // persistAll saves them.
            if (isChecked(i))
            {
                item.display=false;
            }
            else
            {
                item.display=true;
            }
        }
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public DumpRecord getItem(int i) {
        if (i<0 || i>=items.size())
        {
            return null;
        }
        return items.get(i);
    }
    @Override
    public int getItemViewType(int position) {
        DumpRecord item = getItem(position);
        // For position 0 the previous item is null, so lastMonth becomes -1 and the first row is
        // always a header.
        DumpRecord previousItem = getItem(position-1);
        Date pastDate=null;

        Date currentDate = new Date(item.dateCreation);

        if (previousItem!=null)
        {
            pastDate = new Date(previousItem.dateCreation);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        int currentMonth = calendar.get(Calendar.MONTH);

        Calendar calendarLast = Calendar.getInstance();
        calendarLast.setTime(pastDate == null?new Date(0) : pastDate);
        // Only the month is compared, not the year, so January 2023 followed by January 2024 gets
        // no new header.
        int lastMonth = (calendarLast.getTime().getTime()!=0) ? calendarLast.get(Calendar.MONTH): -1;

        if (currentMonth != lastMonth)
        {
            return headerViewType;
        }

        return itemViewType;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, header and item, matching getItemViewType.
        return 2;
    }

    public void setCheckboxesVisible(boolean checkboxesVisible) {
        this.checkboxesVisible = checkboxesVisible;
        notifyDataSetChanged();
    }
}
