/*
 * Handles a click inside an intro page by closing the intro activity. It first starts MainA when
 * the intro was opened on first launch; the help source, or any other value, just closes the
 * intro.
 */
package com.fx678.finace.a1000.ui;

import android.content.Intent;
import android.view.View;

import com.fx678.finace.a1000.intro.IntroConstants;
import com.fx678.finace.activitys.MainA;

class IntroClickListener implements View.OnClickListener{
	final IntroFragment fragment;

	IntroClickListener(IntroFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void onClick(View v) {
		if(IntroConstants.KEY_HELP.equals(fragment.source)){
		}else if(IntroConstants.KEY_FIRST_OPEN.equals(fragment.source)){
			Intent i=new Intent(fragment.getActivity(),MainA.class);
			fragment.startActivity(i);
		}
		fragment.getActivity().finish();
	}
}
