/*
 * Draws candlesticks and replays bars one at a time. setKlineData shows the first bars and posts
 * stepper. Each step reveals the next bar, passes it to the KlineListener, sends message 0 to the
 * handler for a redraw and reposts itself; after the last bar, StepControl.onStepForward is called
 * and the chain stops. setPause stops or restarts the chain and reports a pause through
 * onStepBack. markTrade tags the newest bar, and onDraw prints that tag along with the price
 * labels.
 */
package com.fx678.finace.m2001.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;

import com.fx678.finace.data.Const;
import com.fx678.finace.data.KGData;
import com.fx678.finace.m2001.listener.KlineListener;
import com.fx678.finace.m2001.listener.StepControl;
import com.xibushiyou.finace.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 游戏K线图:从给定根数起逐根回放,每根通知一次 KlineListener,回放完通知 StepControl;
 * 开平仓标记在所在的K线上
 */
public class KlineView extends View {

	/** 每根K线的间隔(毫秒) */
	static final int STEP_MILLIS = 1000;

	private final KlineListener klineListener;
	private final StepControl stepControl;
	private final Handler handler = new InvalidateHandler(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int upColor, downColor, textColor;
	private final float textSize;
	private DecimalFormat format = Const.TWO_DECIMALS;

	private List<KGData> data;
	/**
	 * Bars per screen. It also fixes the slot width, getWidth() / count, so fewer bars than count
	 * leave the right side empty.
	 */
	private int count = 60;
	// 已回放到的K线下标
	private int current;
	private boolean pause;
	private boolean initFlag;
	// K线下标 -> 1 开多, 2 开空, 3 平空, 4 平多
	private final SparseIntArray marks = new SparseIntArray();

	private final Runnable stepper = new Runnable() {
		@Override
		public void run() {
			step();
		}
	};

	public KlineView(M2001KGameA activity) {
		super(activity);
		klineListener = activity;
		stepControl = activity;
		upColor = activity.getResources().getColor(R.color.red_500);
		downColor = activity.getResources().getColor(R.color.green_500);
		textColor = activity.getResources().getColor(R.color.grey_50);
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				activity.getResources().getDisplayMetrics());
	}

	/** False blanks the chart. */
	public void setInitFlag(boolean initFlag) {
		this.initFlag = initFlag;
	}

	public void setDecimal(String decimal) {
		if ("0".equals(decimal))
			format = Const.ZERO_DECIMALS;
		else if ("1".equals(decimal))
			format = Const.ONE_DECIMAL;
		else if ("3".equals(decimal))
			format = Const.THREE_DECIMALS;
		else if ("4".equals(decimal))
			format = Const.FOUR_DECIMALS;
		else
			format = Const.TWO_DECIMALS;
	}

	/** Shows the first visibleBars bars, then reveals one more every STEP_MILLIS. */
	public void setKlineData(List<KGData> data, int visibleBars) {
		this.data = data;
		this.count = visibleBars;
		// Index of the last visible bar. Asking for 60 bars of 200 gives 59, and of 40 gives 39.
		// An empty list gives -1, and the first step then ends the replay at once.
		this.current = Math.min(visibleBars, data.size()) - 1;
		pause = false;
		// Cancels a pending step of an earlier replay, so only one stepper chain runs.
		handler.removeCallbacks(stepper);
		handler.postDelayed(stepper, STEP_MILLIS);
		invalidate();
	}

	/** Pausing stops the replay and reports it (the exit prompt); unpausing goes on. */
	public void setPause(boolean pause) {
		this.pause = pause;
		// Removing first means a resume never adds a second chain; with no data yet, nothing is
		// scheduled.
		handler.removeCallbacks(stepper);
		if (pause)
			stepControl.onStepBack();
		else if (data != null)
			handler.postDelayed(stepper, STEP_MILLIS);
	}

	private void step() {
		// Returning without reposting ends the chain; setPause(false) starts a new one.
		if (pause)
			return;
		if (current < data.size() - 1) {
			current++;
			klineListener.onKlineTick(data.get(current));
			handler.sendEmptyMessage(0);
			handler.postDelayed(stepper, STEP_MILLIS);
		} else {
			stepControl.onStepForward();
		}
	}

	/** Marks a trade on the newest bar and returns that bar. */
	public KGData markTrade(int type) {
		if (data == null)
			return null;
		marks.put(current, type);
		handler.sendEmptyMessage(0);
		return data.get(current);
	}

	public Bitmap captureBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		draw(new Canvas(bitmap));
		return bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!initFlag || data == null || data.isEmpty())
			return;
		// Window of the last count bars ending at current: current 75 with count 60 gives bars 16
		// to 75.
		int from = Math.max(0, current - count + 1);
		float max = -Float.MAX_VALUE, min = Float.MAX_VALUE;
		for (int i = from; i <= current; i++) {
			max = Math.max(max, Float.parseFloat(data.get(i).getK_high()));
			min = Math.min(min, Float.parseFloat(data.get(i).getK_low()));
		}
		float top = textSize * 2, height = getHeight() - textSize * 4;
		// A flat window, where max equals min, gets scale 0, which draws every price on the top
		// line instead of dividing by zero.
		float scale = max > min ? height / (max - min) : 0;
		float width = (float) getWidth() / count;
		paint.setTextSize(textSize);
		for (int i = from; i <= current; i++) {
			KGData d = data.get(i);
			float open = Float.parseFloat(d.getK_open()), close = Float.parseFloat(d.getK_close());
			float x = (i - from) * width;
			float center = x + width / 2;
			paint.setColor(close >= open ? upColor : downColor);
			// y = top + (max - price) * scale puts high prices near the top. With max 110, min 100
			// and height 200, scale is 20, so 105 sits 100 px below top.
			canvas.drawLine(center, top + (max - Float.parseFloat(d.getK_high())) * scale,
					center, top + (max - Float.parseFloat(d.getK_low())) * scale, paint);
			float bodyTop = top + (max - Math.max(open, close)) * scale;
			float bodyBottom = top + (max - Math.min(open, close)) * scale;
			// A bar whose open equals its close still gets a body one pixel high.
			canvas.drawRect(x + 1, bodyTop, x + width - 1, Math.max(bodyBottom, bodyTop + 1), paint);
			int mark = marks.get(i);
			if (mark != 0) {
				paint.setColor(mark == 1 ? upColor : mark == 2 ? downColor : textColor);
				String text = mark == 1 ? "多" : mark == 2 ? "空" : "平";
				canvas.drawText(text, x, mark == 2 ? textSize : getHeight() - textSize, paint);
			}
		}
		paint.setColor(textColor);
		canvas.drawText(format.format(max), 0, top, paint);
		canvas.drawText(format.format(min), 0, top + height + textSize, paint);
		canvas.drawText(format.format(Float.parseFloat(data.get(current).getK_close())),
				getWidth() - textSize * 5, top, paint);
	}
}
