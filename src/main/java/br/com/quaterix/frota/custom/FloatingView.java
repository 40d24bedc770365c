/*
 * Builds a floating menu: tapping a round button turns it half a turn and reveals a container of
 * shortcut entries above an overlay, and the next tap hides them again. Each entry opens its own
 * activity, and the logout entry asks for confirmation before ending the session. toggleButtons
 * drives both directions from the container's current visibility. canToggle blocks new toggles
 * until the button's rotation finishes, and menuOpen lets a tap on the overlay close the menu. All
 * wiring happens in initViews, which every constructor calls.
 */
package br.com.quaterix.frota.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import app.session.SessionCleaner;

import br.com.quaterix.frota.R;
import br.com.quaterix.frota.about.SACActivity;
import br.com.quaterix.frota.accredited_network.IndicateEstablishmentActivity;
import br.com.quaterix.frota.accredited_network.NewAccreditedNetworkActivity;
import br.com.quaterix.frota.card_status.CardStatusActivity;
import br.com.quaterix.frota.contract.ContractBalanceActivity;
import br.com.quaterix.frota.driver_status.DriverStatusActivity;

public class FloatingView extends RelativeLayout {

    private View buttonsContainer;
    private View overlay;
    private ImageView floatingButton;
    /**
     * Set to true when toggleButtons reveals the overlay and cleared only by an overlay tap.
     * Closing the menu with the floating button leaves it unchanged.
     */
    private boolean menuOpen;
    /**
     * Makes toggleButtons ignore calls while the button's 200 ms rotation runs. The rotation's end
     * listener sets it back to true.
     */
    private boolean canToggle = true;

    public FloatingView(Context context) {
        super(context);
        initViews();
    }

    public FloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View rootView = inflate(getContext(), R.layout.content_floating_button, this);

        // In the layout editor preview the layout is inflated but nothing is wired, so
        // buttonsContainer, overlay and floatingButton stay null there.
        if (isInEditMode()) {
            return;
        }

        // Each menu entry starts its screen from the view's context and does not close the menu
        // first.
        rootView.findViewById(R.id.card_status_layout)
            .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent cardStatusIntent = new Intent(getContext(), CardStatusActivity.class);
                        getContext().startActivity(cardStatusIntent);
                    }
                });

        rootView.findViewById(R.id.driver_status_layout)
            .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent driverStatusIntent = new Intent(getContext(), DriverStatusActivity.class);
                        getContext().startActivity(driverStatusIntent);
                    }
                });

        rootView.findViewById(R.id.accredited_network_container)
            .setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent accreditedNetworkIntent = new Intent(getContext(), NewAccreditedNetworkActivity.class);
                    getContext().startActivity(accreditedNetworkIntent);
                }
            });

        rootView.findViewById(R.id.contract_balance_container)
            .setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent balanceIntent = new Intent(getContext(), ContractBalanceActivity.class);
                    getContext().startActivity(balanceIntent);
                }
            });

        rootView.findViewById(R.id.indicate_establishment_container)
            .setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent indicateEstablishmentIntent = new Intent(getContext(), IndicateEstablishmentActivity.class);
                    getContext().startActivity(indicateEstablishmentIntent);
                }
            });

        rootView.findViewById(R.id.sac_container)
            .setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sacIntent = new Intent(getContext(), SACActivity.class);
                    getContext().startActivity(sacIntent);
                }
            });

        rootView.findViewById(R.id.logout_container)
            .setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the positive button ends the session; the negative one just dismisses
                    // the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                    builder.setTitle(R.string.logout);
                    builder.setMessage(R.string.logout_configm_message);
                    builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // The cast requires this view to be inflated with an Activity context;
                            // any other Context type throws ClassCastException here.
                            SessionCleaner.logoutAndRestart((Activity) getContext());
                        }
                    });

                    builder.create().show();
                }
            });

        buttonsContainer = rootView.findViewById(R.id.buttons_container);
        // The menu starts closed, with the container and the overlay both GONE, so the first
        // toggle takes the opening branch.
        buttonsContainer.setVisibility(GONE);

        overlay = rootView.findViewById(R.id.overlay);
        overlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only closes when the menu was opened and the button has stopped turning. menuOpen
                // is cleared before toggling, so a second tap on the fading overlay does nothing.
                if (menuOpen && canToggle) {
                    menuOpen = false;
                    toggleButtons();
                }
            }
        });
        overlay.setVisibility(GONE);

        floatingButton = (ImageView) rootView.findViewById(R.id.floating_button);
        // The button toggles in both directions, unlike the overlay, which only closes the menu.
        floatingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleButtons();
            }
        });
    }

    /**
     * Opens the menu when buttonsContainer is GONE and closes it when it is VISIBLE, animating the
     * container and the overlay together. Each call also turns the button 180 degrees, so two
     * toggles bring it back to its starting angle.
     */
    private void toggleButtons() {
        if (!canToggle) {
            return;
        }

        canToggle = false;

        floatingButton
            .animate()
            .rotationBy(180)
            .setDuration(200)
            .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    canToggle = true;
                }
            });

        //Anima os botões
        boolean isVisible = (buttonsContainer.getVisibility() == VISIBLE);
        // When closing, the container slides down by half its own height while fading from 1 to 0.
        // Opening runs the reverse, moving from 0.5 of its height below back up to 0 with alpha 0
        // to 1. X never moves.
        float startX = 0;
        float startY = (isVisible ? 0.0f : 0.5f);
        float endX = 0;
        float endY = (isVisible ? 0.5f : 0.0f);
        float alphaFrom = (isVisible ? 1.0f : 0.0f);
        float alphaTo = (isVisible ? 0.0f : 1.0f);

        TranslateAnimation translateAnimation = new TranslateAnimation(
            TranslateAnimation.ABSOLUTE,
            startX,
            TranslateAnimation.ABSOLUTE,
            endX,
            TranslateAnimation.RELATIVE_TO_SELF,
            startY,
            TranslateAnimation.RELATIVE_TO_SELF,
            endY);

        //Configura fade de entrada/saída dos botões
        AlphaAnimation fadeAnimation = new AlphaAnimation(alphaFrom, alphaTo);
        // Passing true makes both child animations use the set's decelerate interpolator. The 200
        // ms duration matches the button rotation.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(200);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(fadeAnimation);

        if (isVisible) {
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Once the closing animation ends, the listener is detached and the container
                    // is hidden so it stops taking touches and layout space.
                    animation.setAnimationListener(null);
                    buttonsContainer.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        else {
            // The container has to be visible before the animation starts, otherwise the opening
            // slide and fade would play on a view that isn't shown.
            buttonsContainer.setVisibility(VISIBLE);
        }

        buttonsContainer.startAnimation(animationSet);

        //Anima o overlay
        isVisible = (overlay.getVisibility() == VISIBLE);

        // Reuses alphaFrom and alphaTo from the container's state, so the overlay fades the same
        // way as the buttons. At 150 ms it finishes before the rotation lets toggling resume.
        AlphaAnimation overlayAnim = new AlphaAnimation(alphaFrom, alphaTo);
        overlayAnim.setDuration(150);
        overlayAnim.setInterpolator(new DecelerateInterpolator());

        if (isVisible) {
            overlayAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animation.setAnimationListener(null);
                    overlay.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        else {
            overlay.setVisibility(VISIBLE);
            // Marks the menu open so that a tap on the overlay can close it.
            menuOpen = true;
        }

        overlay.startAnimation(overlayAnim);
    }
}
