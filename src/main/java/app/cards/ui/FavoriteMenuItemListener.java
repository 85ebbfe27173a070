package app.cards.ui;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import telvero.example.gse.keolislecteurv1.FavoritesActivity;
import telvero.example.gse.keolislecteurv1.R;

class FavoriteMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final FavoriteMenuClickListener clickListener;

    FavoriteMenuItemListener(FavoriteMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Every branch reports the click as handled.
        switch (item.getItemId()) {
            case R.id.edit_fav_delete_fav:
                clickListener.activity.showMessage("Carte Supprim\u00e9e");
                this.clickListener.record.delete();
                ((FavoritesActivity) this.clickListener.adapter.context).onTrackingDone();
                return true;
            case R.id.edit_fav_edit_fav:
                this.clickListener.activity.handleFavoriteAction(clickListener.card.data, R.id.edit_fav_edit_fav, this.clickListener.record, null);
                return true;
            default:
                return true;
        }
    }
}
