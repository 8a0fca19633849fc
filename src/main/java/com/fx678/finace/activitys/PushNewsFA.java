/*
 * Opens one pushed news article from either a push-notification click or the intent that started
 * the screen. onStart takes the news id from the push result's JSON when there is one, otherwise
 * from the intent extras, and posts it to the handler as message 837. openNewsDetail packs one
 * article into the list extras of the news detail screen. When opened as "freshnews" on API 15 or
 * later, the content frame scales open on first draw and slides off before Back or Up closes the
 * screen; otherwise both close at once.
 */
package com.fx678.finace.activitys;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fx678.finace.m1012.ui.NewsDetailViewFA;
import com.fx678.finace.utils.AppSetup;
import com.google.analytics.tracking.android.EasyTracker;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.xibushiyou.finace.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNewsFA extends ActionBarActivity {

    /**
     * Extra key for the vertical pivot, in pixels, that the enter animation scales from.
     */
    public static final String ARG_DRAWING_START_LOCATION = "arg_drawing_start_location";
    FrameLayout fragmentContainer;
    String newsTitle;
    String newsTime;
    private RelativeLayout adLayout;
    private int drawingStartLocation;
    private String comeFrom = "";
    private boolean isResumed = false;
    /**
     * Gets this activity so a message can act on the screen.
     */
    private Handler handler = new PushNewsHandler(this);


    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
        // A non-null result means this start came from a tapped push; its custom content overrides
        // the intent extras.
        XGPushClickedResult clickedResult = XGPushManager.onActivityStarted(this);
        if (clickedResult != null) {
            String customContent = clickedResult.getCustomContent();

            // Empty custom content ends the method without posting any message.
            if (customContent == null || customContent.length() == 0) {
                return;
            }
            try {
                JSONObject obj = new JSONObject(customContent);
                // getString throws when "newsid" is absent; the catch logs it and posts nothing.
                String id = obj.getString("newsid");
                Message msg = handler.obtainMessage();
                msg.what = 837;
                msg.obj = id;
                handler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = getIntent();
            // Without a push result the intent must carry extras, or getString below is called on
            // null.
            Bundle bundle = intent.getExtras();
            String id = bundle.getString("newsid");//得到详情的key
            Message msg = handler.obtainMessage();
            msg.what = 837;
            msg.obj = id;
            handler.sendMessage(msg);
        }
    }

    /**
     * The detail screen takes parallel lists, so each list holds exactly one entry for this
     * article, which is at position 0.
     */
    public void openNewsDetail(String id, String title, String time, String defaultNewsPicUrl) {
        ArrayList<String> ids = new ArrayList<>();
        ids.add(id);
        ArrayList<String> titles = new ArrayList<>();
        titles.add(title);
        ArrayList<String> times = new ArrayList<>();
        times.add(time);
        ArrayList<String> images = new ArrayList<>();
        images.add(defaultNewsPicUrl);
        ArrayList<String> columns = new ArrayList<>();
        columns.add("NEWS_REMOTE_PUSH");
        Intent i = new Intent(this, NewsDetailViewFA.class);
        i.putStringArrayListExtra("newsData_ids", ids);
        i.putStringArrayListExtra("newsData_titles", titles);
        i.putStringArrayListExtra("newsData_times", times);
        i.putStringArrayListExtra("newsData_images", images);
        i.putStringArrayListExtra("newsData_columns", columns);
        i.putExtra("news_column", "NEWS_REMOTE_PUSH");
        i.putExtra("news_position", String.valueOf(0));
        startActivity(i);
        // Zero resources for both transitions turn off the default animation.
        overridePendingTransition(0, 0);

    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        isResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pushnewsfa);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        comeFrom = getIntent().getExtras().getString("come4");
        adLayout = (RelativeLayout) findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.GONE);
        newsTitle = this.getIntent().getExtras().getString("news_title");
        newsTime = this.getIntent().getExtras().getString("news_time");
        AppSetup.setupWindow(this);

        // ICE_CREAM_SANDWICH_MR1 is API 15; fragmentContainer is assigned only here, so every
        // later use checks the same condition.
        if ("freshnews".equals(comeFrom) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
            drawingStartLocation = getIntent().getExtras().getInt(ARG_DRAWING_START_LOCATION);
            // A pre-draw listener runs after layout but before the first frame, so the frame's
            // size is known when it starts to scale.
            fragmentContainer.getViewTreeObserver().addOnPreDrawListener(new PushNewsPreDrawListener(this));
        }
    }

    final void runEnterAnimation() {
        // Starts at one tenth of full height around drawingStartLocation and grows to full size
        // over 200 ms.
        fragmentContainer.setScaleY(0.1f);
        fragmentContainer.setPivotY(drawingStartLocation);
        fragmentContainer.animate()
                .scaleY(1)
                .setDuration(200)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new PushNewsEmptyAnimListener(this))
                .start();
    }

    // Back's slide-off has ended: the back step it held off
    final void completeBack() {
        // Calls the superclass directly because this class's onBackPressed would start the
        // slide-off animation again.
        super.onBackPressed();
    }

    // Up's slide-off has ended: close the screen
    final void completeUp() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                if ("freshnews".equals(comeFrom) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    // Slides the frame down by the screen height over 200 ms; the listener then
                    // closes the screen.
                    fragmentContainer
                            .animate()
                            .translationY(AppSetup.getScreenHeight(this))
                            .setDuration(200)
                            .setListener(new PushNewsUpSlideListener(this))
                            .start();
                } else {
                    finish();
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        if ("freshnews".equals(comeFrom) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // Back is delayed until the slide-off ends; the listener then calls completeBack.
            fragmentContainer.animate()
                    .translationY(AppSetup.getScreenHeight(this))
                    .setDuration(200)
                    .setListener(new PushNewsBackSlideListener(this))
                    .start();
        } else {
            super.onBackPressed();
        }
    }

}
