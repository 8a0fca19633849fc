/*
 * Carries OilPriceListFragment's message codes on the handler's thread. 903 starts an
 * OilPriceUpdateThread for the PriceData in obj. 891 redraws the price column and schedules 892
 * for the same row 800 ms later. 892 clears that row's update flag, 902 resizes both lists after a
 * load, and 908 and 909 show a toast. Other codes, including 900, are ignored.
 */
package com.fx678.finace.fragments;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fx678.finace.data.PriceData;

class OilPriceListHandler extends Handler
{
    final OilPriceListFragment fragment;

    OilPriceListHandler(OilPriceListFragment fragment)
    {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            default:
                break;
            case 903:
                // Each quote starts its own thread, so several updatePrice calls can run at once
                // over the same list.
                new OilPriceUpdateThread(this,(PriceData)msg.obj).start();
                break;
            case 891://huan chong update
                if(this.fragment.priceAdapter != null){
                    this.fragment.priceAdapter.notifyDataSetChanged();
                    // has update
                    if(msg.arg1 != -1){
                        Message message = this.fragment.handler.obtainMessage();
                        message.what = 892;
                        message.arg1 = msg.arg1;
                        // The 800 ms delay is how long a changed row stays highlighted before 892
                        // clears it.
                        this.fragment.handler.sendMessageDelayed(message,800);
                    }
                }
                break;
            case 892://clear the update flag of the row in arg1
                this.fragment.clearUpdateFlag(msg.arg1);
                break;
            case 902:
                this.fragment.resizeLists();
                break;
            case 908:
                Toast.makeText(this.fragment.getActivity(), "THREAD_AUTOUPDATE_FAIL", Toast.LENGTH_SHORT).show();
                break;
            case 909:
                Toast.makeText(this.fragment.getActivity(), "THREAD_SENDACTIVE_FAIL", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
