/*
 * Shows notification and live-feed settings: each switch is seeded from AppSettings in onCreate
 * and then given its own listener class that reacts to later changes. The ringtone row opens the
 * system notification-sound picker with request code 123, and onActivityResult stores the chosen
 * URI and title in AppSettings and shows the title. startLiveService and stopLiveService start or
 * stop the M1005LiveS service and are package-private, so other classes in this package can call
 * them.
 */
package com.fx678.finace.mxxxx.ui;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.format.Time;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fx678.finace.m1005.model.M1005LiveS;
import com.fx678.finace.mxxxx.account.AppSettings;
import com.xibushiyou.finace.R;

public class MXXXXSettingA extends ActionBarActivity{
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override  
	public boolean onCreateOptionsMenu(Menu menu) {  
	    getMenuInflater().inflate(R.menu.studio_callrecord, menu);  
	    return true;  
	}  
	 
	@Override  
	public boolean onOptionsItemSelected(MenuItem item) {  
	    switch(item.getItemId())  
	    {  
	        // The up arrow enabled in onCreate arrives as android.R.id.home and closes the screen.
	        case android.R.id.home:  
	            this.finish();  
	            return true;  
	    }  
	    return super.onOptionsItemSelected(item);  
	}  
	

	private SwitchCompat newsNotifySwitch;
	/**
	 * The non-private switches can be reached from classes in this package; the private ones only
	 * from this activity.
	 */
	SwitchCompat liveSelfFreshSwitch;
	private SwitchCompat liveStatusBarSwitch;
	SwitchCompat liveHighSwitch;
	SwitchCompat liveMidSwitch;
	SwitchCompat liveLowSwitch;
	private SwitchCompat silentNightSwitch;
	private TextView ringtoneText;
	Handler handler=new SettingHandler(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mxxxx_setting);
		setSupportActionBar((Toolbar) findViewById(R.id.my_awesome_toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		newsNotifySwitch = (SwitchCompat) findViewById(R.id.switch_news_notify);
		liveSelfFreshSwitch = (SwitchCompat) findViewById(R.id.switch_live_selffresh);
		liveStatusBarSwitch = (SwitchCompat) findViewById(R.id.switch_live_statebarfresh);
		liveHighSwitch = (SwitchCompat) findViewById(R.id.switch_live_statehigh);
		liveMidSwitch = (SwitchCompat) findViewById(R.id.switch_live_statemid);
		liveLowSwitch = (SwitchCompat) findViewById(R.id.switch_live_statelow);
		silentNightSwitch = (SwitchCompat) findViewById(R.id.switch_live_slientnight);
		ringtoneText = (TextView) findViewById(R.id.tv_chooselivenotifysounds);
		// Shows the title saved by the last pick in onActivityResult.
		ringtoneText.setText(AppSettings.getRingtoneTitle(this));
		// Switch states are set before any listener is attached, so seeding them does not fire the
		// listeners.
		if (AppSettings.isNewsNotifyEnabled(this)){
			newsNotifySwitch.setChecked(true);
		}else{
			newsNotifySwitch.setChecked(false);
		}
		if (AppSettings.isLiveSelfRefreshEnabled(this)){
			liveSelfFreshSwitch.setChecked(true);
		}else{
			liveSelfFreshSwitch.setChecked(false);
		}
		if (AppSettings.isLiveStatusBarEnabled(this)){
			liveStatusBarSwitch.setChecked(true);
		}else{
			liveStatusBarSwitch.setChecked(false);
		}
		if (AppSettings.isLiveHighEnabled(this)){
			liveHighSwitch.setChecked(true);
		}else{
			liveHighSwitch.setChecked(false);
		}
		if (AppSettings.isLiveMidEnabled(this)){
			liveMidSwitch.setChecked(true);
		}else{
			liveMidSwitch.setChecked(false);
		}
		if (AppSettings.isLiveLowEnabled(this)){
			liveLowSwitch.setChecked(true);
		}else{
			liveLowSwitch.setChecked(false);
		}
		newsNotifySwitch.setOnCheckedChangeListener(new PushSwitchListener(this));
		liveSelfFreshSwitch.setOnCheckedChangeListener(new LiveSelfRefreshSwitchListener(this));
		liveStatusBarSwitch.setOnCheckedChangeListener(new LiveStatusBarSwitchListener(this));
		liveHighSwitch.setOnCheckedChangeListener(new LiveHighSwitchListener(this));
		liveMidSwitch.setOnCheckedChangeListener(new LiveMidSwitchListener(this));
		liveLowSwitch.setOnCheckedChangeListener(new LiveLowSwitchListener(this));
		//夜间免打扰Listener
		if (AppSettings.isSilentNightEnabled(this)){
			silentNightSwitch.setChecked(true);
		}else{
			silentNightSwitch.setChecked(false);
		}
		silentNightSwitch.setOnCheckedChangeListener(new SilentNightSwitchListener(this));
		if(AppSettings.isSilentNightEnabled(getApplicationContext())){//开启免打扰模式
			Time t = new Time();
			t.setToNow(); // 取得系统时间。  
			int hour = t.hour;//取得小时
			// Quiet hours run from 22:00 to 07:59: hour 23 or 3 shows the toast, hour 21 or 8 does
			// not. The toast appears only when the setting is on.
			if(hour > 21 || hour < 8){
				Toast.makeText(MXXXXSettingA.this, "免打扰已开启", Toast.LENGTH_SHORT).show();
			}
		}
	}
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.chooseringtone:
			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,"选择快讯铃声");
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
            // Silent is left out of the picker list, and request code 123 is matched in
            // onActivityResult.
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
            startActivityForResult(intent, 123);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Ignores cancelled picks and results for other requests.
		if (resultCode != RESULT_OK || requestCode != 123) {
			return;
		}
		Uri uri = intent
				.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
		// A null URI leaves the stored sound and its label unchanged.
		if (uri != null) {
			AppSettings.setRingtoneUri(this, uri.toString());
			Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
			// The title is saved next to the URI so onCreate can show it without looking up the
			// ringtone again.
			String title = ringtone.getTitle(this);
			ringtoneText.setText(title);
			AppSettings.setRingtoneTitle(this, title);
		}
	}
	/**
	 * Both methods build an explicit intent for M1005LiveS; a repeated startService call reaches
	 * the running service instead of creating a second one.
	 */
	final void startLiveService() {
		Intent realtimeServiceIntent = new Intent(this, M1005LiveS.class);
		startService(realtimeServiceIntent);
	}
	
	final void stopLiveService() {
		Intent realtimeServiceIntent = new Intent(this, M1005LiveS.class);
		stopService(realtimeServiceIntent);
	}
}
