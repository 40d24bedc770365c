/*
 * Shows a looping frame animation while work runs and fades the whole view in or out over 250 ms.
 * An optional Callback is called once each fade ends. fadeOut also sets the view GONE at the end,
 * and fadeIn makes it VISIBLE before fading.
 */
package br.com.quaterix.frota.custom;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import br.com.quaterix.frota.R;

public class LoadingView extends RelativeLayout {

    public LoadingView(Context context) {
        super(context);
        initViews();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View loadingContent = inflate(getContext(), R.layout.content_loading, this);
        ImageView image = (ImageView) loadingContent.findViewById(R.id.loading_img);

        // The preview stops here. On a device, the cast below requires loading_img's background to
        // be an AnimationDrawable, which is started on inflation and never stopped in this class.
        if (isInEditMode()) {
            return;
        }

        ((AnimationDrawable) image.getBackground()).start();
    }

    public void fadeOut(final Callback callback) {

        AlphaAnimation fadeAnimation = new AlphaAnimation(1, 0);
        fadeAnimation.setDuration(250);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setAnimationListener(null);

                // The view is set GONE after the fade so that, once hidden, it stops taking layout
                // space and touches.
                setVisibility(GONE);

                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        startAnimation(fadeAnimation);
    }

    public void fadeIn(final Callback callback) {
        // The view has to be visible before the fade starts, or a GONE left by an earlier fadeOut
        // would keep the animation from being seen.
        super.setVisibility(View.VISIBLE);

        AlphaAnimation fadeAnimation = new AlphaAnimation(0, 1);
        fadeAnimation.setDuration(250);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setAnimationListener(null);

                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        startAnimation(fadeAnimation);
    }

    /**
     * Runs once after a fade has finished. Both fade methods accept null and simply skip the call.
     */
    public interface Callback {
        void run();
    }
}
