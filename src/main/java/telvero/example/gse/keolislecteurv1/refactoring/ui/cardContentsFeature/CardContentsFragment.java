/*
 * Shows a transport card's contents screen and relays user actions back to its presenter. The
 * presenter comes from the parent HomePresenter and drives the screen by calling its view methods:
 * card header state, the contract list, contracts for sale, favourite dialogs and error banners.
 * Clicks, popup-menu choices and dialog results go back to the presenter as list positions or
 * callback results, not as JSON objects. initViews must run before showContractOffers, because it
 * creates the adapter that method fills. showCardState builds the popup menu that a click on the
 * three-dots view opens.
 */
package telvero.example.gse.keolislecteurv1.refactoring.ui.cardContentsFeature;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.JsonArrayAdapter;
import adapter.ViewHolder;
import adapter.ListRecyclerAdapter;
import mvp.PresenterFragment;
import app.nfc.AppLogger;
import b7.HolderProfile;
import profiles.ProfileListAdapter;
import util.StringUtils;
import adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import telvero.example.gse.keolislecteurv1.PaymentProcessDialogActivity;
import telvero.example.gse.keolislecteurv1.ProductIcons;
import telvero.example.gse.keolislecteurv1.R;
import telvero.example.gse.keolislecteurv1.refactoring.ui.homeFeature.HomePresenter;
import telvero.example.gse.keolislecteurv1.refactoring.ui.homeFeature.MainActivity;
import telvero.example.gse.keolislecteurv1.spirtechStarterPack.SpirtechApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardContentsFragment extends PresenterFragment<MainActivity, HistoryItemPresenter, HomePresenter> implements HistoryItemView {

    /**
     * Callback for a row action in the contracts-for-sale list. Despite its name, the int carries
     * the row position, and callers may pass a null JSONObject.
     */
    interface CardClickListener {
        void onCardAction(JSONObject infoProd, int type);
    }
    /**
     * Both popup menus share this listener; the handler tells their items apart by menu item id.
     */
    private PopupMenu.OnMenuItemClickListener menuItemClickListener = this::onPopupMenuItemClick;

    /**
     * Maps a for-sale row action to onCardSelected, which keeps only the position.
     */
    private CardClickListener cardClickListener = (card, pos) -> this.onCardSelected(card, pos);
    /**
     * Edit and delete come from the edit-favourite menu and add comes from the add-favourite menu,
     * so only the ids of the inflated menu can reach here. It returns false in every case, so
     * PopupMenu is told the click was not consumed.
     */
    private boolean onPopupMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.edit_fav_edit_fav) {
            getPresenter().onEditFavoriteClicked();
        } else if (item.getItemId() == R.id.edit_fav_delete_fav) {
            getPresenter().onDeleteFavoriteClicked();
        } else if (item.getItemId() == R.id.add_fav_add_fav) {
            getPresenter().onAddFavoriteClicked();
        }
        return false;
    }

    /**
     * The card object is ignored; the presenter finds the contract for sale by its position in the
     * list last given to showContractOffers.
     */
    private void onCardSelected(JSONObject card, int position) {
        getPresenter().onContractForSaleClicked(position);
    }


    /**
     * Reached from the clickable error header shown for ErrorReason.NOT_LOGGED.
     */
    private void onLoginClick(View v) {
        getPresenter().onLoginRequested();
    }

    @Override
    public String getScreenName() {
        // Fixed label that this fragment reports as its screen name.
        return "Contenu-carte";
    }

    /**
     * Stays null until showCardState receives a menu type other than NONE, and a new menu replaces
     * it on each such call.
     */
    private PopupMenu popupMenu = null;

    /**
     * Created on the first call to showCardContents and kept afterwards; later calls only swap its
     * data.
     */
    private JsonArrayAdapter cardAdapter = null;
    /**
     * Row events from the card contents list. In-use and reload clicks both go to the same
     * presenter call, so the presenter cannot tell them apart. Every handler passes only the
     * adapter position, which must match the index in the JSONArray last passed to
     * showCardContents.
     */
    private ContractCardAdapter.ContractCardListener cardListener = new ContractCardAdapter.ContractCardListener() {
        @Override
        public void onInUseClicked(JSONObject card, int adapterPosition) {
            getPresenter().onSortedContractClicked(adapterPosition);
        }

        @Override
        public void onReloadClicked(JSONObject card, int adapterPosition) {
            getPresenter().onSortedContractClicked(adapterPosition);
        }

        @Override
        public void onCardClicked(JSONObject card, int adapterPosition) {
                getPresenter().onFavoriteItemClicked(adapterPosition);
        }
    };

    /**
     * Adapter for the "contracts for sale" list. It is created with the fragment's views and only
     * its items are replaced later, in showContractOffers.
     */
    private ListRecyclerAdapter<ContractItem> contractAdapter;

    /**
     * Starts with an empty list and is filled later through setData in showContractOffers. Each
     * row shows the item's name, uses getContractIndex as a drawable resource id for the icon, and
     * shows getContractCode in the price field. The plus icon sends the position captured at bind
     * time, with a null card, through cardClickListener to onContractForSaleClicked.
     */
    private ListRecyclerAdapter<ContractItem> createContractAdapter() {
        return new ListRecyclerAdapter<ContractItem>(getHostActivity(), new ArrayList<ContractItem>()) {

                @Override
                public void onBind(ContractItem item, int position, ViewHolder holder) {
                    // Any exception while binding a row is logged and swallowed, so a failing item
                    // leaves a partly filled row instead of crashing the list.
                    try {

                        holder.getTextView(R.id.contract_name_contract_to_sale).setText(item.getContractName());
                        holder.getImageView(R.id.contract_icon_contract_to_sale).setImageResource(item.getContractIndex());
                        holder.getTextView(R.id.contract_to_sale_price).setText(item.getContractCode());
                        holder.getImageView(R.id.plus_icon_contract_to_sale).setOnClickListener(view -> onPlusClicked(position, view));
                    } catch (Exception ex) {
                        AppLogger.getInstance().logError("onCurrentItem", getClass(), ex);
                    }
                }

                private void onPlusClicked(int position, View view) {
                    // The null check only matters if cardClickListener is ever cleared, because it
                    // is assigned when the fragment is created.
                    if (cardClickListener != null) {
                        cardClickListener.onCardAction(null, position);
                    }
                }

                @Override
                protected int getLayoutId(ViewGroup parent, int position) {
                    return R.layout.item_contract_to_sale;
                }
            };
    }

    /**
     * NONE leaves any earlier popupMenu in place and builds nothing, so the three-dots click keeps
     * using the menu from a previous call, if there was one.
     */
    private void setupFavMenu(CardState.OfferMenuType offerMenu) {
        if (offerMenu == CardState.OfferMenuType.NONE)
            return;

        popupMenu = new PopupMenu(getHostActivity(), findView(R.id.add_fav_card_btn));
        // OFFER_EDIT inflates the edit/delete menu, and every other type that reaches this line
        // inflates the add menu. The menu is anchored to the add_fav_card_btn view.
        popupMenu.getMenuInflater().inflate(offerMenu == CardState.OfferMenuType.OFFER_EDIT ? R.menu.pp_menu_edit_fav : R.menu.pp_menu_add_fav, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(menuItemClickListener);
    }

    @Override
    public void showContentsState(ContentsState state) {
        switch (state) {
            case SHOW_FARE_OFFER:
                showViews(R.id.card_content_sale_contract);
                hideViews(R.id.card_content_layout);
                break;
            case SHOW_CARD_CONTENTS:
                hideViews(R.id.card_content_sale_contract);
                showViews(R.id.card_content_layout);
                break;
        }
    }

    @Override
    public void showFromHistoryHeader(boolean visible, String cardSerial) {
        setViewsVisibility(visible ? View.VISIBLE : View.GONE, R.id.fromHistoryHeader);
    }

    @Override
    public void showCardState(CardState state) {
        findTextView(R.id.serialNumber).setText(state.getSerialNumber());
        setViewsVisibility(state.hasMoreInfo() ? View.VISIBLE : View.GONE, R.id.profileMoreInfo);
        if (state.isPersonalized()) {
            findImageView(R.id.cardIcon).setImageResource(R.drawable.img_carte_perso_verso);
            findTextView(R.id.cardType).setText(getString(R.string.personnalized_card));
        } else {
            findImageView(R.id.cardIcon).setImageResource(R.drawable.img_carte_non_perso);
            findTextView(R.id.cardType).setText(getString(R.string.anonymous_card));
        }
        if (state.hasCardName()) {
            showViews(R.id.card_name_layout);
            findTextView(R.id.card_name).setText(state.getCardName());
        } else {
            hideViews(R.id.card_name_layout);
        }

        // When the state reports save enabled, a header banner with the outdated-card text is
        // shown through the host activity.
        if (state.isSaveEnabled())
            getHostActivity().showHeaderInfo(getString(R.string.outdated_card), -1L);

        // The three-dots view that opens popupMenu is visible only for editable cards.
        setViewsVisibility(state.isEditable() ? View.VISIBLE : View.GONE, R.id.threeDots);

        // A null or empty label hides the view. Otherwise a leading space is added before the
        // text, which is passed to StringUtils.truncate with a limit of 14.
        if (state.getProfileLabel() != null && !state.getProfileLabel().isEmpty()) {
            showViews(R.id.profileLabel);
            findTextView(R.id.profileLabel).setText(" " + StringUtils.truncate(state.getProfileLabel(), 14));
        } else {
            hideViews(R.id.profileLabel);
        }

        setupFavMenu(state.getOfferMenuType());
    }

    @Override
    public void showSaveSuccess() {
        getHostActivity().showToast("> " + getString(R.string.card_added));
    }

    @Override
    public void showCardContents(JSONArray cardContents) {
        if (cardAdapter == null)
            cardAdapter = new ContractCardAdapter(getHostActivity(), new JSONArray(), cardListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getHostActivity());
        findRecyclerView(R.id.recycler_view_card_content).setLayoutManager(layoutManager);
        findRecyclerView(R.id.recycler_view_card_content).setAdapter(cardAdapter);
        cardAdapter.setData(cardContents);
        cardAdapter.notifyDataSetChanged();
        setViewsVisibility(cardContents.length() == 0 ? View.VISIBLE : View.GONE, R.id.empty_list_message);
    }


    @Override
    public void showContractForSale(JSONObject contract, JSONObject selectedOffer, JSONObject selectedDetail, Integer page) {
        SpirtechApplication.startPaymentProcess(contract, selectedOffer, selectedDetail, page, PaymentProcessDialogActivity.class);
    }

    @Override
    public void showError(ErrorType errMsg) {
        String textMsg = "";
        switch (errMsg) {
            case LOGIN_NECESSARY:
                textMsg = getString(R.string.session_expiration);
                break;
            case GENERAL:
                textMsg = "";
                break;
            case MANDATORY_NAME_IN:
                textMsg = getString(R.string.must_enter_name);
                break;
            case FAVORITE_OF_SAME_NAME_EXISTS:
                textMsg = getString(R.string.bad_name_card);
                break;
            default:
                // Pas de message d'erreur
                return;
        }

        getHostActivity().showToast(textMsg);
    }

    /**
     * Cancel only dismisses the dialog; resultCallback is never called, so the presenter gets no
     * result when the user cancels.
     */
    private static void onCancelRenameClick(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * The dialog is dismissed before the callback runs, and the callback receives true together
     * with the current text of the name field.
     */
    private static void onConfirmEditClick(AlertDialog dialog, ResultCallback resultCallback,
                                           ViewHolder holder, View view) {
        dialog.dismiss();
        resultCallback.onResult(true, holder.getTextView(R.id.editFav_cardName).getText().toString());
    }

    private static void onCancelDeleteClick(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Reads the same name field as the edit case, although the delete dialog hides it. The
     * reported text is therefore whatever that hidden field holds.
     */
    private static void onConfirmDeleteClick(AlertDialog dialog, ResultCallback resultCallback,
                                           ViewHolder holder, View view) {
        dialog.dismiss();
        resultCallback.onResult(true, holder.getTextView(R.id.editFav_cardName).getText().toString());
    }

    @Override
    public void showAddFavoriteDialog(CardState cardState, boolean isPaid, ResultCallback resultCallback) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_add_edit_fav_card, null);
        final AlertDialog dialog = new AlertDialog.Builder(getHostActivity())
                .setView(dialogView)
                .setCancelable(false)
                .create();
        // The transparent window background lets the layout's own background show in place of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ViewHolder holder = new ViewHolder(dialogView, null);
        if (cardState.hasCardName()) {
            // Le renommage
            holder.getTextView(R.id.dialog_add_edit_card_title).setText(getString(R.string.editfav_rename_title));
            holder.getTextView(R.id.dialog_add_edit_card_introduction).setText(getString(R.string.editfav_rename));
            holder.getEditText(R.id.editFav_cardName).setText(cardState.getCardName());
            holder.show(R.id.card_name_layout);
            holder.getTextView(R.id.card_name).setText(cardState.getCardName());
            holder.getButton(R.id.positive_dialog_btn).setText(getString(R.string.editing_card_name_button));
        } else {
            holder.getTextView(R.id.dialog_add_edit_card_title).setText(getString(R.string.editfav_add));
            holder.getTextView(R.id.dialog_add_edit_card_introduction).setText(getString(R.string.editfav_add_prompt));
            holder.getButton(R.id.positive_dialog_btn).setText(getString(R.string.adding_card_name_button));
            holder.hide(R.id.card_name_layout);
        }
        holder.getTextView(R.id.serialNumber).setText(cardState.getSerialNumber());
        if (cardState.isPersonalized()) {
            holder.getImageView(R.id.cardIcon).setImageResource(R.drawable.img_carte_perso_verso);
            holder.getTextView(R.id.cardType).setText(getString(R.string.personnalized_card));
        } else {
            holder.getImageView(R.id.cardIcon).setImageResource(R.drawable.img_carte_non_perso);
            holder.getTextView(R.id.cardType).setText(getString(R.string.anonymous_card));

        }
        if (cardState.getProfileLabel() != null && !cardState.getProfileLabel().isEmpty())
            holder.getTextView(R.id.profileLabel).setText(" " + StringUtils.truncate(cardState.getProfileLabel(), 14));
        // Three-dots and profile info controls belong to the card header reused inside this
        // layout, so they are hidden in the dialog.
        holder.hide(R.id.threeDots, R.id.profileMoreInfo);
        holder.setOnClickListeners(R.id.negative_dialog_btn, R.id.positive_dialog_btn);
        // These two listeners are set after setOnClickListeners and are the ones wired to the
        // dialog's dismiss and result handling.
        holder.findView(R.id.negative_dialog_btn).setOnClickListener(v -> onCancelRenameClick(dialog, v));
        holder.findView(R.id.positive_dialog_btn).setOnClickListener(v -> onConfirmEditClick(dialog, resultCallback, holder, v));
        dialog.show();
    }

    @Override
    public void showDeleteFavoriteDialog(CardState cardState, ResultCallback resultCallback) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_add_edit_fav_card, null);
        final AlertDialog dialog = new AlertDialog.Builder(getHostActivity())
                .setView(dialogView)
                .setCancelable(false)
                .create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ViewHolder holder = new ViewHolder(dialogView, null);
        if (cardState.hasCardName()) {
            holder.show(R.id.card_name_layout);
            holder.getTextView(R.id.card_name).setText(cardState.getCardName());
        }

        holder.getTextView(R.id.dialog_add_edit_card_title).setText(getString(R.string.deleting_card_name_button));
        holder.getButton(R.id.positive_dialog_btn).setText(getString(R.string.deleting_card_name_button));
        holder.getTextView(R.id.dialog_add_edit_card_introduction).setText(getString(R.string.editfav_delete));
        holder.getTextView(R.id.serialNumber).setText(cardState.getSerialNumber());
        if (cardState.isPersonalized()) {
            holder.getImageView(R.id.cardIcon).setImageResource(R.drawable.img_carte_perso_verso);
            holder.getTextView(R.id.cardType).setText(getString(R.string.personnalized_card));
        } else {
            holder.getImageView(R.id.cardIcon).setImageResource(R.drawable.img_carte_non_perso);
            holder.getTextView(R.id.cardType).setText(getString(R.string.anonymous_card));

        }
        if (cardState.getProfileLabel() != null && !cardState.getProfileLabel().isEmpty())
            holder.getTextView(R.id.profileLabel).setText(" " + StringUtils.truncate(cardState.getProfileLabel(), 14));
        holder.hide(R.id.threeDots, R.id.profileMoreInfo, R.id.editFav_cardName);
        holder.setOnClickListeners(R.id.negative_dialog_btn, R.id.positive_dialog_btn);
        holder.findView(R.id.negative_dialog_btn).setOnClickListener(v -> onCancelDeleteClick(dialog, v));
        holder.findView(R.id.positive_dialog_btn).setOnClickListener(v -> onConfirmDeleteClick(dialog, resultCallback, holder, v));
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_card_content_and_contract_refactored;
    }


    @Override
    protected HistoryItemPresenter createPresenter() {
        try {
            return getParentPresenter().getCardContentsPresenter();
        } catch (Exception exception) {
            AppLogger.getInstance().logError("createPresenter", getClass(), exception);
            return null;
        }
    }

    @Override
    public void showErrorState(ErrorReason errorReason, String serverMessage) {
        MainActivity host = getHostActivity();
        switch (errorReason) {
            case OTHER_REASON:
                host.showHeaderInfo(getString(R.string.error_serv_in_reading), -1L);
                break;
            case NO_INTERNET:
                host.showHeaderInfo(getString(R.string.bad_connection_at_card_reading), -1L);
                break;
            case MESSAGE:
                host.showHeaderInfo(serverMessage, -1L);
                break;
            case NOT_LOGGED:
                host.showHeaderInfoWithListener(getString(R.string.card_connection_problem_not_logged), -1L, v ->
                        this.onLoginClick(v));
                break;
            case NULL:
                host.hideHeaderInfo();
                break;
        }
    }

    @Override
    public void showLoginPrompt(BooleanCallback userChoseLogin) {
        getHostActivity().showCustomDialogWithCheckbox(R.drawable.round_info,
                getString(R.string.dialog_title_information),
                getString(R.string.vlilledialog_text_1),
                getString(R.string.vlilledialog_text_2),
                getString(R.string.ok),
                "",
                userChoseLogin::onResult);
    }

    @Override
    public void showIncompleteWarning() {
        // Shows a fixed information dialog through the host activity; all its texts come from
        // resources or literals, and nothing is reported back to the presenter.
        getHostActivity().showCustomDialog(R.drawable.round_info, "", getString(R.string.card_incompatible_load_1), getString(R.string.replace_card),
                getString(R.string.ok), getString(R.string.transpole_agencies), "",
                "goToCGU");
    }

    @Override
    public void showContractOffers(List<ContractItem> available, JSONArray toSell) {

        if (available == null) {
            hideViews(R.id.add_contract_button, R.id.angledown, R.id.promptBuy);
        } else {
            showViews(R.id.add_contract_button, R.id.angledown, R.id.promptBuy);
            setViewsVisibility(available.size() == 0 ? View.VISIBLE : View.GONE, R.id.noAvailableContracts);
            // This overrides the showViews call just above for the arrow and prompt when the list
            // is empty.
            setViewsVisibility(available.size() == 0 ? View.GONE : View.VISIBLE, R.id.angledown, R.id.promptBuy);
            showViews(R.id.add_contract_button);


            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
            ((LinearLayoutManager) layoutManager).setAutoMeasureEnabled(true);
            // contractAdapter comes from initViews; it is attached again with a new layout manager
            // on each call, and only its data changes.
            findRecyclerView(R.id.recycler_view_contract).setAdapter(contractAdapter);
            findRecyclerView(R.id.recycler_view_contract).setLayoutManager(layoutManager);
            findRecyclerView(R.id.recycler_view_contract).setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());

            contractAdapter.setData(available);
            contractAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showProfileDetails(List<HolderProfile> profiles) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_profile_details, null);
        ListView listProfile = (ListView) v.findViewById(R.id.ProfileListView);
        TextView profileDetails = v.findViewById(R.id.anonymousCard);
        profileDetails.setVisibility(profiles.size() == 0 ? View.VISIBLE : View.GONE);
        listProfile.setAdapter(new ProfileListAdapter(SpirtechApplication.getAppContext(), profiles));

        Dialog control = new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                .setView(v).setCancelable(true).create();

        Window window = control.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        control.show();
    }

    @Override
    public void showContractDetails(FavoriteItem offerCharacteristic) {
        // Name and description are passed to the details dialog, and the icon is looked up from
        // the product name through ProductIcons.
        String[] nameDescription = {offerCharacteristic.getName(), offerCharacteristic.getDescription()};

        FragmentManager tran = getHostActivity().getSupportFragmentManager();
        ContractDetailsDialog f = new ContractDetailsDialog().withDetails(nameDescription[0], nameDescription[1],
                ProductIcons.getProductIcon(offerCharacteristic.getName())
        );
        f.show(tran, "DIALOG_CONTRACT_DETAILS");
    }

    @Override
    public void initViews() {
        super.initViews();
        contractAdapter = createContractAdapter();
        setClickListeners(R.id.threeDots, R.id.profileMoreInfo, R.id.add_contract_button, R.id.open_contract_list_btn, R.id.angledown);
    }

    @Override
    public void onViewClicked(int id) {
        if (id == R.id.threeDots) {
            popupMenu.show();
        } else if (id == R.id.profileMoreInfo) {
            getPresenter().onProfilesClicked();
        } else if (id == R.id.add_contract_button ||
                id == R.id.open_contract_list_btn ||
                id == R.id.angledown) {
            getPresenter().onAddContractClicked();
        }
    }

    @Override
    public void finish() {

    }

}
