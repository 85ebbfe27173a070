package telvero.example.gse.keolislecteurv1.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view of the app's dialogs and lists.
 */
public class RobotoTextView extends AppCompatTextView {
    public RobotoTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
