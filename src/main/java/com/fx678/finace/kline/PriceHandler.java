/*
 * Receives the messages posted to the fragment's handler and runs each one on that handler's
 * Looper thread. Code 891 redraws the price list and, for a real row index, queues 892 800 ms
 * later, and 892 then drops that row's flash flag. Code 902 ends a load through refreshList, and
 * 903 passes a PriceData to a new PriceUpdateThread so the merge runs off this thread. Codes 908
 * and 909 show toasts.
 */
package com.fx678.finace.kline;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fx678.finace.data.PriceData;

class PriceHandler extends Handler {

    final PriceListFragment fragment;

    PriceHandler(PriceListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 891:
                if (fragment.priceAdapter != null) {
                    fragment.priceAdapter.notifyDataSetChanged();
                    // An arg1 of -1 means no row to clear; any other value is copied into the
                    // delayed 892 so clearUpdateFlag resets the same row.
                    if (msg.arg1 != -1) {
                        Message clearMsg = this.fragment.handler.obtainMessage();
                        clearMsg.what = 892;
                        clearMsg.arg1 = msg.arg1;
                        this.fragment.handler.sendMessageDelayed(clearMsg, 800);
                    }
                }
                break;
            case 892:
                this.fragment.clearUpdateFlag(msg.arg1);
                break;
            case 902:
                this.fragment.refreshList();
                break;
            case 903:
                PriceData price = (PriceData) msg.obj;
                new PriceUpdateThread(this, price).start();
                break;
            case 908:
                Toast.makeText(this.fragment.getActivity(), "THREAD_AUTOUPDATE_FAIL", Toast.LENGTH_SHORT).show();
                break;
            case 909:
                Toast.makeText(this.fragment.getActivity(), "THREAD_SENDACTIVE_FAIL", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
