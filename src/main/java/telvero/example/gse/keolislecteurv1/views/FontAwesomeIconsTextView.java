/*
 * Text view that renders its characters with an icon font loaded from the app's assets. The
 * typeface is stored in a static field, so it is loaded by the first instance and reused by all
 * later ones.
 */
package telvero.example.gse.keolislecteurv1.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class FontAwesomeIconsTextView extends AppCompatTextView {
    private static Typeface iconTypeface;

    public FontAwesomeIconsTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontAwesomeIconsTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout editor's preview skips loading the font asset and shows the default typeface.
        if(isInEditMode()) {
            return;
        }

        loadIconFont();
    }

    private void loadIconFont() {
        if(iconTypeface == null) {
            iconTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/FontAwesomeIcons.ttf");
        }

        setTypeface(iconTypeface);
    }
}
