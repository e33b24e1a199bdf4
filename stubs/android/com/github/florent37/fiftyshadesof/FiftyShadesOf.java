/*
 * Stand-in for the FiftyShadesOf loading-shimmer library, which no registry here serves: only the
 * members this app calls, written from its callers. It greys the given views' contents and fades
 * them in and out until stopped.
 */
package com.github.florent37.fiftyshadesof;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class FiftyShadesOf {
    private static final int GREY = 0xFFE0E0E0;
    private View[] mViews = new View[0];

    public static FiftyShadesOf with(Context context) {
        return new FiftyShadesOf();
    }

    public FiftyShadesOf on(View... views) {
        mViews = views;
        return this;
    }

    public FiftyShadesOf start() {
        for (View view : mViews) {
            view.setForeground(new ColorDrawable(GREY));
            AlphaAnimation fade = new AlphaAnimation(1f, 0.4f);
            fade.setDuration(600);
            fade.setRepeatMode(Animation.REVERSE);
            fade.setRepeatCount(Animation.INFINITE);
            view.startAnimation(fade);
        }
        return this;
    }

    public void stop() {
        for (View view : mViews) {
            view.clearAnimation();
            view.setForeground(null);
        }
    }
}
