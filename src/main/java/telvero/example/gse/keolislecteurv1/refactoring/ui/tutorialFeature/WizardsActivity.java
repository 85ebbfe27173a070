/*
 * Tutorial screen that loops a video bundled as a raw resource and offers skip and account-connect
 * buttons. Both buttons send the user home and close the tutorial. Connect also raises a
 * main-screen flag first, so home can go on to the account page. If the user is already logged in,
 * both buttons are hidden.
 */
package telvero.example.gse.keolislecteurv1.refactoring.ui.tutorialFeature;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;

import activities.DialogActivity;

import components.AppComponents;

import app.core.MainScreen;

import telvero.example.gse.keolislecteurv1.R;

import navigation.NavigationHelper;

public class WizardsActivity extends DialogActivity {

    @Override
    public String getScreenName() {
        return "Tutoriel";
    }

    @Override
    public void onViewClicked(int viewId){
        // Any other view id is ignored.
        switch ( viewId ){
            case R.id.wizard_btn_skip:
                goToMainScreenIfNecasserary();
                break;

            case R.id.account_connect_btn:
                //  on signale à la plateforme que l'utilisateur
                //  souhaite aller dans la main page,
                //  puis compte
                //
                AppComponents.getInstance().getMainScreen()
                        .raiseFlag( MainScreen.ArrivalAction.SHOULD_GO_TO_ACCOUNT_ON_ARRIVING_HOME );
                //  et on va dans la main page self
                goToMainScreenIfNecasserary();
                // The flag is raised before navigation so that it is already set when the home
                // screen arrives.
                break;
        }
    }

    /**
     * Opens home with this activity's hash code, then finishes, so back does not return to the
     * tutorial.
     */
    private void goToMainScreenIfNecasserary() {
        NavigationHelper.openHome(this, hashCode() );
        finish();
    }

    // implementation

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizards);

        setClickListeners(
                R.id.account_connect_btn,
                R.id.wizard_btn_skip
        );

        // Builds an android.resource URI from the package name and raw resource id so the
        // VideoView can play the bundled file.
        Uri vidUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.wizardvideo);
        findVideoView(R.id.videoTuto).setVideoURI(vidUri);
        findVideoView(R.id.videoTuto).setOnPreparedListener(this::onVideoPrepared);

        //si déjà connecté
        if(AppComponents.getInstance().getAuthService().isLoggedIn()){
            // Hiding both buttons removes the skip and connect choices together. Only one of them
            // is ignored by the login check.
            hideViews(R.id.account_connect_btn,
                    R.id.wizard_btn_skip);
        }

    }

    /**
     * Looping can only be set on the MediaPlayer handed over once the video is prepared, so
     * playback starts here rather than in onCreate.
     */
    private void onVideoPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setLooping(true);
        findVideoView(R.id.videoTuto).start();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
