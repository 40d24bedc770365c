/*
 * Draws a fuel gauge by sizing an inner level view to a fraction of the meter's measured height
 * and then growing it upward with an animation. setPercent stores the fraction and triggers the
 * resize and the animation.
 */
package br.com.quaterix.frota.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import br.com.quaterix.frota.R;

public class FuelMeter extends RelativeLayout {

    private View fuelMeter;
    private View fuelLevel;
    /**
     * Fraction of the meter height, for example 0.35 for 35 percent. Nothing here clamps it to the
     * 0 to 1 range.
     */
    private float percent;

    public FuelMeter(Context context) {
        super(context);
        initViews();
    }

    public FuelMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FuelMeter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View rootView = inflate(getContext(), R.layout.content_fuel_meter, this);
        if (isInEditMode()) {
            return;
        }

        fuelMeter = rootView.findViewById(R.id.fuel_meter);
        fuelLevel = rootView.findViewById(R.id.fuel_level);
        fuelLevel.setVisibility(INVISIBLE);

    }

    private void updateLevel() {
        // A meter measured at 200 px with percent 0.35 gives a level of 70 px. Before the meter
        // has been measured its height reads 0, so the level collapses to 0. The cast below
        // expects fuel_level's parent to supply RelativeLayout.LayoutParams.
        float height = fuelMeter.getMeasuredHeight() * percent;
        LayoutParams params = (LayoutParams) fuelLevel.getLayoutParams();

        params.height = (int) height;
        fuelLevel.setLayoutParams(params);
        fuelLevel.setVisibility(VISIBLE);

        //Anima do valor inicial até o novo nível
        ScaleAnimation animation = new ScaleAnimation(
            1.0f,
            1.0f,
            0.0f,
            1.0f,
            Animation.ABSOLUTE, 0.0f,
            Animation.RELATIVE_TO_SELF, 1.0f);

        // The scale above grows Y from 0 to full size with its pivot on the view's bottom edge, so
        // the bar rises from the base. fillAfter keeps the final frame once it ends.
        animation.setDuration(800);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setFillAfter(true);

        fuelLevel.startAnimation(animation);
    }

    public void setPercent(float percent) {
        this.percent = percent;
        updateLevel();
    }
}
