/*
 * Handles the same message codes for PriceListFragment. 902 calls refreshViews, 892 clears the
 * flag of row arg1, 903 starts a PriceUpdateThread for the PriceData in obj, and 908 and 909 show
 * toasts; other codes fall through. On 891 it redraws priceAdapter and, for a row index other than
 * -1, posts 892 with that index through the fragment's uiHandler 800 ms later.
 */
package com.fx678.finace.fragments;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fx678.finace.data.PriceData;

class PriceListHandler extends Handler {
    final PriceListFragment fragment;
    PriceListHandler(PriceListFragment priceListFragment) {
        this.fragment=priceListFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 902:
                fragment.refreshViews();
                break;
            case 892:
                fragment.clearUpdateFlag(msg.arg1);
                break;
            case 903:
                new PriceUpdateThread(this, (PriceData) msg.obj).start();
                break;
            case 891:
                // Skipped while priceAdapter is still null, which also drops the delayed flag
                // clear.
                if (fragment.priceAdapter != null) {
                    fragment.priceAdapter.notifyDataSetChanged();
                    if (msg.arg1 != -1) {
                        Message m = fragment.uiHandler.obtainMessage();
                        m.what = 892;
                        m.arg1 = msg.arg1;
                        fragment.uiHandler.sendMessageDelayed(m, 800);
                    }
                }
                break;
            case 908:
                Toast.makeText(fragment.getActivity(), "THREAD_AUTOUPDATE_FAIL", Toast.LENGTH_SHORT).show();
                break;
            case 909:
                Toast.makeText(fragment.getActivity(), "THREAD_SENDACTIVE_FAIL", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
