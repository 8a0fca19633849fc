/*
 * Handler for the owner's messages: 919 rereads the saved code string and passes it to showList,
 * and 917 shows a long toast saying no custom quotes exist. Any other what value is ignored.
 */
package com.fx678.finace.activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

// 外部类
class CustomsMessageHandler extends Handler {

    final Tab_PriceCustomsA owner;

    CustomsMessageHandler(Tab_PriceCustomsA owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 919: { // 重新加载自选行情
                // Reading from preferences here picks up codes that the save dialog has just
                // written.
                SharedPreferences prefs = owner.getSharedPreferences("optionaldata", Context.MODE_MULTI_PROCESS);
                String codes = prefs.getString("PA_CUSTOMS", "");
                owner.showList(codes);
                break;
            }
            case 917: { // 提示用户自选为空
                Toast.makeText(owner.getApplicationContext(), "您还没有添加过自选行情", Toast.LENGTH_LONG).show();
                break;
            }
        }
    }
}
