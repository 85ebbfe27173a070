package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.base.BasePresenter;
import telvero.example.gse.keolislecteurv1.R;

/** The confirm dialog: the buttons not offered are hidden, a click reports its button, the timed answer comes after 3 s. */
@RunWith(RobolectricTestRunner.class)
public class BaseDialogActivityTest {

    public static class DialogScreen extends BaseDialogActivity<BasePresenter> {
        @Override protected BasePresenter createPresenter() { return new BasePresenter(); }

        @Override public String getScreenName() { return null; }
    }

    @Test
    public void aClickOrElseTheTimedAnswerClosesTheDialog() {
        DialogScreen screen = Robolectric.buildActivity(DialogScreen.class).setup().get();
        List<Integer> answers = new ArrayList<>();

        AlertDialog clicked = screen.showOkCancelDialog(null, "Supprimer la carte ?", answers::add);
        assertEquals(View.GONE, clicked.findViewById(R.id.okBtn).getVisibility());
        clicked.findViewById(R.id.yesBtn).performClick();
        AlertDialog timed = screen.showConfirmDialog(null, "Lecture", "", answers::add, R.id.okBtn, R.id.yesBtn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(List.of(R.id.yesBtn), answers);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertEquals(List.of(R.id.yesBtn, R.id.okBtn), answers);
        assertFalse(clicked.isShowing());
        assertFalse(timed.isShowing());
    }
}
