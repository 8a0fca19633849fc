package com.fx678.finace.activitys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PushNewsBackSlideListener extends AnimatorListenerAdapter{
    final PushNewsFA pushNews;
    PushNewsBackSlideListener(PushNewsFA pushNews) {
        this.pushNews = pushNews;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // When Back's slide-off ends, the back step it held off runs with no window
        // transition.
        pushNews.completeBack();
        // The platform applies this to the finish or start just before it, so it must stay right
        // after completeBack. 0, 0 means no animation.
        pushNews.overridePendingTransition(0, 0);
    }
}
