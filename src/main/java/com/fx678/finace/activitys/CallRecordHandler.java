/*
 * Handler that makes the call record screen reload when it gets message 919; any other message
 * code is ignored.
 */
package com.fx678.finace.activitys;

import android.os.Handler;
import android.os.Message;

class CallRecordHandler extends Handler {
    final Call_Record callRecord;
    CallRecordHandler(Call_Record callRecord) {
        this.callRecord = callRecord;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 919:
                callRecord.reload();
                break;
        }
    }
}
