package com.fx678.finace.utils;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/** Fades for switching views: the new one fades in, the old one out (200 ms). */
public class AnimationFactory {

    public Animation createEnterAnimation() {
        // Starts at half opacity, not zero, so the incoming view is never fully invisible.
        return fade(0.5f, 1.0f);
    }

    public Animation createExitAnimation() {
        return fade(1.0f, 0.5f);
    }

    /**
     * Both fades share the 200 ms duration and accelerating curve; only the alpha range differs.
     */
    private Animation fade(float from, float to) {
        Animation a = new AlphaAnimation(from, to);
        a.setDuration(200);
        a.setInterpolator(new AccelerateInterpolator());
        return a;
    }
}
