package telvero.example.gse.keolislecteurv1.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view of the app's lists and dialogs, in the platform's default (Roboto) typeface.
 */
public class RobotoTextView extends AppCompatTextView {
    public RobotoTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
