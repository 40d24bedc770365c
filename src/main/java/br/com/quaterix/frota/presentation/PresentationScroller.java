/*
 * A Scroller that ignores the requested duration and always animates over 600 ms, which slows
 * ViewPager page turns.
 */
package br.com.quaterix.frota.presentation;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class PresentationScroller extends Scroller {
    public PresentationScroller(Context context, Interpolator interpolador) {
        super(context, interpolador);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Both overloads are overridden so calls with or without an explicit duration get the same
        // 600 ms.
        super.startScroll(startX, startY, dx, dy, 600);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, 600);
    }
}
