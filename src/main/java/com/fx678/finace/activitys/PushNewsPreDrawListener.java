/*
 * One-shot pre-draw listener that starts the push news enter animation just before the fragment
 * container's next draw after the listener is registered.
 */
package com.fx678.finace.activitys;

import android.view.ViewTreeObserver;

class PushNewsPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final PushNewsFA pushNews;
    PushNewsPreDrawListener(PushNewsFA pushNews) {
        this.pushNews = pushNews;
    }

    public boolean onPreDraw() {
        // 移去监听器
        pushNews.fragmentContainer.getViewTreeObserver().removeOnPreDrawListener(this);
        // 开始启动动画
        pushNews.runEnterAnimation();
        // 返回true，继续在这次Draw中执行绘制
        return true;
    }
}
