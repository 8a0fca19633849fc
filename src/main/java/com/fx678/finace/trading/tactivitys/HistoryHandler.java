package com.fx678.finace.trading.tactivitys;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 900: the load failed; 902: the load finished, the rows are rebuilt. 901 (nothing loaded yet)
 * keeps the rows shown.
 */
class HistoryHandler extends Handler {
    final Tab_HistoryA owner;

    HistoryHandler(Tab_HistoryA owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs on the handler's looper thread, so the list can be rebuilt here. Any other code,
        // 901 included, leaves the rows as they are.
        switch (msg.what) {
            case 900:
                Toast.makeText(owner, "历史记录加载失败", Toast.LENGTH_SHORT).show();
                break;
            case 902:
                owner.refreshList();
                break;
        }
    }
}
