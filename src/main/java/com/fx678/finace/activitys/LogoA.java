package com.fx678.finace.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.fx678.finace.MyApplication;
import com.fx678.finace.a1000.intro.IntroConstants;
import com.fx678.finace.a1000.ui.A1000IntroductionFA;
import com.fx678.finace.m1005.model.M1005LiveS;
import com.fx678.finace.mxxxx.account.AppSettings;
import com.fx678.finace.services.AlertPriceS;
import com.fx678.finace.utils.TimeUtils;
import com.tencent.android.tpush.XGPushManager;
import com.xibushiyou.finace.R;

import java.util.Timer;

/**
 * 启动页: registers push, syncs the server time, then opens the main screen after a pause or on a
 * tap. The first run opens the introduction pages instead.
 */
public class LogoA extends Activity {

    /**
     * Milliseconds before the timer calls goToMain: 2000 = 2 s.
     */
    private static final int SPLASH_DELAY = 2000;

    /** 0 until the main screen has been opened, so the timer and a tap open it only once. */
    int navigated = 0;
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // String.valueOf prints a null obj as "null" instead of throwing.
            MyApplication.logger.log(String.valueOf(msg.obj));
        }
    };
    Message handlerMessage = handler.obtainMessage();
    private final Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logoa);
        findViewById(R.id.logo).setOnClickListener(new LogoClickListener(this));
        XGPushManager.registerPush(getApplicationContext(), new XGPushCallback(this));
        // the stored price alerts are checked from launch; the live news service when it is set on
        startService(new Intent(this, AlertPriceS.class));
        if (AppSettings.isLiveSelfRefreshEnabled(this)) {
            startService(new Intent(this, M1005LiveS.class));
        }
        // Runs on its own thread, so the splash does not wait for the sync; nothing here waits for
        // it to finish.
        new Thread() {
            @Override
            public void run() {
                TimeUtils.syncServerTime(getApplicationContext());
            }
        }.start();
        // The task runs on the Timer's background thread, which is why goToMain posts its work to
        // the UI thread.
        timer.schedule(new LogoTimerTask(this), SPLASH_DELAY);
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps a pending task from opening the next screen after this one is gone.
        timer.cancel();
        super.onDestroy();
    }

    /** Opens the main screen, or the introduction on the first run; called from the timer too. */
    void goToMain() {
        navigated = 1;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = getSharedPreferences("logo", MODE_PRIVATE);
                // A missing key reads as true, so a fresh install counts as the first run. The
                // flag is cleared before the intro opens, so the intro shows once.
                if (prefs.getBoolean(IntroConstants.KEY_FIRST_OPEN_V205, true)) {
                    prefs.edit().putBoolean(IntroConstants.KEY_FIRST_OPEN_V205, false).commit();
                    Intent intro = new Intent(LogoA.this, A1000IntroductionFA.class);
                    intro.putExtra(IntroConstants.KEY_SOURCE, IntroConstants.KEY_FIRST_OPEN);
                    startActivity(intro);
                } else {
                    startActivity(new Intent(LogoA.this, MainA.class));
                }
                // Keeps the splash off the back stack.
                finish();
            }
        });
    }
}
