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
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.view.ActionMode;

import java.util.ArrayList;

import telvero.example.gse.keolislecteurv1.spirtechStarterPack.SpirtechApplication;
import telvero.example.gse.keolislecteurv1.views.RobotoTextView;

import org.json.JSONObject;

import activities.NavigationDrawerActivity;

import app.cards.ui.HistoryAdapter;
import app.storage.DumpRecord;

import app.nfc.CardContext.ActivityEvent;

import database.AppDatabase;

import navigation.NavigationHelper;

public class HistoryActivity extends NavigationDrawerActivity {
    private Toolbar toolbar;
    ActionMode actionMode;
    ActionMode.Callback actionModeCallback;
    LinearLayout selectAllLayout;
    HistoryAdapter adapter;

    private void initActionModeCallback() {
        actionModeCallback = new ActionMode.Callback() {
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (item.getItemId() == R.id.delete) {
                    // Selection is inverted before persisting, so checked rows are the ones no
                    // longer displayed.
                    adapter.invertSelection();
                    adapter.persistAll();
                    // Restarted rather than refreshed so onCreate reloads only dumps still marked
                    // to_display=1.
                    SpirtechApplication.openHistory(HistoryActivity.class);
                }
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Header exists only during action mode; added in onCreateActionMode, removed here.
                findListView(R.id.LineListView).removeHeaderView(selectAllLayout);
                adapter.setCheckboxesVisible(false);
            }

            // Called each time the action mode is shown. Always called after the creation callback, but
            // may be called multiple times if the mode is invalidated.
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                RobotoTextView robotoTextView = (RobotoTextView) getLayoutInflater().inflate(R.layout.contextual_action_bar_title, null);
                robotoTextView.setText("Modifier");
                mode.setCustomView(robotoTextView);
                return false; // Return false if nothing is done
            }

            // Called when the action mode is created
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Inflate a menu resource providing context menu items
                MenuInflater inflater = getMenuInflater();
                inflater.inflate(R.menu.menu_edit_action_mode, menu);

                findListView(R.id.LineListView).addHeaderView(selectAllLayout);

                adapter.setCheckboxesVisible(true);
                return true;
            }
        };
    }

    @Override
    public String getScreenName() {
        return "Historique des cartes";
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
        setContentView(R.layout.activity_history);

        initActionModeCallback();

        //Inflater la toolbar
        toolbar = findViewById(R.id.toolbar);

        selectAllLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.select_all_layout, null);

        SQLiteDatabase db = AppDatabase.getInstance().getReadableDatabase();

        DumpRecord lr = new DumpRecord();
        // Only dumps flagged for display are listed; hidden ones stay in the database.
        ArrayList<DumpRecord> dumps = lr.list("to_display=1", db);

        //Connect the list view with an adapter
        adapter = new HistoryAdapter(getApplicationContext(), dumps, R.layout.item_history_child);

        findListView(R.id.LineListView).setAdapter(adapter);
        // Empty message depends on isNoneFavorite, not on the dump count.
        setViewsVisibility(adapter.isNoneFavorite() ? View.VISIBLE : View.GONE, R.id.history_list_empty_message);

        ((CheckBox) selectAllLayout.findViewById(R.id.delete_check)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                adapter.checkAll(isChecked);
                adapter.notifyDataSetChanged();
            }
        });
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
            actionMode = startSupportActionMode(actionModeCallback);

            return true;
        } else if (id == R.id.extend_nav_2) {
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
