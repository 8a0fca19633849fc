/*
 * Maps message codes from CallRecordListFragment's workers to UI work on the fragment. An 891
 * price update refreshes the adapter and, when arg1 names a row, schedules an 892 message on
 * messageHandler 800 ms later. That message clears the row's update flag, so the flag stays set
 * for about 0.8 seconds.
 */
package com.fx678.finace.fragments;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fx678.finace.data.PriceData;

/**
 * 主要的消息-界面通讯处理
 */

class PriceHandler extends Handler {
    final CallRecordListFragment owner;

    PriceHandler(CallRecordListFragment owner) {
        this.owner=owner;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 891://普通价格更新
                // If the adapter isn't built yet, the update is dropped, and so is the delayed
                // clear.
                if (owner.priceAdapter != null) {
                    owner.priceAdapter.notifyDataSetChanged();
                    int noticeIndex = msg.arg1;
                    // An arg1 of -1 means no row to flag; for example, an arg1 of 3 leads to
                    // clearUpdateFlag(3) after 800 ms.
                    if (noticeIndex != -1) {
                        Message message = owner.messageHandler.obtainMessage();
                        message.what = 892;
                        message.arg1 = noticeIndex;
                        owner.messageHandler.sendMessageDelayed(message, 800);//持续0.8秒
                    }
                }
                break;
            case 892:
                owner .clearUpdateFlag(msg.arg1);
                break;
            case 902:
                owner.refreshPriceLists();
                break;
            case 903://个股更新须单独拎出线程
                // 903 hands its PriceData to a new thread, so updatePrice runs off this handler's
                // thread.
                new CallRecordPriceUpdateThread(this, (PriceData) msg.obj).start();
                break;
            case 908://仅提示下
                // 908 and 909 only show a short toast naming the failure.
                Toast.makeText(owner.getActivity(), "THREAD_AUTOUPDATE_FAIL", Toast.LENGTH_SHORT).show();
                break;
            case 909://仅提示下
                Toast.makeText(owner.getActivity(), "THREAD_SENDACTIVE_FAIL", Toast.LENGTH_SHORT).show();
                break;
            case 250:
                // Unlike 891, there is no null check here, so recordRecyclerAdapter must exist
                // before a 250 arrives.
                owner.recordRecyclerAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

}
