package telvero.example.gse.keolislecteurv1.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Each child fades and slides in on layout with a delay that grows with its position. Touches are
 * ignored until the last child's delay has passed.
 */
public class AnimateRecyclerView extends RecyclerView {

    private boolean animationFinished = false;

    public AnimateRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimateRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    private void animateItemIn(View view, int position) {
        // Here you apply what you want on the items that are animated in.
        // For example a fade in like this:
        view.animate().cancel();
        // Start 100 px below the final spot and fully transparent, so the animation rises into
        // place.
        view.setTranslationY(100);
        view.setAlpha(0.f);
        // And you can set the delay according to the item position:
        view.animate().alpha(1.0f).translationY(0).setDuration(200).setStartDelay(position
                * 100);


    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // Touches are swallowed until the items have finished animating in
        if (!animationFinished) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        for (int i = 0; i < getChildCount(); i++) {
            final View view = getChildAt(i);
            final int position = i;
            animateItemIn(view, position);
            // For the last child the flag is set after position*100 ms. With 5 children that is
            // 400 ms, when the last fade starts, not when it ends.
            if (i == getChildCount() -1) {
                // getHandler() returns null while the view is detached, so this assumes onLayout
                // only runs once the view is attached.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animationFinished = true;
                    }
                }, position * 100);

            }

        }
    }
}
