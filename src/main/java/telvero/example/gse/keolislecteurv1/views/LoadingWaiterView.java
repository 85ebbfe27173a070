/*
 * Loading animation that loops by chaining animations through their end listeners. onFinishInflate
 * slides the machine, entonnoir and contract views in. The end of the slide-in shakes the
 * entonnoir and bobs the contract and card, the end of the card's bob slides the three views out,
 * and the end of the slide-out slides them in again. The constructor loads the animations before
 * inflating; this works because the listeners only look views up when they fire, which happens
 * after inflation.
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

public class LoadingWaiterView extends RelativeLayout {
    /**
     * Holds this view itself, since inflating with attachToRoot true returns the root passed in;
     * the listeners and onFinishInflate find the animated children through it.
     */
    public RelativeLayout loadingView;
    Animation slideInAnimation;
    Animation slideOutAnimation;
    Animation shakingAnimation;
    Animation littleBottomAnimation;
    Animation smallLittleBottomAnimation;

    public LoadingWaiterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAnimations();
        inflateLoadingView(context);
    }

    public void inflateLoadingView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadingView = (RelativeLayout) inflater.inflate(R.layout.component_loading_waiter,this,true);
    }

    public void loadAnimations() {
        shakingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shaking_anim);
        littleBottomAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.little_bottom_anim);
        smallLittleBottomAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.small_little_bottom_anim);
        slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_to_right);
        slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right);

        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The end of the slide-in starts the middle stage. Only the card's small bobbing
                // animation has a listener, so its end, not the end of the shake or of the
                // contract's bob, decides when the slide-out begins.
                View machine = loadingView.findViewById(R.id.transpole_wait_machine_entonnoir);
                machine.startAnimation(shakingAnimation);
                View contract = loadingView.findViewById(R.id.transpole_wait_contract);
                contract.startAnimation(littleBottomAnimation);
                View card = loadingView.findViewById(R.id.transpole_wait_card);
                card.startAnimation(smallLittleBottomAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        smallLittleBottomAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The card view is not slid out, so it stays in place while the other three views
                // leave and come back.
                View machine = loadingView.findViewById(R.id.transpole_wait_machine);
                machine.startAnimation(slideOutAnimation);
                View entonnoir = loadingView.findViewById(R.id.transpole_wait_machine_entonnoir);
                entonnoir.startAnimation(slideOutAnimation);
                View contract = loadingView.findViewById(R.id.transpole_wait_contract);
                contract.startAnimation(slideOutAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Starting the slide-in again here closes the loop, so the sequence keeps
                // repeating; nothing in this class stops it.
                View machine = loadingView.findViewById(R.id.transpole_wait_machine);
                machine.startAnimation(slideInAnimation);
                View entonnoir = loadingView.findViewById(R.id.transpole_wait_machine_entonnoir);
                entonnoir.startAnimation(slideInAnimation);
                View contract = loadingView.findViewById(R.id.transpole_wait_contract);
                contract.startAnimation(slideInAnimation);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // onFinishInflate runs after the constructor has inflated the layout and loaded the
        // animations, so both loadingView and the slide-in are ready here.
        View machine = loadingView.findViewById(R.id.transpole_wait_machine);
        machine.startAnimation(slideInAnimation);
        View entonnoir = loadingView.findViewById(R.id.transpole_wait_machine_entonnoir);
        entonnoir.startAnimation(slideInAnimation);
        View contract = loadingView.findViewById(R.id.transpole_wait_contract);
        contract.startAnimation(slideInAnimation);

    }
}
