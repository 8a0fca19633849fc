/*
 * Background thread that waits 1 s, asks the personal center's handler to refresh comments with
 * message 2, then after 3 more seconds clears initialLoad.
 */
package com.fx678.finace.m2001.ui;

class DelayedRefreshThread extends Thread {

    final M2001PersonalCenter activity;

    DelayedRefreshThread(M2001PersonalCenter activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        try {
            Thread.sleep(1000);
            activity.uiHandler.sendEmptyMessage(2);// 刷新评论
            Thread.sleep(3000);
            activity.initialLoad = false;
        } catch (Exception e) {
        }

    }

}
