/*
 * Shows the news fragment of the price detail screen when the news button is tapped, then makes
 * the button unclickable.
 */
package com.fx678.finace.activitys;

import android.view.View;

import com.xibushiyou.finace.R;

/** 新闻按钮点击事件 */
class PriceNewsClickListener implements View.OnClickListener {
    final PriceFA priceActivity;
    PriceNewsClickListener(PriceFA priceActivity) {
        this.priceActivity = priceActivity;
    }

    @Override
    public void onClick(View v) {
        priceActivity.showFragment(R.id.price_text_news);
        // Done after showFragment, so further taps on the button are ignored from then on.
        priceActivity.newsButton.setClickable(false);
    }
}
