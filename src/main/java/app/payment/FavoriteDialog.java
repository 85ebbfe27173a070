/*
 * Dialog fragment that lets the user add a favourite card, add it as their own card, rename it or
 * delete it, above a header showing the card's type, holder name, serial number and profile from
 * the JSON card data. configure must run before the dialog is shown, because onCreateView reads
 * mode, serialNumber, card and cardData to set the title, intro and button labels and to build the
 * header. On confirm, the typed name is normalized and checked through ContractUtils.addCard. A
 * rejected name becomes a field error, and an accepted one is passed to the host DialogActivity.
 * The find, show and hide helpers look up views under rootView, so they only work after
 * onCreateView has inflated it.
 */
package app.payment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;

import org.json.JSONObject;

import activities.DialogActivity;
import app.contracts.ContractUtils;
import app.nfc.AppLogger;
import app.storage.CardRecord;
import telvero.example.gse.keolislecteurv1.R;
import util.StringUtils;

public class FavoriteDialog extends DialogFragment {

    /**
     * Defaults to ADD, so a dialog shown without configure acts as an add dialog.
     */
    private FavoriteAction mode = FavoriteAction.ADD;
    Long serialNumber = null;
    CardRecord card = null;

    /**
     * Starts from the personalized label and switches to the anonymous label only when
     * environment/holder has HolderDataCardStatus and its Value equals the anonymous string
     * resource. If environment/holder is missing or any lookup throws, the exception is logged and
     * the personalized label is returned, so a malformed card counts as personalized.
     */
    private String buildCardTypeName(JSONObject cardData) {
        try {
            String cardType = getString(R.string.personnalized_card);
            if (cardData.getJSONObject("environment/holder").has("HolderDataCardStatus")) {
                if (cardData.getJSONObject("environment/holder").getJSONObject(
                        "HolderDataCardStatus").getString("Value").equals(
                        getString(R.string.anonymous))) {
                    cardType = getString(R.string.anonymous_card);
                }
            }
            return cardType;
        } catch (Exception ex) {
            AppLogger.getInstance().logException("getPerso", getClass(), ex);
            return getString(R.string.personnalized_card);
        }
    }

    public View rootView;
    public JSONObject cardData;

    /**
     * Each finder casts the view it finds, so the id must belong to a view of that type inside
     * rootView or the cast throws.
     */
    public Button findButton(Integer id) {
        return (Button) rootView.findViewById(id);
    }

    public EditText findEditText(Integer id) {
        return (EditText) rootView.findViewById(id);
    }

    public ImageView findImageView(Integer id) {
        return (ImageView) rootView.findViewById(id);
    }

    public TextView findTextView(Integer id) {
        return (TextView) rootView.findViewById(id);
    }

    public void hide(Integer... num) {
        setVisibility2(View.GONE, num);
    }

    /**
     * Only stores the values read later by onCreateView, and returns the same dialog so the call
     * can be chained.
     */
    public FavoriteDialog configure(
            FavoriteAction mode, Long serialNumber, CardRecord card, JSONObject cardData, Fragment main) {
        this.mode = mode;
        this.serialNumber = serialNumber;
        this.card = card;
        this.cardData = cardData;
        return this;
    }

    /**
     * Applies the visibility to each id in order; a null varargs array is ignored, but every id
     * given must exist under rootView.
     */
    public void setVisibility2(int number, Integer... resourceVal) {
        if (resourceVal == null) {
            return;
        }
        for (int i = 0; i < resourceVal.length; i++) {
            rootView.findViewById(resourceVal[i]).setVisibility(number);
        }
    }

    /**
     * The name row appears only when a card record is set. The icon follows the type label. The
     * profile label uses the first of HolderProfileNumber to HolderProfileNumber4 that is present,
     * truncated to 14 and prefixed with a space; if none is present the profile row is hidden. Any
     * exception is logged and the header stays as far as it got, so a missing serialNumber leaves
     * the profile row visible from the earlier show but with no label set.
     */
    public void setupHeader() {
        try {
            String favCardName = buildCardTypeName(cardData);
            if (null != card) {
                show(R.id.card_name_layout);
                findTextView(R.id.card_name).setText(card.lastName);
            } else {
                hide(R.id.card_name_layout);
            }
            // Any label other than the personalized one, which here can only be the anonymous
            // label, gets the non-personalized image.
            if (favCardName.equals(getString(R.string.personnalized_card))) {
                findImageView(R.id.cardIcon).setImageResource(R.drawable.img_carte_perso_verso);
            } else {
                findImageView(R.id.cardIcon).setImageResource(R.drawable.img_carte_non_perso);
            }
            show(R.id.profileLayout);
            findTextView(R.id.cardType).setText(favCardName);
            findTextView(R.id.serialNumber).setText(
                    cardData.getJSONObject("environment/holder").getJSONObject("serialNumber").getString("Value"));
            // The checks run in a fixed order, so if several profile keys exist only the
            // lowest-numbered one is shown.
            if (cardData.getJSONObject("environment/holder").has("HolderProfileNumber")) {
                findTextView(R.id.profileLabel).setText(" " + StringUtils.truncate(cardData.getJSONObject("environment/holder").getJSONObject(
                        "HolderProfileNumber").getString("description"), 14));
            } else if (cardData.getJSONObject("environment/holder").has("HolderProfileNumber2")) {
                findTextView(R.id.profileLabel).setText(" " + StringUtils.truncate(cardData.getJSONObject("environment/holder").getJSONObject(
                        "HolderProfileNumber2").getString("description"), 14));
            } else if (cardData.getJSONObject("environment/holder").has("HolderProfileNumber3")) {
                findTextView(R.id.profileLabel).setText(" " + StringUtils.truncate(cardData.getJSONObject("environment/holder").getJSONObject(
                        "HolderProfileNumber3").getString("description"), 14));
            } else if (cardData.getJSONObject("environment/holder").has("HolderProfileNumber4")) {
                findTextView(R.id.profileLabel).setText(" " + StringUtils.truncate(cardData.getJSONObject("environment/holder").getJSONObject(
                        "HolderProfileNumber4").getString("description"), 14));
            } else {
                hide(R.id.profileLayout);
            }
        } catch (Exception ex) {
            AppLogger.getInstance().logException("setupHeader", getClass(), ex);
        }
    }

    public void show(Integer... num) {
        setVisibility2(View.VISIBLE, num);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.dialog_add_edit_fav_card, viewGroup, false);
        // The title feature is requested while the dialog window has no content yet, since
        // Window.requestFeature fails once content has been set.
        requireDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        requireDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background is drawn.
        requireDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        hide(R.id.threeDots);
        // The name field is hidden only in DELETE mode, where no name is needed.
        setVisibility2(mode == FavoriteAction.DELETE ? View.GONE : View.VISIBLE, R.id.editFav_cardName);

        // Title, intro and button label depend on the mode; DELETE leaves the intro text as the
        // layout defines it.
        if (this.mode != FavoriteAction.ADD) {
            if (this.mode == FavoriteAction.RENAME) {
                findTextView(R.id.dialog_add_edit_card_title).setText(getString(R.string.editfav_rename_title));
                findTextView(R.id.dialog_add_edit_card_introduction).setText(getString(R.string.editfav_rename));
                findButton(R.id.positive_dialog_btn).setText("Modifier");
            } else if (this.mode == FavoriteAction.ADD_AS_MY_CARD) {
                findTextView(R.id.dialog_add_edit_card_title).setText(getString(R.string.editfav_personnalize));
                findTextView(R.id.dialog_add_edit_card_introduction).setText(getString(R.string.editfav_personnalize));
                findButton(R.id.positive_dialog_btn).setText("Ajouter");
            } else if (this.mode == FavoriteAction.DELETE) {
                findTextView(R.id.dialog_add_edit_card_title).setText(getString(R.string.editfav_delete));
                findButton(R.id.positive_dialog_btn).setText("Supprimer");
            }
        } else {
            findTextView(R.id.dialog_add_edit_card_title).setText(getString(R.string.editfav_add));
            findTextView(R.id.dialog_add_edit_card_introduction).setText(getString(R.string.editfav_add_prompt));
            findButton(R.id.positive_dialog_btn).setText("Ajouter");
        }
        findButton(R.id.negative_dialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FavoriteDialog.this.dismiss();
            }
        });
        // The host activity must be a DialogActivity, since error display and name application go
        // through that cast.
        findButton(R.id.positive_dialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read and normalized in every mode, even in DELETE where it is
                // hidden.
                String cardName =
                        StringUtils.normalize(FavoriteDialog.this.findEditText(R.id.editFav_cardName).getText().toString());

                if (FavoriteDialog.this.mode == FavoriteAction.ADD || FavoriteDialog.this.mode == FavoriteAction.ADD_AS_MY_CARD) {
                    // Without a serial number the error goes to the host and the dialog stays
                    // open.
                    if (FavoriteDialog.this.serialNumber == null) {
                        ((DialogActivity) FavoriteDialog.this.getActivity()).showError("serial number null.");
                        return;
                    }
                    // An enabled selection means the name was accepted; label and position are
                    // then handed to the host.
                    CardRecord.Selection selection = ContractUtils.addCard(cardName, FavoriteDialog.this.serialNumber);

                    // A disabled selection means rejection: its label is shown as the field's
                    // error and the early return keeps the dialog open so the user can edit the
                    // name.
                    if (!selection.enabled) {
                        FavoriteDialog.this.findEditText(R.id.editFav_cardName).setError(selection.label);
                        return;
                    }
                    ((DialogActivity) FavoriteDialog.this.getActivity()).applyCardName(selection.label, selection.position);
                } else if (FavoriteDialog.this.mode == FavoriteAction.RENAME) {

                    if (FavoriteDialog.this.serialNumber == null) {
                        ((DialogActivity) FavoriteDialog.this.getActivity()).showError("serial number null.");
                        return;
                    }
                    // Renaming goes through the same addCard check as adding; on success the host
                    // also gets onTrackingDone after applyCardName.
                    CardRecord.Selection selection = ContractUtils.addCard(cardName, FavoriteDialog.this.serialNumber);

                    if (!selection.enabled) {
                        FavoriteDialog.this.findEditText(R.id.editFav_cardName).setError(selection.label);
                        return;
                    }
                    ((DialogActivity) FavoriteDialog.this.getActivity()).applyCardName(selection.label, selection.position);
                    ((DialogActivity) FavoriteDialog.this.getActivity()).onTrackingDone();
                } else if (FavoriteDialog.this.mode == FavoriteAction.DELETE) {
                    // Deletes the stored card record, so card must be set when the mode is DELETE.
                    FavoriteDialog.this.card.delete();
                    CardRecord.Selection selection = new CardRecord.Selection();
                    selection.label = "carte effacée";
                } else {
                    // Reached only when mode is null, since all four enum values are handled
                    // above; the dialog then stays open.
                    return;
                }
                // Only the successful paths get here; every early return leaves the dialog
                // showing.
                FavoriteDialog.this.dismiss();
            }
        });
        // The header is filled last, once rootView exists and the mode texts are set.
        setupHeader();
        return rootView;
    }


    /**
     * Chooses the dialog's texts, whether the name field is shown, and what the confirm button
     * does.
     */
    public enum FavoriteAction {
        RENAME,
        ADD,
        ADD_AS_MY_CARD,
        DELETE
    }
}
