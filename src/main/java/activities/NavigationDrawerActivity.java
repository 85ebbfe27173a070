package activities;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import app.base.BasePresenter;
import app.nfc.CardContext;
import app.payment.FavoriteDialog;
import app.storage.CardRecord;
import app.ui.BaseNavDrawerActivity;
import telvero.example.gse.keolislecteurv1.R;

/**
 * A drawer screen without a presenter of its own. The card hooks do nothing unless a screen
 * overrides them.
 */
public abstract class NavigationDrawerActivity extends BaseNavDrawerActivity<BasePresenter> {

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter();
    }

    public void onCardDetected(CardContext.ActivityEvent event) {
    }

    public void onCardResult(JSONObject contents, boolean success, String error) {
    }

    public void showMessage(String message) {
        showToast(message);
    }

    /**
     * Opens the favourite dialog on a stored card: the edit item renames it, the delete item
     * deletes it.
     */
    public void handleFavoriteAction(JSONObject card, int actionId, CardRecord record, Fragment fragment) {
        FavoriteDialog.FavoriteAction action = actionId == R.id.edit_fav_delete_fav
                ? FavoriteDialog.FavoriteAction.DELETE : FavoriteDialog.FavoriteAction.RENAME;
        new FavoriteDialog().configure(action, record != null ? record.cardId : null, record, card, fragment)
                .show(getSupportFragmentManager(), "favorite");
    }
}
