/*
 * Applies message codes to FreshNewsf's views and state on the thread of the looper it was built
 * on; the no-argument Handler constructor uses the current thread's looper.
 */
package com.fx678.finace.fragments;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.fx678.finace.mxxxx.account.AppSettings;

class FreshNewsHandler extends Handler {
    final FreshNewsf owner;

    FreshNewsHandler(FreshNewsf owner) {
        super();
        this.owner=owner;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 895 and 894 switch the moreTv label between its idle text and its loading text.
            case 895:
                owner.moreTv.setText("更多...");
                break;
            case 894:
                owner.moreTv.setText("加载中...");
                break;
            // 899 stops the swipe spinner, hides the loading bar and shows a long error toast.
            case 899:
                owner.swipeRefresh.setRefreshing(false);
                owner.loadingBar.setVisibility(View.GONE);
                Toast.makeText(owner.getActivity(), "(｡•ˇ‸ˇ•｡) 您的网络比较差,无法直播实时资讯", Toast.LENGTH_LONG).show();
                break;
            case 928://通知
                // The notification is posted only when sound is enabled, but the adapter refreshes
                // in both cases.
                if (AppSettings.isSoundEnabled(owner.getActivity()))
                    owner.notificationManager.notify(owner.requestCode, owner.notification);
                owner.refreshAdapter();
                break;
            case 931:
                // 931 carries the news id in msg.obj, and it must be a String or the cast fails.
                owner.markAsRead((String) msg.obj);
                break;
            case 932:
                owner.markReadNews();
                break;
        }

    }

}
