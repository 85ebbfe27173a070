package telvero.example.gse.keolislecteurv1;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import androidx.appcompat.view.ActionMode;

import java.util.ArrayList;

import telvero.example.gse.keolislecteurv1.spirtechStarterPack.SpirtechApplication;
import telvero.example.gse.keolislecteurv1.views.RobotoTextView;

import org.json.JSONObject;

import activities.NavigationDrawerActivity;

import app.cards.ui.FavoritesAdapter;
import app.storage.CardRecord;

import app.nfc.CardContext.ActivityEvent;

import database.AppDatabase;

import navigation.NavigationHelper;

/**
 * Screen listing the favorite cards.
 */

public class FavoritesActivity extends NavigationDrawerActivity {
    ActionMode actionMode;
    ActionMode.Callback actionModeCallback;
    ArrayList<CardRecord> cards;
    FavoritesAdapter adapter;
    LinearLayout selectAllLayout;

    private void initActionModeCallback() {
        actionModeCallback = new ActionMode.Callback() {
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Deleting stored cards and then refreshing the screen rebuilds the list from the
                // database.
                if (item.getItemId() == R.id.delete) {
                    showMessage(getString(R.string.deleted_cards));
                    adapter.deleteChecked();
                    SpirtechApplication.openFavorites(FavoritesActivity.class);
                }
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // The select-all row is a header only while action mode is active; it is removed
                // here and added in onCreateActionMode.
                findListView(R.id.fav_list_view).removeHeaderView(selectAllLayout);
                adapter.setCheckboxesVisible(false);
            }

            // Called each time the action mode is shown. Always called after the creation callback, but
            // may be called multiple times if the mode is invalidated.
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                RobotoTextView robotoTextView = (RobotoTextView) getLayoutInflater().inflate(R.layout.contextual_action_bar_title, null);
                robotoTextView.setText("Modifier");
                mode.setCustomView(robotoTextView);
                // False tells the action mode the menu was not changed.
                return false; // Return false if nothing is done
            }

            // Called when the action mode is created
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Inflate a menu resource providing context menu items
                MenuInflater inflater = getMenuInflater();
                inflater.inflate(R.menu.menu_edit_action_mode, menu);

                // Header is added after the adapter is set in onCreate; it is removed again when
                // the mode ends.
                findListView(R.id.fav_list_view).addHeaderView(selectAllLayout);

                adapter.setCheckboxesVisible(true);
                return true;
            }
        };
    }

    private void onSelectAllChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.checkAll(isChecked);
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getScreenName() {
        return "Cartes favorites";
    }

    @Override
    public void onViewClicked(int id) {
        if (id == R.id.floatingAdd) {
            SpirtechApplication.openCardReaderPopup(CardReaderPopupActivity.class);
        }
    }

    @Override
    public void onBackPressed() {
        NavigationHelper.navigateBack(this, -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);

        setClickListeners(R.id.floatingAdd);

        SQLiteDatabase db = AppDatabase.getInstance().getReadableDatabase();

        CardRecord lr = new CardRecord();
        cards = lr.list(null, db);

        //Connect the list view with an adapter
        adapter = new FavoritesAdapter(FavoritesActivity.this, cards, R.layout.item_favorite_card);


        initActionModeCallback();

        //Select all layout
        selectAllLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.select_all_layout, null);

        findListView(R.id.fav_list_view).setAdapter(adapter);

        ((CheckBox) selectAllLayout.findViewById(R.id.delete_check)).setOnCheckedChangeListener(this::onSelectAllChanged);

        // The empty message is decided once here; later reloads do not update it.
        setViewsVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE, R.id.fav_list_empty_message);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        MenuItem item = menu.findItem(R.id.edit_mode_btn);
        //If it has items the menu is activated
        if (adapter.getCount() > 0) item.setVisible(true);
        else item.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        if (id == R.id.edit_mode_btn) {
            // Starts the contextual mode that drives the callback methods above.
            actionMode = startSupportActionMode(actionModeCallback);
            return true;
        } else if (id == R.id.extend_nav_4) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCardDetected(ActivityEvent event) {

    }

    @Override
    public void onCardResult(JSONObject cardObject, boolean b, String errorMsg) {

    }

    @Override
    public void onTrackingDone() {
        // Recharger les cartes en DB
        if (adapter != null) {
            // Reloads cards after tracking; skipped if onCreate has not yet built the adapter.
            cards = new CardRecord().list(null, AppDatabase.getInstance().getReadableDatabase());
            // Swaps the adapter's list directly so the existing adapter shows the new rows.
            adapter.items = cards;
            adapter.notifyDataSetChanged();
        }
    }
}
