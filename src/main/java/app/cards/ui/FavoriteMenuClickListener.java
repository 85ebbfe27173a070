package app.cards.ui;

import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import java.lang.reflect.Field;

import activities.NavigationDrawerActivity;

import app.storage.CardRecord;
import app.storage.DumpRecord;

import telvero.example.gse.keolislecteurv1.R;

import app.nfc.AppLogger;

/**
 * Opens the edit/delete popup for one favourite card.
 */
class FavoriteMenuClickListener implements View.OnClickListener {
    final FavoritesAdapter adapter;
    final NavigationDrawerActivity activity;
    final DumpRecord card;
    final CardRecord record;

    FavoriteMenuClickListener(FavoritesAdapter adapter, final NavigationDrawerActivity activity, DumpRecord card, final CardRecord record) {
        this.adapter = adapter;
        this.activity = activity;
        this.card = card;
        this.record = record;
    }

    @Override
    public void onClick(final View view) {
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        popup.setGravity(Gravity.END);
        popup.getMenuInflater().inflate(R.menu.pp_menu_edit_fav, popup.getMenu());
        try {
            // forces the popup to display the menu icons
            Field mPopup = PopupMenu.class.getDeclaredField("mPopup");
            mPopup.setAccessible(true);
            Object menuPopupHelper = mPopup.get(popup);

            menuPopupHelper.getClass()
                    .getDeclaredMethod("setForceShowIcon", boolean.class)
                    .invoke(menuPopupHelper, true);

        } catch (Exception e) {
            AppLogger.getInstance().logError("openOptionMenu", getClass(), e);
            popup.show();
            // On failure no item listener is set, so menu choices do nothing.
            return;
        }
        popup.setOnMenuItemClickListener(new FavoriteMenuItemListener(this));
        popup.show();
    }
}
