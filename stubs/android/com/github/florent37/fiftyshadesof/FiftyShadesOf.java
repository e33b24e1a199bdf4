/*
 * Stand-in for the FiftyShadesOf loading-shimmer library, which no registry here serves: only the
 * members this app calls, written from its callers. It greys the given views' contents (the children
 * of a layout, or the view itself) and fades them in and out until stopped, leaving the given views'
 * own animations to their callers.
 */
package com.github.florent37.fiftyshadesof;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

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
        for (View view : contents()) {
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
        for (View view : contents()) {
            view.clearAnimation();
            view.setForeground(null);
        }
    }

    private List<View> contents() {
        List<View> contents = new ArrayList<>();
        for (View view : mViews) {
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    contents.add(((ViewGroup) view).getChildAt(i));
                }
            } else {
                contents.add(view);
            }
        }
        return contents;
    }
}
