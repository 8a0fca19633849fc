/*
 * Sets the activity's filter to published or pending events when one of the two type radio buttons
 * is checked, and leaves it unchanged for any other id. Every case then posts REFRESH_LIST so
 * refreshList rebuilds the rows.
 */
package com.fx678.finace.m1006.view;

import android.widget.RadioGroup;

import com.xibushiyou.finace.R;

class PublishedCheckListener implements android.widget.RadioGroup.OnCheckedChangeListener {
    final M1006FA activity;
    PublishedCheckListener(M1006FA activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(android.widget.RadioGroup group, int checkedId) {
        switch(checkedId){
            case R.id.real_rb:{
                activity.showPublished = true;
                break;
            }
            case R.id.simu_rb:{
                activity.showPublished = false;
                break;
            }
            default:break;
        }
        // The list is rebuilt from the loaded data, so no network is needed.
        activity.sendStatus(M1006FA.MESSAGE.REFRESH_LIST);
    }
}
