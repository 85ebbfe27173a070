/*
 * Hosts the home screen: three fragments for card reading, card contents and the account bottom
 * sheet, with HomePresenter deciding what is in view. User taps, back presses, NFC card approaches
 * and rating answers go to the presenter or its callbacks. The presenter calls back through
 * HomeView methods such as showSubFeature, showNfcError and askForRatings. showSubFeature swaps
 * the two main placeholders with grow and shrink animations and drives the bottom sheet. The
 * sheet's state callback in turn shows or hides the main placeholder and the close button.
 */
package telvero.example.gse.keolislecteurv1.refactoring.ui.homeFeature;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import app.ui.BaseNavDrawerActivity;
import app.nfc.CardContext;
import consent.ConsentProvider;
import navigation.NavigationHelper;
import navigation.PresenterFactory;
import app.mvp.NfcView;
import util.PreferenceStore;
import app.readcard.ReadCardFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import telvero.example.gse.keolislecteurv1.R;
import telvero.example.gse.keolislecteurv1.refactoring.ui.accountFeature.AccountFragment;
import telvero.example.gse.keolislecteurv1.refactoring.ui.cardContentsFeature.CardContentsFragment;

public class MainActivity extends BaseNavDrawerActivity<HomePresenter> implements HomeView {

    /**
     * Those 3 fragments are added programmatically to the layout
     */
    public ReadCardFragment invitationFragment;
    public CardContentsFragment cardContentFragment;
    public AccountFragment accountFragment;
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Updated by showSubFeature each time a sub-feature is brought into view.
     */
    public SubFeature spotlightState = SubFeature.READ_INVITE_SUBFEATURE_IN_SPOTLIGHT; //By default READ and INVITE subFeature is in spotlight

    /**
     * Function used in {@link #onCreate(Bundle)} method to create the different fragments of the page
     * */
    private void setupFragments(){
        /*Creating the fragments*/
        invitationFragment = new ReadCardFragment();
        cardContentFragment = new CardContentsFragment();
        accountFragment = new AccountFragment();

        /*Adding the fragments in their place holders*/
        FragmentTransaction transition = getSupportFragmentManager().beginTransaction();
        // Each fragment goes in through its own transaction. commit schedules the change rather
        // than applying it at once, so the fragments are not attached yet when this method
        // returns.
        transition.replace(R.id.invitation_read_card_place_holder, invitationFragment);
        transition.commit();
        transition = getSupportFragmentManager().beginTransaction();
        transition.replace(R.id.card_content_and_contract_place_holder, cardContentFragment);
        transition.commit();
        transition = getSupportFragmentManager().beginTransaction();
        transition.replace(R.id.account_bottom_sheet_place_holder, accountFragment);
        transition.commit();

        // Loaded once and reused each time the sheet reaches STATE_HIDDEN.
        final Animation growAnimation = AnimationUtils.loadAnimation(this, R.anim.simple_grow);

        View bottomSheet = this.findCoordinatorLayout(R.id.main_content).findViewById(R.id.account_bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Hideable must be set before STATE_HIDDEN is requested, because the behavior accepts the
        // hidden state only for a hideable sheet; the sheet therefore starts out of sight.
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View view, float v) {

            }

            @Override
            public void onStateChanged(View view, int i) {
                // Keeps the main placeholder and close button in step with the sheet. While
                // dragging, both are hidden, and while settling, only the button is. Once
                // expanded, the button shows and the header and placeholder hide; once hidden, the
                // placeholder grows back in. Other states, such as collapsed, change nothing.
                switch (i) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        MainActivity.this.hideViews(R.id.close_bottom_sheet_button, R.id.fragment_parent_place_holder);
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        MainActivity.this.hideViews(R.id.close_bottom_sheet_button);
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        MainActivity.this.showViews(R.id.close_bottom_sheet_button);
                        MainActivity.this.hideViews(R.id.headerInfo, R.id.fragment_parent_place_holder);
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        MainActivity.this.hideViews(R.id.close_bottom_sheet_button);
                        MainActivity.this.showViews(R.id.fragment_parent_place_holder);
                        MainActivity.this.findView(R.id.fragment_parent_place_holder).startAnimation(growAnimation);
                        break;
                }
            }

        });
    }

    @Override
    protected HomePresenter createPresenter() {
        return PresenterFactory.getHomePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(telvero.example.gse.keolislecteurv1.R.layout.activity_home);
        // These lookups need the content view, so they run after setContentView. setupFragments
        // likewise needs the placeholders and the bottom sheet from that layout.
        showViews(R.id.fragment_parent_place_holder);
        hideViews(R.id.close_bottom_sheet_button);
        setClickListeners(R.id.BSbutton, R.id.close_bottom_sheet_button);

        setupFragments();

        setTitle(R.string.home_activity_name);
    }

    @Override
    public void onResume() {
        super.onResume();
        setClickListeners(R.id.BSbutton, R.id.close_bottom_sheet_button);
    }

    @Override
    public NfcView.NfcState getNfcState() {
        // Maps the base activity's numeric status: -2 to NOT_AVAILABLE, -1 to INACTIVE, -3 to
        // DISABLED_IN_THIS_PAGE, and every other value, such as 0, to ACTIVE.
        NfcView.NfcState nfcStatus = NfcView.NfcState.ACTIVE;

        int underLying = getNfcStatus();

        if(underLying == -2)
            nfcStatus = NfcView.NfcState.NOT_AVAILABLE;
        else if (underLying == -1)
            nfcStatus = NfcView.NfcState.INACTIVE;
        else if(underLying == -3)
            nfcStatus = NfcView.NfcState.DISABLED_IN_THIS_PAGE;

        return nfcStatus;
    }

    @Override
    public void handleCard(CardContext cardContext) {
        // The card is not read here; its context goes straight to the presenter.
        getPresenter().onCardApproach(cardContext);
    }

    @Override
    public void showNfcError(NfcView.NfcError error) {
        // Only three errors are shown: a lost card as an error message, inactive NFC as a dialog
        // with a settings button and an OK button, and missing NFC as a toast. Any other error is
        // ignored.
        switch (error){
            case CARD_LOST:
            {showError(getString(R.string.read_error_tagwaslost));}
            break;
            case NFC_INACTIVE:
            {
                showCustomDialog
                        (
                                R.mipmap.ic_transpole_nfc_disabled_iconblack_48dp,
                                getString(R.string.dialog_title_nfc_disabled),
                                getString(R.string.nfc_disabled_text_1),
                                getString(R.string.nfc_disabled_text_2),
                                getString(R.string.setting),
                                getString(R.string.ok),
                                "goToNFCSetting",
                                ""
                        );
            }
            break;
            case NFC_NOT_AVAILABLE:
            {showToast(getString(R.string.error_nfc_not_available), R.mipmap.ic_transpole_nfc_disabled_iconblack_48dp);}
            break;
            default:
                break;
        }
    }

    @Override
    public void setReadCallback(ReadCallback readCallback) {
        // The callback's onCardRead becomes the consent provider's listener before this activity
        // is attached to the shared provider instance.
        ConsentProvider.getInstance().setListener(readCallback::onCardRead);
        ConsentProvider.getInstance().attach(MainActivity.this);
    }

    /**
     * Reuses the generic custom dialog layout and sets it up for rating. Only the positive and
     * negative buttons and the no_remind_me_btn checkbox are visible, while the third text and the
     * neutral button are hidden. Each answer goes through callback.onResult, whose second argument
     * carries the checkbox state, or true for rate now.
     */
    public void showRateDialog(final ResultCallback callback) {

        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent, because the AlertDialog builder attaches it as the dialog's
        // view.
        View convertView = (View) inflater.inflate(R.layout.custom_dialog_layout_rate_app, null);

        TextView header = (TextView) convertView.findViewById(R.id.custom_dialog_title);
        TextView dialogue1 = (TextView) convertView.findViewById(R.id.custom_dialog_text_content_1);
        TextView dialogue2 = (TextView) convertView.findViewById(R.id.custom_dialog_text_content_2);
        TextView dialogue3 = (TextView) convertView.findViewById(R.id.custom_dialog_text_content_3);
        final CheckBox cb = (CheckBox) convertView.findViewById(R.id.no_remind_me_btn);
        ImageView preview = (ImageView) convertView.findViewById(R.id.custom_dialog_icon);
        Button b1 = (Button) convertView.findViewById(R.id.positive_custom_dialog_btn);
        Button b2 = (Button) convertView.findViewById(R.id.negative_custom_dialog_btn);
        Button b3 = (Button) convertView.findViewById(R.id.neutral_custom_dialog_btn);

        header.setText(R.string.rate_it_title);
        dialogue1.setText(R.string.rate_it_body);
        dialogue2.setText("");
        dialogue3.setVisibility(View.GONE);
        dialogue3.setText("");
        preview.setImageResource(R.drawable.ic_grade_black_24dp);
        b1.setVisibility(View.VISIBLE);
        b1.setText(R.string.rate_it_ok);
        b2.setVisibility(View.VISIBLE);
        b2.setText(R.string.rate_it_later);
        b3.setVisibility(View.GONE);
        b3.setText("");
        cb.setVisibility(View.VISIBLE);


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog alert = builder.setView(convertView).create();
        // A transparent window lets the layout's own shape show instead of the default dialog
        // frame.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();

        b1.setOnClickListener(v -> onRateNowClicked(callback, v));

        b2.setOnClickListener(v -> onRateLaterClicked(callback, cb, alert, v));

        b3.setOnClickListener(v -> onRateDismissClicked(callback, cb, alert, v));

    }

    /**
     * Reports a positive answer, then opens the store page for this app's package id through an
     * ACTION_VIEW intent.
     */
    private void onRateNowClicked(ResultCallback callback, View view){
        callback.onResult(true,true);
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+getPackageName()));
        startActivity(i);
    }

    private void onRateLaterClicked(ResultCallback callback, CheckBox cb,AlertDialog alert,View view){
        callback.onResult(false,cb.isChecked());
        // Writes 0 under a fixed preference key each time the user picks later.
        PreferenceStore.getInstance(getApplicationContext()).putInt("2d519b5e7423d5775eec335551ab6d2602a1bbd1",0);
        alert.dismiss();
    }

    /**
     * Reports the negative answer with the checkbox state and closes the dialog; unlike the later
     * choice, it writes no preference.
     */
    private static void onRateDismissClicked(final ResultCallback callback, CheckBox cb,AlertDialog alert,View view){
        callback.onResult(false,cb.isChecked());
        alert.dismiss();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity takes no default back action on its
        // own; any navigation is left to the presenter.
        getPresenter().onBackPressed();
    }

    @Override
    public void onViewClicked(int id) {

        // An id matching none of the three branches does nothing.
        if ( id == R.id.BSbutton ) {
            getPresenter().openAccount();
        }
        else if ( id == R.id.close_bottom_sheet_button ) {
            getPresenter().restoreSubFeature();
        }
        else if ( id == R.id.closeHeaderInfo ) {
            hideHeaderInfo();
        }
    }

    @Override
    public void askForRatings(ResultCallback callback){
        showRateDialog(callback);
    }

    @Override
    public void toggleHeaderInfo(boolean v) {
        // Showing reuses currentHeaderInfo and passes -1 as the second argument.
        if(v){showHeaderInfo(currentHeaderInfo, -1);}else{hideHeaderInfo();}
    }

    @Override
    public void showMessage(BackHandler message) {

        // A null message leaves the accountDown text unchanged. Otherwise handleBack decides
        // whether the name (true) or the code (false) is shown.
        if ( message != null ) {

            if ( message.handleBack() )
                findTextView(R.id.accountDown).setText(message.getName());
            else
                findTextView(R.id.accountDown).setText(message.getCode());

        }

    }

    @Override
    public void hideLoading() {
        hideWaiter();
    }

    @Override
    public void showLoading() {
        showWaiter("...", 12*1000L, true);
    }

    @Override
    public void goToAccount() {
        NavigationHelper.openAccount(this,getPresenter().hashCode());
    }

    @Override
    public String getScreenName() {return "Accueil";}

    /*Function to show the corresponding fragment and hide others on depending on current spotlight feature*/
    @Override
    public void showSubFeature(SubFeature subFeature) {
        spotlightState  = subFeature;
        hideHeaderInfo();
        // Each case animates only the placeholders whose visibility actually changes: it grows one
        // that is about to appear and shrinks one that is about to leave, then sets the final
        // visibility. The read and card-contents cases close the sheet if it is open, which runs
        // the STATE_HIDDEN callback and brings fragment_parent_place_holder back. The account case
        // expands the sheet, and the STATE_EXPANDED callback then hides that placeholder and the
        // header.
        switch (subFeature){
            case READ_INVITE_SUBFEATURE_IN_SPOTLIGHT:{
                if(getViewById(Integer.valueOf(R.id.invitation_read_card_place_holder)).getVisibility() != View.VISIBLE){
                    getViewById(R.id.invitation_read_card_place_holder).startAnimation(AnimationUtils.loadAnimation(this, R.anim.simple_grow));
                }
                if(getViewById(Integer.valueOf(R.id.card_content_and_contract_place_holder)).getVisibility() == View.VISIBLE){
                    getViewById(R.id.card_content_and_contract_place_holder).startAnimation(AnimationUtils.loadAnimation(this, R.anim.simple_shrink));
                }
                showViews(R.id.invitation_read_card_place_holder);
                hideViews(R.id.card_content_and_contract_place_holder);
                if(bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }

            }break;
            case CARD_CONTENTS_SUBFEATURE_IN_SPOTLIGHT:{
                // Only bringing the card contents into view vibrates.
                vibrateLong();
                if(getViewById(Integer.valueOf(R.id.invitation_read_card_place_holder)).getVisibility() == View.VISIBLE){
                    getViewById(R.id.invitation_read_card_place_holder).startAnimation(AnimationUtils.loadAnimation(this, R.anim.simple_shrink));
                }
                if(getViewById(Integer.valueOf(R.id.card_content_and_contract_place_holder)).getVisibility()  != View.VISIBLE){
                    getViewById(R.id.card_content_and_contract_place_holder).startAnimation(AnimationUtils.loadAnimation(this, R.anim.simple_grow));
                }
                showViews(R.id.card_content_and_contract_place_holder);
                hideViews(R.id.invitation_read_card_place_holder);
                if(bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            }break;
            case ACCOUNT_SUBFEATURE_IN_SPOTLIGHT:{
                if(getViewById(Integer.valueOf(R.id.invitation_read_card_place_holder)).getVisibility() == View.VISIBLE){
                    getViewById(R.id.invitation_read_card_place_holder).startAnimation(AnimationUtils.loadAnimation(this, R.anim.simple_shrink));
                }
                if(getViewById(Integer.valueOf(R.id.card_content_and_contract_place_holder)).getVisibility() == View.VISIBLE){
                    getViewById(R.id.card_content_and_contract_place_holder).startAnimation(AnimationUtils.loadAnimation(this, R.anim.simple_shrink));
                }
                hideViews(R.id.card_content_and_contract_place_holder,R.id.invitation_read_card_place_holder);
                // Expanded unconditionally, since the account fragment lives in the bottom sheet
                // placeholder.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }break;
        }
    }
}
