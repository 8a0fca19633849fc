package com.fx678.finace.activitys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PushNewsFinishAnimListener extends AnimatorListenerAdapter {
    final PushNewsFA pushNews;
    PushNewsFinishAnimListener(PushNewsFA pushNews) {
        this.pushNews = pushNews;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Chains the animations: when the finish step ends, the exit step runs with no window
        // transition.
        pushNews.runExitAnimation();
        pushNews.overridePendingTransition(0, 0);
    }
}
