/*
 * Compound view that inflates the card-prompter layout into itself and can play a
 * slide-in-from-the-top animation on the card image inside it.
 */
package telvero.example.gse.keolislecteurv1.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import telvero.example.gse.keolislecteurv1.R;

public class CardPresentingPrompterView extends RelativeLayout {

    public boolean presenting = false;
    /**
     * Refers to this view itself, because inflating with attachToRoot true returns the root that
     * was passed in.
     */
    public RelativeLayout promptView;

    public CardPresentingPrompterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflatePrompter(context);
    }

    public void inflatePrompter(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        promptView = (RelativeLayout) inflater.inflate(R.layout.component_card_prompter,this,true);
    }

    public void startCardAnimation() {
        // The animation is loaded again on every call and applied to the view with id card_anim,
        // so each call restarts it from the beginning.
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_top);
        View card = promptView.findViewById(R.id.card_anim);
        card.startAnimation(anim);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

    }
}
