/*
 * Animator listener whose end callback does nothing; it is for the push news screen when an
 * animation needs no follow-up step.
 */
package com.fx678.finace.activitys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PushNewsEmptyAnimListener extends AnimatorListenerAdapter {
    final PushNewsFA pushNews;
    PushNewsEmptyAnimListener(PushNewsFA pushNews) {
        this.pushNews = pushNews;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }
}
