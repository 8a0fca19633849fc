/*
 * Flips the chart's choice-line mode on each click and leaves the button selected and focusable
 * exactly when the new mode is on, with a toast naming the mode just entered.
 */
package com.fx678.finace.kline;

import android.view.View;
import android.widget.Toast;

class ChoiceLineListener implements View.OnClickListener {

	final KLineFragment fragment;

	ChoiceLineListener(KLineFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		if (fragment.chartView.getChoiceline()) {
			fragment.choiceLineButton.setSelected(false);
			fragment.choiceLineButton.setFocusable(false);
			Toast.makeText(fragment.getActivity(), "横向拖动-已开启", Toast.LENGTH_SHORT).show();
		} else {
			fragment.choiceLineButton.setSelected(true);
			fragment.choiceLineButton.setFocusable(true);
			Toast.makeText(fragment.getActivity(), "十字光标-已开启", Toast.LENGTH_SHORT).show();
		}
		// Nothing between the two reads changes the flag, so choiceLine is the inverse of the mode
		// before the click.
		boolean choiceLine;
		if (fragment.chartView.getChoiceline())
			choiceLine = false;
		else
			choiceLine = true;
		fragment.chartView.setChoiceline(choiceLine);
	}
}
