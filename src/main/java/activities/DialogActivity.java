/*
 * Base screen that adds dialog builders, typed view lookups and screen-view tracking on top of the
 * app's base activity. onStart stores the subclass's getScreenName result in screenName, and
 * onResume then reports it through sendScreenView, so tracking relies on start running before
 * resume. The custom, action and rate-app dialogs each inflate a layout and fill its text, icon
 * and button visibility. Each is then shown with a transparent window background, and its button
 * listeners dismiss it, open a web page or system settings, or write to the preference store.
 * Several empty hooks are left for subclasses to override.
 */
package activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;

import app.base.BaseActivity;

import app.nfc.AppLogger;

import util.PreferenceStore;

import tracking.TrackerConfig;

import session.UserSession;

import analytics.AnalyticsTracker;

import telvero.example.gse.keolislecteurv1.R;
import telvero.example.gse.keolislecteurv1.spirtechStarterPack.SpirtechApplication;
import telvero.example.gse.keolislecteurv1.views.CardPresentingPrompterView;

public abstract class DialogActivity extends BaseActivity {

    /**
     * Set in onStart from getScreenName. A null value skips tracking in onResume.
     */
    public String screenName;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These inherited state fields are reset on every creation of the screen.
        stateCode = 0;
        stateData = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because onStart runs before onResume, screenName already holds the subclass's name here.
        // A subclass that returns null sends no screen view.
        if (screenName != null) {
            sendScreenView(screenName);
        }
    }

    public CardPresentingPrompterView findPrompterView(Integer layoutID) {
        // Casts whatever findView returns, so a view of another type throws ClassCastException.
        return (CardPresentingPrompterView) findView(layoutID);
    }

    public NavigationView findNavigationView(Integer layoutID) {
        return (NavigationView) findView(layoutID);
    }

    public VideoView findVideoView(Integer layoutID) {
        return (VideoView) findView(layoutID);
    }



    public ViewPager2 findViewPager(Integer layoutID) {
        return (ViewPager2) findView(layoutID);
    }

    public void showMessageDialog(String title, String message) {
        // Both buttons have empty listeners. AlertDialog closes itself when one of its own buttons
        // is pressed, so either button simply dismisses it.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();

        dialog.show();
    }

    /**
     * Only the OK button runs the caller's listener. Cancel just closes the dialog.
     */
    public void showConfirmDialog(String title, String message, DialogInterface.OnClickListener onClickListener) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", onClickListener)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        dialog.show();
    }

    /* CUSTOM DIALOG */

    public void showCustomDialog(final int icon, String title, String text_1, String text2,
                                 int text3visibility, String text3, int positiveText_visibility,
                                 String positiveText, int negativeText_visibility, String negativeText,
                                 int neutralText_visibility, String neutralText, int noMoreCheckboxVisibility,
                                 final String PrefKey) {

        // Get the layout inflater
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null root because the AlertDialog hosts the view rather than a parent
        // layout.
        View dialogView = inflater.inflate(R.layout.custom_dialog_layout, null);

        TextView mtitle = dialogView.findViewById(R.id.custom_dialog_title);
        TextView mtext1 = dialogView.findViewById(R.id.custom_dialog_text_content_1);
        TextView mtext2 = dialogView.findViewById(R.id.custom_dialog_text_content_2);
        TextView mtext3 = dialogView.findViewById(R.id.custom_dialog_text_content_3);
        final CheckBox norememberCheckbox = dialogView.findViewById(R.id.no_remind_me_btn);
        final ImageView custom_dialog_icon = dialogView.findViewById(R.id.custom_dialog_icon);
        Button positiveCustomDialogBtn = dialogView.findViewById(R.id.positive_custom_dialog_btn);
        Button negativeCustomDialogBtn = dialogView.findViewById(R.id.negative_custom_dialog_btn);
        final Button neutralCustomDialogBtn = dialogView.findViewById(R.id.neutral_custom_dialog_btn);

        mtitle.setText(title);
        mtext1.setText(text_1);
        mtext2.setText(text2);
        // Visibility arguments take View constants such as View.VISIBLE or View.GONE. The text is
        // still set when the view is hidden.
        mtext3.setVisibility(text3visibility);
        mtext3.setText(text3);
        custom_dialog_icon.setImageResource(icon);

        positiveCustomDialogBtn.setVisibility(positiveText_visibility);
        positiveCustomDialogBtn.setText(positiveText);
        negativeCustomDialogBtn.setVisibility(negativeText_visibility);
        negativeCustomDialogBtn.setText(negativeText);
        neutralCustomDialogBtn.setVisibility(neutralText_visibility);
        neutralCustomDialogBtn.setText(neutralText);
        norememberCheckbox.setVisibility(noMoreCheckboxVisibility);
        norememberCheckbox.setVisibility(noMoreCheckboxVisibility);

        // Builder
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .create();

        // With a transparent window background, only the inflated layout's own background is drawn
        // instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // The listener is attached after show. It stores the inverse of the checkbox under the
        // caller's key, so ticking the box writes false under PrefKey.
        norememberCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PreferenceStore.getInstance(getApplicationContext()).putBoolean(PrefKey, !isChecked);
            }
        });

        // cancel Button
        positiveCustomDialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The negative button opens a web page through an ACTION_VIEW intent and leaves the dialog
        // open behind it.
        negativeCustomDialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // intent to contact page
                Intent intent = new Intent
                        (Intent.ACTION_VIEW, Uri.parse("https://www.network.example/cms/institutionnel/nos-coordonnees/"));
                startActivity(intent);
            }
        });

        // The neutral button only dismisses the dialog.
        neutralCustomDialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /* NFC Action Dialog*/
    public void showActionDialog(int icon, String title, String text1, String text2,
                                 String negativeState, String positiveState,
                                 final String goToStateNeg, final String backStateNeg) {
        // Get layout inflater
        LayoutInflater inflater = getLayoutInflater();
        // Reuses the custom dialog layout, but the third text line, the checkbox and the neutral
        // button keep their layout defaults.
        View dialogView = inflater.inflate(R.layout.custom_dialog_layout, null);

        ImageView nfcImage = dialogView.findViewById(R.id.custom_dialog_icon);
        TextView mtitle = dialogView.findViewById(R.id.custom_dialog_title);
        TextView mtext1 = dialogView.findViewById(R.id.custom_dialog_text_content_1);
        TextView mtext2 = dialogView.findViewById(R.id.custom_dialog_text_content_2);
        Button no_button = dialogView.findViewById(R.id.negative_custom_dialog_btn);
        Button yes_button = dialogView.findViewById(R.id.positive_custom_dialog_btn);


        nfcImage.setImageResource(icon);
        mtitle.setText(title);
        mtext1.setText(text1);
        mtext2.setText(text2);
        // yes_button, found by the positive id, gets negativeState and its click is steered by
        // goToStateNeg. no_button gets positiveState and is steered by backStateNeg.
        yes_button.setText(negativeState);
        no_button.setText(positiveState);

        // Builder
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .create();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // Positive Button
        yes_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact string "goToNFCSetting" opens the system NFC settings, in a new
                // task, without dismissing the dialog. Any other value dismisses it, and a null
                // value throws NullPointerException here.
                if (goToStateNeg.equals("goToNFCSetting")) {
                    Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    goToStateNeg.equals("");
                    dialog.dismiss();
                }
            }
        });

        // Negative Button
        no_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact string "goToCGU" opens the web page. Any other value dismisses
                // the dialog, and a null value throws NullPointerException.
                if (backStateNeg.equals("goToCGU")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.network.example/cms/institutionnel/nos-coordonnees/"));
                    startActivity(intent);

                } else {
                    backStateNeg.equals("");
                    dialog.dismiss();
                }
            }
        });
    }

    public void showRateAppDialog() {
        // The dialog is shown only while the stored flag under this key is false or absent. The OK
        // button and a ticked checkbox set it to true, which skips the dialog on later calls.
        if (!PreferenceStore.getInstance(getApplicationContext()).getBoolean("66e25db6c2389d8ff9e268da4fb162f1cb9fbb80", false)) {
            // Get the layout inflater
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.custom_dialog_layout_rate_app, null);

            TextView mtitle = dialogView.findViewById(R.id.custom_dialog_title);
            TextView mtext1 = dialogView.findViewById(R.id.custom_dialog_text_content_1);
            TextView mtext2 = dialogView.findViewById(R.id.custom_dialog_text_content_2);
            TextView mtext3 = dialogView.findViewById(R.id.custom_dialog_text_content_3);
            final CheckBox norememberCheckbox = dialogView.findViewById(R.id.no_remind_me_btn);
            final ImageView custom_dialog_icon = dialogView.findViewById(R.id.custom_dialog_icon);
            Button positiveCustomDialogBtn = dialogView.findViewById(R.id.positive_custom_dialog_btn);
            Button negativeCustomDialogBtn = dialogView.findViewById(R.id.negative_custom_dialog_btn);
            final Button neutralCustomDialogBtn = dialogView.findViewById(R.id.neutral_custom_dialog_btn);

            mtitle.setText(R.string.rate_it_title);
            mtext1.setText(R.string.rate_it_body);
            mtext2.setText("");
            mtext3.setVisibility(View.GONE);
            mtext3.setText("");
            custom_dialog_icon.setImageResource(R.drawable.ic_grade_black_24dp);

            positiveCustomDialogBtn.setVisibility(View.VISIBLE);
            positiveCustomDialogBtn.setText(R.string.rate_it_ok);
            negativeCustomDialogBtn.setVisibility(View.VISIBLE);
            negativeCustomDialogBtn.setText(R.string.rate_it_later);
            neutralCustomDialogBtn.setVisibility(View.GONE);
            neutralCustomDialogBtn.setText("");

            norememberCheckbox.setVisibility(View.VISIBLE);

            // Builder
            final AlertDialog dialog = new AlertDialog.Builder(this)
                    .setView(dialogView)
                    .create();

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

            norememberCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Unlike showCustomDialog, the checkbox value is stored as it is, so ticking
                    // stops future prompts and unticking allows them again.
                    PreferenceStore.getInstance(getApplicationContext()).putBoolean("66e25db6c2389d8ff9e268da4fb162f1cb9fbb80", isChecked);
                }
            });

            // Ok Button
            positiveCustomDialogBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // make sure the dialog will not appear again
                    PreferenceStore.getInstance(getApplicationContext()).putBoolean("66e25db6c2389d8ff9e268da4fb162f1cb9fbb80", true);

                    // The flag is written before the store page opens, so the prompt stays gone
                    // even if the user never rates. The dialog stays open behind the store page.
                    final String appPackageName = getPackageName();
                    // The store listing address is built from the app's own package name.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
                    startActivity(intent);
            }
            });

            // Later Button: resets the counter
            negativeCustomDialogBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Later writes zero to a separate integer key and closes the dialog. It leaves
                    // the never-again flag untouched, so the prompt can return.
                    PreferenceStore.getInstance(getApplicationContext()).putInt("2d519b5e7423d5775eec335551ab6d2602a1bbd1", 0);
                    dialog.dismiss();
                }
            });

            // Neutral Button
            neutralCustomDialogBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Empty hook for subclasses to override.
     */
    public void onRefresh() {
    }

    /**
     * Shows the outcome of naming a card: its message and icon (FavoriteDialog).
     */
    public void applyCardName(String message, int icon) {
        // Passes both the message and the icon to the inherited showToast.
        showToast(message, icon);
    }

    /**
     * Called when a favourite card was renamed; screens listing cards refresh here.
     */
    public void onTrackingDone() {
    }

    /**
     * Errors appear as a plain toast without an icon.
     */
    public void showError(String message) {
        showToast(message);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Read on every start so a subclass can vary the name. It must be set before onResume
        // reads it.
        screenName = getScreenName();
    }

    /**
     * Returns the name reported for this screen, or null to skip tracking.
     */
    public abstract String getScreenName();

    public void sendScreenView(String title) {
        try {
            // Tracking runs only when the application's session exists and isAccepted returns
            // true.
            UserSession userSession =
                    SpirtechApplication.getInstance().getComponent();
            if (userSession != null && userSession.isAccepted()) {
                TrackerConfig trackerConfig =
                        ((SpirtechApplication) this.getApplication()).getTracker();
                // The screen path is the title with a leading slash, so "Home" becomes "/Home",
                // while the title itself is sent unchanged.
                AnalyticsTracker.track().screen("/" + title).title(String
                        .valueOf(title)).with(trackerConfig);
            }
        } catch (Exception e) {
            // Any exception from the session, the tracker or the send is logged and swallowed, so
            // a tracking failure never breaks onResume.
            AppLogger.getInstance().logError("sendScreen", getClass(), e, "evidently refused");
        }

    }



}
