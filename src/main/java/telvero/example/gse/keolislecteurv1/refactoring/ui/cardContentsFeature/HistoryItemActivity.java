/*
 * Renders a read-only snapshot of a transit card opened from the history list and passes user
 * gestures on to HistoryItemPresenter. createPresenter rebuilds the card profile from the JSON and
 * timestamp in the launching intent, then configures the presenter as read-only. The presenter's
 * refresh calls back showCardState, showCardContents, showFromHistoryHeader and showContentsState
 * to fill the layout, and onResume triggers another refresh. Dialog, sale, offer, login and
 * error-state view methods are left empty here, while row clicks, toolbar buttons and popup
 * entries go to presenter methods.
 */
package telvero.example.gse.keolislecteurv1.refactoring.ui.cardContentsFeature;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import b7.HolderProfile;
import profiles.ProfileListAdapter;

import adapter.JsonArrayAdapter;

import app.nfc.AppLogger;

import util.StringUtils;

import java.util.List;

import telvero.example.gse.keolislecteurv1.ProductIcons;
import telvero.example.gse.keolislecteurv1.R;
import telvero.example.gse.keolislecteurv1.spirtechStarterPack.SpirtechApplication;

import app.core.AppModule;
import app.core.Preferences;
import app.core.Profile;
import app.core.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import components.AppComponents;

import navigation.PresenterFactory;

import app.ui.BaseDialogActivity;

/**
 * Android adapter for HistoryItemView.
 * Handles UI rendering only — all business logic is delegated to HistoryItemPresenter.
 */
public class HistoryItemActivity extends BaseDialogActivity<HistoryItemPresenter> implements HistoryItemView
{
    /**
     * Row listener for the contents list. The in-use and reload buttons both call
     * onSortedContractClicked with the row position, which the presenter ignores while read-only.
     * A tap on the row itself opens contract details through onFavoriteItemClicked.
     */
    private ContractCardAdapter.ContractCardListener cardContentsListener = new ContractCardAdapter.ContractCardListener()
    {
        @Override
        public void onInUseClicked(JSONObject card, int position)
        {
            getPresenter().onSortedContractClicked(position);
        }

        @Override
        public void onReloadClicked(JSONObject card, int position)
        {
            getPresenter().onSortedContractClicked(position);
        }

        @Override
        public void onCardClicked(JSONObject card, int position)
        {
            getPresenter().onFavoriteItemClicked(position);
        }
    };

    private PopupMenu popupMenu;
    /**
     * Kept as a field so that each popup rebuilt by showPopupMenu reuses the same listener.
     */
    private PopupMenu.OnMenuItemClickListener menuItemListener = item -> onPopupItemSelected(item);
    /**
     * Created by showCardContents on its first call and reused afterwards, so later refreshes only
     * replace the data.
     */
    private JsonArrayAdapter contentsAdapter = null;

    /**
     * Maps an entry from either menu resource to the matching presenter action; unknown ids do
     * nothing. Returning false reports the click as not consumed.
     */
    private boolean onPopupItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.edit_fav_edit_fav)
        {
            getPresenter().onEditFavoriteClicked();
        }
        else if (item.getItemId() == R.id.edit_fav_delete_fav)
        {
            getPresenter().onDeleteFavoriteClicked();
        }
        else if (item.getItemId() == R.id.add_fav_add_fav)
        {
            getPresenter().onAddFavoriteClicked();
        }
        return false;
    }

    private void onNavigationClick(View v)
    {
        onBackPressed();
    }

    /**
     * Rebuilds the popup on each card-state update, anchored to the add-favourite button.
     * OFFER_EDIT loads the edit/delete menu and OFFER_ADD loads the add menu, while NONE leaves
     * the popup field as it was. The menu is only built here and is shown later, when the
     * three-dots view is clicked.
     */
    private void showPopupMenu(CardState.OfferMenuType menuType)
    {
        if (menuType == CardState.OfferMenuType.NONE) return;

        popupMenu = new PopupMenu(this, findView(R.id.add_fav_card_btn));
        int menuResource;
        if (menuType == CardState.OfferMenuType.OFFER_EDIT)
        {
            menuResource = R.menu.pp_menu_edit_fav;
        }
        else
        {
            menuResource = R.menu.pp_menu_add_fav;
        }
        popupMenu.getMenuInflater().inflate(menuResource, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(menuItemListener);
    }

    // ========== HistoryItemView Implementation ==========

    @Override
    public void showCardState(CardState state)
    {
        // Called by the presenter on refresh and after a favourite is saved or deleted. Each call
        // sets the content or visibility of all the card header views from the state alone.
        findTextView(R.id.serialNumber).setText(state.getSerialNumber());

        setViewsVisibility(state.hasMoreInfo() ? View.VISIBLE : View.GONE, R.id.profileMoreInfo);

        if (state.isPersonalized())
        {
            findImageView(R.id.cardIcon).setImageResource(R.drawable.img_carte_perso_verso);
            findTextView(R.id.cardType).setText(getString(R.string.personnalized_card));
        }
        else
        {
            findImageView(R.id.cardIcon).setImageResource(R.drawable.img_carte_non_perso);
            findTextView(R.id.cardType).setText(getString(R.string.anonymous_card));
        }

        if (state.hasCardName())
        {
            showViews(R.id.card_name_layout);
            findTextView(R.id.card_name).setText(state.getCardName());
        }
        else
        {
            hideViews(R.id.card_name_layout);
        }

        setViewsVisibility(state.isEditable() ? View.VISIBLE : View.GONE, R.id.threeDots);

        if (state.getProfileLabel() != null && !state.getProfileLabel().isEmpty())
        {
            showViews(R.id.profileLabel);
            // The label is limited by StringUtils.truncate to 14 characters and prefixed with a
            // space.
            findTextView(R.id.profileLabel).setText(" " + StringUtils.truncate(state.getProfileLabel(), 14));
        }
        else
        {
            hideViews(R.id.profileLabel);
        }

        // Runs last so the popup menu follows the same state's offer menu type.
        showPopupMenu(state.getOfferMenuType());
    }

    @Override
    public void showCardContents(JSONArray cardContents)
    {
        if (contentsAdapter == null)
        {
            contentsAdapter = new ContractCardAdapter(this, new JSONArray(), cardContentsListener);
        }

        // A new layout manager and the same adapter are set on each call. setData then replaces
        // the rows, and notifyDataSetChanged redraws the whole list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        findRecyclerView(R.id.recycler_view_card_content).setLayoutManager(layoutManager);
        findRecyclerView(R.id.recycler_view_card_content).setAdapter(contentsAdapter);
        contentsAdapter.setData(cardContents);
        contentsAdapter.notifyDataSetChanged();
    }

    @Override
    public void showContentsState(ContentsState state)
    {
        // Switches between the card contents panel and the sale panel. NULL matches neither case
        // and leaves visibility unchanged.
        switch (state)
        {
            case SHOW_CARD_CONTENTS:
                hideViews(R.id.card_content_sale_contract);
                showViews(R.id.card_content_layout);
                break;

            case SHOW_FARE_OFFER:
                showViews(R.id.card_content_sale_contract);
                hideViews(R.id.card_content_layout);
                break;
        }
    }

    @Override
    public void showErrorState(ErrorReason reason, String errorMessage)
    {
        // Error state not shown for history items
    }

    @Override
    public void showContractForSale(JSONObject availableContract, JSONObject cardContents, JSONObject additionalInfo, Integer index)
    {
        // Contracts for sale not shown for history items
    }

    @Override
    public void showIncompleteWarning()
    {
        // Incomplete card warning not shown for history items
    }

    @Override
    public String getScreenName()
    {
        // A fixed literal rather than a string resource, so it does not change with the locale.
        return "Historique";
    }

    @Override
    public void showContractOffers(List<ContractItem> offers, JSONArray contracts)
    {
        // History items don't display contract offers
    }

    @Override
    public void showFromHistoryHeader(boolean show, String dateReference)
    {
        // Hidden whenever show is false. The title text is only rewritten when a date is given, so
        // a null date keeps the previous text.
        setViewsVisibility(show ? View.VISIBLE : View.GONE, R.id.fromHistoryHeader);

        if (show && dateReference != null)
        {
            String template = getString(R.string.from_history_header_template);
            // The resource template holds a *date* placeholder that is replaced by the formatted
            // date, and the result is parsed as HTML so markup in the template is styled.
            Spanned formattedHtml = Html.fromHtml(template.replace("*date*", dateReference));
            findTextView(R.id.fromHistoryHeaderTitle).setText(formattedHtml);
        }
    }

    @Override
    public void showProfileDetails(List<HolderProfile> profiles)
    {
        // Inflated without a parent because the AlertDialog attaches it as its content view.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_profile_details, null);
        ListView lv = (ListView) dialogView.findViewById(R.id.ProfileListView);

        TextView anonymousCard = (TextView) dialogView.findViewById(R.id.anonymousCard);
        // An empty profile list shows the anonymous-card message instead of rows.
        anonymousCard.setVisibility(profiles.size() == 0 ? View.VISIBLE : View.GONE);

        lv.setAdapter(new ProfileListAdapter(SpirtechApplication.getAppContext(), profiles));

        Dialog d = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(true)
                .create();
        // A transparent window background lets the inflated layout supply the dialog's visible
        // shape.
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.show();
    }

    @Override
    public void showSaveSuccess()
    {
        // Save confirmation not shown for history items
    }

    @Override
    public void showAddFavoriteDialog(CardState state, boolean isEdit, ResultCallback callback)
    {
        // History items don't support add-favorite dialogs
    }

    @Override
    public void showDeleteFavoriteDialog(CardState state, ResultCallback callback)
    {
        // History items don't support delete-favorite dialogs
    }

    @Override
    public void showContractDetails(FavoriteItem favorite)
    {
        // Name and description come from the mapped favourite item. The name also selects the icon
        // through ProductIcons, and the tag lets the fragment manager find the dialog.
        String favoriteName = favorite.getName();
        String favoriteDescription = favorite.getDescription();
        FragmentManager fm = getSupportFragmentManager();
        new ContractDetailsDialog()
                .withDetails(
                        favoriteName,
                        favoriteDescription,
                        ProductIcons.getProductIcon(favoriteName)
                )
                .show(fm, "DIALOG_CONTRACT_DETAILS");
    }

    @Override
    public void showError(HistoryItemView.ErrorType errorType)
    {
        // Only MANDATORY_NAME_IN produces a toast. The other error types, including
        // LOGIN_NECESSARY, display nothing on this screen.
        switch (errorType)
        {
            case MANDATORY_NAME_IN:
                showToast(getString(R.string.must_enter_name));
                break;
        }
    }

    @Override
    public void showLoginPrompt(BooleanCallback callback)
    {
        // History items don't support login prompts
    }

    // ========== Activity Lifecycle ==========

    @Override
    protected HistoryItemPresenter createPresenter()
    {
        HistoryItemPresenter presenter = PresenterFactory.getCardContentsPresenter();
        AppModule module = AppComponents.getInstance().getModule();

        try
        {
            // The cardContents extra is parsed as JSON and wrapped under a cardContents key. The
            // dumpTimestamp extra becomes the profile's time offset.
            JSONObject object = new JSONObject(getExtraStringOr("cardContents", ""));
            JSONObject loadProfile = new JSONObject();
            loadProfile.put("cardContents", object);
            long dumpTime = getLongExtra2("dumpTimestamp");

            Preferences upgradePreferences = module.getMainScreenProvider().getMainScreen().getPreferences();
            Profile cardData = module.getPassFactory().createSimple(loadProfile, upgradePreferences);
            cardData.setTimeOffset(dumpTime);

            Response contractsData = module.getResponseFactory().create();

            // Read-only mode makes the presenter ignore favourite, add-contract and sale actions,
            // and show the history header with the card's creation date instead.
            HistoryItemPresenter.PresenterBuilder builder = new HistoryItemPresenter.PresenterBuilder()
                    .setReadOnly(true)
                    .setCardInfo(cardData)
                    .setContractsData(contractsData);

            presenter.setParams(builder);
            presenter.refresh();
        }
        catch (Exception e)
        {
            // On any failure the error is logged and the presenter is returned without its
            // parameters set.
            AppLogger.getInstance().logError("createPresenter", getClass(), e);
        }

        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_item);
        setTitle(R.string.history_activity_name);

        findToolbar(R.id.toolbar).setTitleTextColor(
                getResources().getColor(R.color.TitleToolbarColor));
        setSupportActionBar(findToolbar(R.id.toolbar));
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The up arrow is enabled only when an action bar exists. Its clicks go to
        // onNavigationClick, which behaves like the back key.
        findToolbar(R.id.toolbar).setNavigationOnClickListener(v -> onNavigationClick(v));
        // Clicks on the three-dots, more-info and add-contract views all arrive in onViewClicked.
        setClickListeners(R.id.threeDots, R.id.profileMoreInfo, R.id.add_contract_button);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Each resume redraws the screen from the presenter's stored state, keeping the panel that
        // was last chosen.
        getPresenter().refresh();
    }

    @Override
    public void onViewClicked(int itemId)
    {
        if (itemId == R.id.threeDots)
        {
            // Shows the popup last built by showPopupMenu from the card state.
            popupMenu.show();
        }
        else if (itemId == R.id.profileMoreInfo)
        {
            getPresenter().onProfilesClicked();
        }
        else if (itemId == R.id.add_contract_button)
        {
            getPresenter().onAddContractClicked();
        }
    }
}
