/*
 * Handler for the optional-quotes screen: 902 redraws and, during a refresh that has data, shows
 * an updated toast; 919 fetches prices again for the raw codes; 917 and 918 show short and long
 * empty-list toasts.
 */
package com.fx678.finace.activitys;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

// 外部类
class OptionalMessageHandler extends Handler {

    final Tab_OptionalA owner;

    OptionalMessageHandler(Tab_OptionalA owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 902: { // 更新行情数据
                owner.updateViews();
                // The toast needs a non-empty price list and the refreshing flag, so a first or
                // empty load shows nothing.
                if (owner.prices != null && owner.prices.size() > 0 && owner.refreshing) {
                    // 提示数据已更新
                    Toast.makeText(owner.getApplicationContext(), "数据已更新!", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 919: { // 重新请求自选行情
                // 919 requests prices using the raw comma-joined code string, off the UI thread; 902
                // then redraws.
                owner.fetchPrices(owner.rawCodes);
                break;
            }
            // 917 and 918 differ only in the toast text and its length.
            case 917: { // 提示用户自选为空，用户需要添加
                Toast.makeText(owner.getApplicationContext(), "您还没有添加过自选行情", Toast.LENGTH_SHORT).show();
                break;
            }
            case 918: { // 提示用户自选为空，用户自行到行情详细界面去添加
                Toast.makeText(owner.getApplicationContext(), "您还没有添加过自选行情，请到行情详细画面中点击【+自选】添加自选行情数据", Toast.LENGTH_LONG).show();
                break;
            }
        }
    }
}
