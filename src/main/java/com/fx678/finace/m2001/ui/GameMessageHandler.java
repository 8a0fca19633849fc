/*
 * Runs on the game activity's message queue and turns message codes into UI changes by reading and
 * writing that activity's fields directly. Codes cover price and balance refresh, closing the
 * position before the round ends, the early-exit warning, the end-of-round result with score
 * submission, the share dialog, and formatter setup before the K-line loads. Branches 291 and 294
 * both store the text that branch 888 later uses as the share caption.
 */
package com.fx678.finace.m2001.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.fx678.finace.share.dialog.ShareDialog;
import com.fx678.finace.data.Const;
import com.fx678.finace.data.KGData;
import com.xibushiyou.finace.R;

/**
 * 消息响应器，处理消息携带的信息，改变UI显示
 * 
 */
class GameMessageHandler extends Handler {

	final M2001KGameA activity;

	GameMessageHandler(M2001KGameA activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {

		case 292: // 刷新账户信息
			KGData data = (KGData) message.obj;
			// The price is refreshed only while position is 1 or 2 and the KGData is non-null; the
			// balance display updates in every case, so for any other position it uses the last
			// price.
			if (activity.position == 1) {
				if (data != null)
					activity.currentPrice = Float.parseFloat(data.getK_close());
			} else if (activity.position == 2) {
				if (data != null)
					activity.currentPrice = Float.parseFloat(data.getK_close());
			}
			activity.updateBalanceDisplay();
			break;

		case 293: // 平仓后结束本局
			// The position is closed first, and only then is code 291 requested to end the round.
			activity.closePosition();
			activity.postMessage(291);
			break;

		case 294: // 提前退出的提示
			// Reuses the result dialog with layout2 shown instead of layout1 and hides the back
			// button; the warning also becomes shareText.
			activity.showResultDialog();
			activity.findViewById(R.id.backbtn).setVisibility(View.INVISIBLE);
			activity.resultDialog.findViewById(R.id.layout1).setVisibility(View.GONE);
			activity.resultDialog.findViewById(R.id.layout2).setVisibility(View.VISIBLE);
			TextView resultMessage = (TextView) activity.resultDialog.findViewById(R.id.m2001_tv_msg);
			activity.shareText = "您如果现在退出游戏，将不会获得积分。";
			resultMessage.setText(activity.shareText);
			break;

		case 291: // 结束本局
			// ready makes this branch run at most once, so a repeated 291 neither shows the result
			// again nor submits the score twice; it is set only after submitScore is called.
			if (!activity.ready) {
				activity.exiting = true;
				activity.showResultDialog();
				activity.findViewById(R.id.backbtn).setVisibility(View.INVISIBLE);
				// percentFormat may have been replaced by the 902 branch, so the profit is shown
				// with the instrument's number of decimals.
				activity.profitText.setText(activity.percentFormat.format(activity.profitPercent2scores) + "%");
				TextView scoreMessage = (TextView) activity.resultDialog.findViewById(R.id.m2001_tv_msg);
				activity.resultDialog.findViewById(R.id.layout1).setVisibility(View.VISIBLE);
				activity.resultDialog.findViewById(R.id.layout2).setVisibility(View.GONE);
				// This text is stored in shareText so that the later 888 share uses it as its
				// caption.
				activity.shareText = "【" + activity.codeName + "】最近的" + activity.periodLabel + "k线走势图\n本局收益率："
						+ activity.percentFormat.format(activity.profitPercent2scores) + "%;  积分：" + activity.levelIndex;
				scoreMessage.setText(activity.shareText);
				activity.submitScore();// 提交成绩
				activity.ready = true;
			}
			break;

		case 888: // 截屏完成，弹出分享
			String shareUrl = (String) message.obj;
			// message.obj carries the target URL; the caption is the fixed hashtag prefix followed
			// by whatever shareText branch 291 or 294 last stored.
			ShareDialog shareDialog = new ShareDialog(activity, ShareDialog.ACTION_TIMELINE_TEXT, "#示例应用##K线角斗士#" + activity.shareText);
			shareDialog.setTargetUrl(shareUrl);
			shareDialog.showDialog();
			break;
		case 902: // 按小数位数设置格式并加载K线
			// A null or unrecognised decimal leaves percentFormat as it was: "2" selects
			// TWO_DECIMALS, while "5" keeps the previous formatter.
			if (activity.decimal != null) {
				if ("0".equals(activity.decimal)) {
					activity.percentFormat = Const.ZERO_DECIMALS;
				} else if ("1".equals(activity.decimal)) {
					activity.percentFormat = Const.ONE_DECIMAL;
				} else if ("2".equals(activity.decimal)) {
					activity.percentFormat = Const.TWO_DECIMALS;
				} else if ("3".equals(activity.decimal)) {
					activity.percentFormat = Const.THREE_DECIMALS;
				} else if ("4".equals(activity.decimal)) {
					activity.percentFormat = Const.FOUR_DECIMALS;
				}
			}
			// The init flag and decimal are set on the view before its data is handed over.
			activity.klineView.setInitFlag(true);
			activity.klineView.setDecimal(activity.decimal);
			// 设置K线图数据
			activity.klineView.setKlineData(activity.klineList, 60);
			break;
		}
	}
}
