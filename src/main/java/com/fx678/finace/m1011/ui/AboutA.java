package com.fx678.finace.m1011.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fx678.finace.utils.AppSetup;
import com.fx678.finace.utils.ChannelUtils;
import com.fx678.finace.utils.NetworkUtils;
import com.fx678.finace.utils.UpdateChecker;
import com.google.analytics.tracking.android.EasyTracker;
import com.umeng.analytics.MobclickAgent;
import com.xibushiyou.finace.R;

public class AboutA extends ActionBarActivity {

    private String phoneNumber = "021-00000000";
    /**
     * Counts taps on the secret view since the last debug toast; showDebugInfo sets it back to 0
     * on the tenth tap.
     */
    private int clickCount;
    @InjectView(R.id.my_awesome_toolbar)
    Toolbar toolbar;
    @InjectView(R.id.directions1)
    TextView tv_copyrights;
    @InjectView(R.id.directions2)
    TextView tv_htURL1;
    @InjectView(R.id.directions3)
    TextView tv_htURL2;
    @InjectView(R.id.app_version)
    TextView appVersion;

    /**
     * Returns true without adding any items, so the menu has no entries of its own.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = false;

        switch (item.getItemId()) {

            // The up arrow enabled in onCreate arrives as this id; it closes the screen and
            // reports the event handled.
            case android.R.id.home:
                finish();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainview2);
        // Must follow setContentView, because the views are looked up in the inflated layout;
        // setSupportActionBar needs the injected toolbar to be non-null.
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar set on the previous line, so it is not null
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppSetup.setupWindow(this);
        fillViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);   // Analytics
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_giveMeStar:
                openMarket();
                break;
            case R.id.about_05:

                // The update check only starts with a network connection; without one a toast asks
                // the user to check the connection.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    UpdateChecker updateChecker = new UpdateChecker();
                    updateChecker.checkUpdate(this, true);
                } else {

                    NetworkUtils.showToast(this, "无法更新,请检查网络连接");
                }
                break;
            case R.id.secret:
                showDebugInfo();
                break;
            case R.id.directions2:
                openUrl("http://www.bluesea-news.example");
                break;
            case R.id.directions3:
                openUrl("http://www.jinfan-news.example");
                break;
        }
    }

    private void fillViews() {
        tv_copyrights.setText("蓝海资讯  版权所有");
        tv_htURL1.setText("蓝海网 www.bluesea-news.example");
        tv_htURL2.setText("金帆网 www.jinfan-news.example");
        appVersion.setText("V2.0.4");
    }

    // 用浏览器打开网址
    private void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        // Hands the URL to whichever app handles ACTION_VIEW for it, typically a browser.
        startActivity(it);
    }

    // 输出调试信息
    private void showDebugInfo() {
        clickCount++;
        // 点击10次时执行
        if (clickCount == 10) {
            ChannelUtils cu = new ChannelUtils();
            // The UMENG_APPKEY meta-data value from the manifest is shown as the Umeng entry.
            String channel = ChannelUtils.getMetaData(getApplicationContext(), "UMENG_APPKEY");
            int versionCode = cu.getVersionCode();
            String packageName = cu.getPackageName();
            String versionName = cu.getVersionName();
            clickCount = 0;

            Toast.makeText(
                    getApplicationContext(),
                    "包名：" + packageName +
                            "\n行情服务器：http://market.bluesea-news.example/" +
                            "\n推送服务器：marketudp.bluesea-news.example" +
                            "\n行情token：YOUR_MARKET_TOKEN" +
                            "\n邮币卡行情：http://cardmarket.bluesea-news.example/" +
                            "\n邮币卡推送：cardmarketudp.bluesea-news.example" +
                            "\n邮币卡token：YOUR_CARD_MARKET_TOKEN" +
                            "\n友盟：" + channel +
                            "\n版本名称：" + versionName +
                            "\n版本代码：" + versionCode +
                            "\n升级地址：http://m.bluesea-news.example/Upgrade.aspx?ver=XIBUSHIYOU_ANDROID_V2.0.4",
                    Toast.LENGTH_LONG).show();
        }
    }

    private void openMarket() {
        Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("market://details?id=com.xibushiyou.finace"));
        try {
            // startActivity throws when no installed app handles the market: URI; the catch turns
            // that into a short toast instead of a crash.
            startActivity(goToMarket);
        } catch (Exception e) {
            Toast.makeText(this, "抱歉，设备上没有找到可以打分的软件 (｡•ˇ‸ˇ•｡) ", Toast.LENGTH_SHORT).show();
        }
    }

}
