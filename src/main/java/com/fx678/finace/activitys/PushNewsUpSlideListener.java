package com.fx678.finace.activitys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PushNewsUpSlideListener extends AnimatorListenerAdapter {
    final PushNewsFA pushNews;
    PushNewsUpSlideListener(PushNewsFA pushNews) {
        this.pushNews = pushNews;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // When Up's slide-off ends, the screen closes with no window
        // transition.
        pushNews.completeUp();
        // It must stay right after completeUp to replace that step's transition. 0, 0 turns both
        // animations off.
        pushNews.overridePendingTransition(0, 0);
    }
}
