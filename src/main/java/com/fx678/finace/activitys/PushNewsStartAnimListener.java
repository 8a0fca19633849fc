package com.fx678.finace.activitys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PushNewsStartAnimListener extends AnimatorListenerAdapter{
    final PushNewsFA pushNews;
    PushNewsStartAnimListener(PushNewsFA pushNews) {
        this.pushNews = pushNews;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Chains the animations: when the start step ends, the finish step runs with no window
        // transition.
        pushNews.runFinishAnimation();
        pushNews.overridePendingTransition(0, 0);
    }
}
