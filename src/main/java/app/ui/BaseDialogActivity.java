/*
 * Gives activities shared dialog and vibration helpers. The three confirm helpers all funnel into
 * showConfirmDialog, which shows all five buttons, hides the ones passed in, and routes every
 * selection through dismissDialog so the dialog closes and the tracking fields reset before the
 * caller's callback runs. currentDialog and dialogHash let a delayed auto answer fire only while
 * the same dialog is still open. The two custom dialogs inflate one shared layout, fill its icon,
 * texts and buttons, and show it on a transparent window.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import activities.BaseActivity;

import util.DebugLog;

import app.base.BasePresenter;

import confirm.ConfirmView;

import app.nfc.AppLogger;

import telvero.example.gse.keolislecteurv1.R;

public abstract class BaseDialogActivity<Presenter extends BasePresenter> extends BaseActivity<Presenter> {


    /**
     * Read through getVibrator so the service is fetched on first use.
     */
    private Vibrator vibrator;
    /**
     * Most recent confirm dialog shown; reset to null by dismissDialog.
     */
    private AlertDialog currentDialog;
    private Integer dialogHash = null; // contains our dialog hashcode, null if no dialog auto dismissed
    /**
     * Caches the service on the first call; it can still be null, so callers check before
     * vibrating.
     */
    private Vibrator getVibrator() {
        if(vibrator == null) vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        return vibrator;
    }



    /**
     * Passes okBtn, yesBtn and noBtn as the ids to hide, so of the five reset buttons only
     * cancelBtn and majBtn stay shown; no sub-message and no auto answer.
     */
    public AlertDialog showOkDialog(final Integer imgId,final String txt,final ConfirmView.Callback callback)
    {

      return   showConfirmDialog(imgId,txt,"",callback, null,R.id.okBtn,R.id.yesBtn,R.id.noBtn);
    }

    /**
     * Hides yesBtn, noBtn, cancelBtn and majBtn, leaving only okBtn among the five.
     */
    public AlertDialog showYesNoCancelDialog(final Integer imgId,final String txt,final ConfirmView.Callback callback)
    {

        return   showConfirmDialog(imgId,txt,"",callback, null,R.id.yesBtn,R.id.noBtn,R.id.cancelBtn,R.id.majBtn);
    }


    /**
     * Hides okBtn, cancelBtn and majBtn, leaving yesBtn and noBtn.
     */
    public AlertDialog showOkCancelDialog(final Integer imgId,final String txt,final ConfirmView.Callback callback)
    {

        return   showConfirmDialog(imgId,txt,"",callback, null,R.id.okBtn,R.id.cancelBtn,R.id.majBtn);
    }

    /**
     * Logs first, then plays the pattern once (-1 means no repeat). From API 26 timings pair with
     * amplitudes: 60 ms at 50, 50 ms off, 20 ms at 30, 200 ms off. Older APIs read the array as
     * alternating off/on times starting with off: wait 60, buzz 50, wait 20, buzz 200.
     */
    public void vibrateAlert()
    {
        AppLogger.getInstance().log("VIBRATO",2,"angry vibe");
        if(getVibrator() == null) return;
        long pattern[] = new long[]{60,50,  20, 200};
        int intensity[] = new int[]{  50, 0  , 30, 0};
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
        {
            getVibrator().vibrate(VibrationEffect.createWaveform(pattern,intensity,-1));
        }
        else
        {
            getVibrator().vibrate(pattern,-1);
        }
    }

    /**
     * One 400 ms pulse with no delay and no repeat; the leading 0 is the off period on both API
     * paths.
     */
    public void vibrateLong()
    {
        if(getVibrator() == null) return;
        long pattern[] = new long[]{0,400};
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
        {
            getVibrator().vibrate(VibrationEffect.createWaveform(pattern,-1));
        }
        else
        {
            getVibrator().vibrate(pattern,-1);
        }
    }

    /**
     * Both action strings must be non-null because equals is called on them at click time. Only
     * the exact values goToNFCSetting and goToCGU navigate; any other value just dismisses the
     * dialog.
     */
    public void showCustomDialog(int imgId, String titleText, String textContent1, String textContent2, String positiveText, String negativeText, String posActionText, String negActionText){

        View customDialogView = getLayoutInflater().inflate(R.layout.custom_dialog_layout, null);

        ImageView contenedorImagen = (ImageView) customDialogView.findViewById(R.id.custom_dialog_icon);
        TextView title = (TextView) customDialogView.findViewById(R.id.custom_dialog_title);
        TextView text_content_1 = (TextView) customDialogView.findViewById(R.id.custom_dialog_text_content_1);
        TextView text_content_2 = (TextView) customDialogView.findViewById(R.id.custom_dialog_text_content_2);
        Button positiveButton = (Button) customDialogView.findViewById(R.id.positive_custom_dialog_btn);
        Button negativeButton = (Button) customDialogView.findViewById(R.id.negative_custom_dialog_btn);


        contenedorImagen.setImageResource(imgId);
        title.setText(titleText);
        text_content_1.setText(textContent1);
        text_content_2.setText(textContent2);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);



        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setView(customDialogView);

        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // Listeners are attached after show(); clicks only arrive later on the UI thread, so none
        // are missed.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system NFC settings in a new task and leaves this dialog open behind
                // it.
                if(posActionText.equals("goToNFCSetting")){
                    Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                else{
                    posActionText.equals("");
                    dialog.dismiss();
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the fixed contact URL with ACTION_VIEW, again without dismissing.
                if(negActionText.equals("goToCGU")){
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.transit-network.example/contact/"));
                    startActivity(i);
                }
                else{
                    negActionText.equals("");
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * Receives the checkbox state when either button of the checkbox dialog is pressed.
     */
    public interface CheckedCallback{
        void onChecked(boolean result);
    }

    /**
     * Same layout as showCustomDialog with the checkbox made visible. Both buttons report the same
     * state and dismiss, so the callback cannot tell which was pressed; callback must be non-null.
     */
    public void showCustomDialogWithCheckbox(int imgId, String titleText, String textContent1, String textContent2, String positiveText, String negativeText, CheckedCallback callback){

        View customDialogView = getLayoutInflater().inflate(R.layout.custom_dialog_layout, null);

        ImageView contenedorImagen = (ImageView) customDialogView.findViewById(R.id.custom_dialog_icon);
        TextView title = (TextView) customDialogView.findViewById(R.id.custom_dialog_title);
        TextView text_content_1 = (TextView) customDialogView.findViewById(R.id.custom_dialog_text_content_1);
        TextView text_content_2 = (TextView) customDialogView.findViewById(R.id.custom_dialog_text_content_2);
        Button positiveButton = (Button) customDialogView.findViewById(R.id.positive_custom_dialog_btn);
        Button negativeButton = (Button) customDialogView.findViewById(R.id.negative_custom_dialog_btn);

        CheckBox checkBoxRemember = (CheckBox) customDialogView.findViewById(R.id.no_remind_me_btn);
        checkBoxRemember.setVisibility(View.VISIBLE);

        contenedorImagen.setImageResource(imgId);
        title.setText(titleText);
        text_content_1.setText(textContent1);
        text_content_2.setText(textContent2);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setView(customDialogView);

        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        positiveButton.setOnClickListener(v -> {
            callback.onChecked(checkBoxRemember.isChecked());
            dialog.dismiss();
        });
        negativeButton.setOnClickListener(v -> {
            callback.onChecked(checkBoxRemember.isChecked());
            dialog.dismiss();
        });
    }



    /*
    Shows the confirm dialog with all buttons except the given ones, which are hidden
     */
    public AlertDialog showConfirmDialog(final Integer imgId,final String message,final String subMessage,final ConfirmView.Callback callback, final Integer autoResultIn3sec,final Integer... showButtons)
    {
        View v = getLayoutInflater().inflate(R.layout.confirm_dialog,null);
        final BaseDialogActivity dref = this; //capture our reference to current context

        // Not cancelable, so back presses and outside taps do not close it; a button or the auto
        // answer does.
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this).setView(v).setCancelable(false);
        final AlertDialog dialog = dialogBuilder.create();
        // Replaces any earlier reference, so only the newest confirm dialog can be auto answered.
        this.currentDialog = dialog; // store a reference to this dialog
        ConfirmView.Callback resultCallback = new ConfirmView.Callback() {
            @Override
            public void onSelected(int id) {
                dref.dismissDialog(dialog,callback,id);
            }
        };

        final ConfirmView cv = new ConfirmView(v, resultCallback);

        // The main message is parsed as HTML; the sub-message is set as plain text.
        cv.findTextView(R.id.confirmLoadTxt).setText(Html.fromHtml(message));
        cv.findTextView(R.id.smallTxt).setText((subMessage));
        if(imgId != null) {
            cv.show(R.id.appCompatImageView);
            cv.findImageView(R.id.appCompatImageView).setImageResource(imgId);
        }
        else //cacher l'image
        {
            cv.hide(R.id.appCompatImageView);

        }
        // All five buttons are reset and shown first, then the given ids hidden; for example
        // passing okBtn leaves yesBtn, noBtn, cancelBtn and majBtn visible. A null array skips
        // hiding.
        cv.resetButtons(R.id.okBtn,R.id.yesBtn,R.id.noBtn,R.id.cancelBtn,R.id.majBtn);
        cv.show(R.id.okBtn,R.id.yesBtn,R.id.noBtn,R.id.cancelBtn,R.id.majBtn);
        if(showButtons != null) cv.hide(showButtons);
        dialog.show();
        // A given id is chosen automatically after 3000 ms unless the user answers first. The
        // Handler binds to the calling thread's looper, so this must run on a looper thread such
        // as the UI thread.
        if(autoResultIn3sec != null)
        {
            final Handler handler = new Handler();
            this.dialogHash = dialog.hashCode(); // get the hash
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DebugLog.log("POST", 2,"apres 3s "+String.valueOf(dialogHash));
                    // Fires only if this dialog is still current: a manual answer nulls both
                    // fields through dismissDialog, and a newer confirm dialog replaces
                    // currentDialog. Example: shown at 0 s with yesBtn as auto answer, user taps
                    // noBtn at 1 s, the 3 s check sees null and skips. Going through
                    // resultCallback makes the auto answer dismiss the dialog too.
                    if(dialogHash != null && currentDialog != null && currentDialog.hashCode() == dialogHash)
                    {
                        DebugLog.log("POST", 2,"dismiss ");
                        if(resultCallback != null)resultCallback.onSelected(autoResultIn3sec);
                        dialogHash = null; // unset hash value
                    }
                }
            }, 3000);

        }
        return dialog;
    }

    /**
     * Dismisses and clears the tracking fields before notifying; a null callback means the dialog
     * just closes.
     */
    private void dismissDialog(final AlertDialog dialog,final ConfirmView.Callback callback,final int id)
    {
        dialog.dismiss();
        this.dialogHash = null;
        this.currentDialog = null;
        if(callback != null)callback.onSelected(id);
    }


}
