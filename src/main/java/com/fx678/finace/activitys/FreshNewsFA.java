/*
 * Hosts the flash news list fragment under a toolbar that shows an up arrow but no title, plus a
 * sound switch. The switch reflects the stored sound setting and reports its changes through
 * FreshNewsSoundSwitchListener. onCreate sets up the window, toolbar and switch, then adds the
 * fragment only on a fresh start. Resume and pause report the session to Umeng analytics, and the
 * up arrow closes the screen.
 */
package com.fx678.finace.activitys;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.fx678.finace.fragments.FreshNewsf;
import com.fx678.finace.mxxxx.account.AppSettings;
import com.fx678.finace.utils.AppSetup;
import com.umeng.analytics.MobclickAgent;
import com.xibushiyou.finace.R;

/**
 * The flash news screen: FreshNewsf under a toolbar whose title scrolls the list up and whose
 * switch turns the notification sound on or off.
 */
public class FreshNewsFA extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.freshnewsfa);
        AppSetup.setupWindow(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        SwitchCompat soundSwitch = (SwitchCompat) findViewById(R.id.switch_sound);
        // The stored state is applied before the listener is attached, so setting it does not fire
        // the listener.
        soundSwitch.setChecked(AppSettings.isSoundEnabled(this));
        soundSwitch.setOnCheckedChangeListener(new FreshNewsSoundSwitchListener(this));

        // After a recreation the fragment manager restores the existing fragment; adding another
        // would stack a duplicate in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new FreshNewsf()).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng needs onResume and onPause called in pairs to measure the time spent on this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
