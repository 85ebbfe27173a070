package telvero.example.gse.keolislecteurv1;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.Window;

import app.nfc.AppLogger;
import app.nfc.CardContext.ActivityEvent;

import app.card.AbstractCardTask;
import app.contracts.ContractUtils;
import app.storage.DumpRecord;

import activities.NfcBaseActivity;

import telvero.example.gse.keolislecteurv1.spirtechStarterPack.SpirtechApplication;

import org.json.JSONObject;

public class CardReaderPopupActivity extends NfcBaseActivity {

    @Override
    public String getScreenName() {
        return "Popup Lecture de carte pour ajout";
    }

    @Override
    protected synchronized void startCardRead(AbstractCardTask scanTask) {
        Editable cardName = findEditText(R.id.editFav_cardName).getText();
        // Reading is refused until a nickname is entered, because the saved card needs a name.
        if (cardName != null && !cardName.toString().equals("")) {
            // Progress spinner times out after 30000 ms if no card result arrives.
            showWaiter(getString(R.string.reading), 30000, true);
            super.startCardRead(scanTask);
        } else {
            findEditText(R.id.editFav_cardName).setError(getString(R.string.must_enter_name));
        }
    }

    @Override
    public void onViewClicked(int key) {
        if (key == R.id.positive_dialog_btn) {
            Editable cardName = findEditText(R.id.editFav_cardName).getText();
            // Only a non-empty name advances from the name form to the card prompt.
            if (cardName != null && !cardName.toString().equals("")) {

                findLinearLayout(R.id.AddCardNameLayout).setVisibility(View.GONE);
                findLinearLayout(R.id.cardPrompterLayout).setVisibility(View.VISIBLE);

                // Hidden rather than gone so the dialog layout keeps its size.
                findButton(R.id.positive_dialog_btn).setVisibility(View.INVISIBLE);
            } else {
                findEditText(R.id.editFav_cardName).setError(getString(R.string.must_choose_name));
            }
        } else if (key == R.id.negative_dialog_btn) {
            finish();
        } else {
            AppLogger.getInstance().logError("onClick", getClass(), new Exception("unhandled click on " + key + " "));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be requested before super.onCreate and setContentView, otherwise the window feature
        // cannot be changed.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_reader_popup);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        findPrompterView(R.id.cardPrompter).startCardAnimation();

        setClickListeners(R.id.positive_dialog_btn, R.id.negative_dialog_btn);
    }


    @Override
    public void onCardDetected(ActivityEvent event) {
    }

    @Override
    public void onCardResult(JSONObject cardObject, boolean success, String errorMsg) {
        hideWaiter();

        // Failed reads just close the progress; the error message is not shown here.
        if (!success) return;

        try {
            // A card without a holder serial number throws and nothing is saved.
            Long serialNumber = cardObject.getJSONObject("environment/holder").getJSONObject("serialNumber").
                    getLong("Value");
            String nickName = findEditText(R.id.editFav_cardName).getText().toString();


            // Dump is saved before the card is added, so history has it even if adding fails.
            DumpRecord.saveDump(cardObject); //Persisting the dump

            showToast(ContractUtils.addCard(nickName, serialNumber).label);

            SpirtechApplication.openFavorites(FavoritesActivity.class);
        } catch (Exception e) {
            AppLogger.getInstance().logError("onCardReadFinished", getClass(), e);
        }
    }
}
