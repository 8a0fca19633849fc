/*
 * Hosts the home feed fragment under a toolbar with a side drawer. Drawer clicks go through one
 * onClick that first closes the drawer and then opens a screen, shows the price picker or opens
 * the ad. The picker fetches the chosen code's quote through PriceOpener and opens PriceFA.
 * Sign-in state lives in the shared tlogin_config preferences: onResume shows or hides the logout
 * entry from it, and logout clears it after starting the server call on a background thread. The
 * feed supplies the ad title and URL through onResult.
 */
package com.fx678.finace.activitys;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;

import com.fx678.finace.callback.PairResultCallback;
import com.fx678.finace.data.PriceData;
import com.fx678.finace.net.ServerApi;
import com.fx678.finace.trading.tactivitys.TLoginA;
import com.fx678.finace.ui2.HomeFragment;
import com.fx678.finace.utils.AdLauncher;
import com.fx678.finace.utils.HashUtils;
import com.fx678.finace.utils.KDataLoader;
import com.fx678.finace.utils.ProgressHelper;
import com.fx678.finace.utils.TimeUtils;
import com.fx678.finace.yb.ui.YBPriceListA;
import com.google.analytics.tracking.android.EasyTracker;
import com.umeng.analytics.MobclickAgent;
import com.xibushiyou.finace.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home tab: HomeFragment's feed under a toolbar; the drawer opens the other screens, the
 * five-item price picker and the logout.
 */
public class Tab_HomeA extends ActionBarActivity implements PairResultCallback {

    /**
     * The price picker dialog; it is kept in a field so the item listeners can close it.
     */
    Dialog dialog;
    /**
     * Used by the picker's item listeners to load a quote and open its detail screen.
     */
    PriceOpener priceSelector = new PriceOpener();
    /**
     * Maps each picker name to its code. It is refilled on every opening of the picker, and the
     * same names overwrite their earlier entries.
     */
    final Map<CharSequence, String> codeMap = new HashMap<CharSequence, String>();
    // the picker's codes are "EX|CODE" pairs of several markets, loaded as a custom list
    String marketType = "custom";
    /**
     * Dismisses the progress dialog in logout.
     */
    ProgressHelper progressHelper = new ProgressHelper();
    ProgressDialog progressDialog;
    /**
     * Read by onBackPressed: while it is true, Back closes the drawer instead of going to the tab
     * host.
     */
    boolean drawerOpen;
    /**
     * Message 2 starts logout. The handler is created on the UI thread, so logout's view changes
     * run there.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                logout();
            }
        }
    };

    private DrawerLayout drawerLayout;
    private View leftDrawer;
    private SharedPreferences prefs;
    /**
     * Both stay null until the feed calls onResult, so the ad line does nothing before then.
     */
    private String adTitle, adUrl;

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Recomputed on every resume, so the entry follows the stored credentials even when they
        // changed while this screen was hidden.
        findViewById(R.id.home_draw_logout).setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_home);
        // MODE_MULTI_PROCESS makes the preferences file be reread across processes, so credentials
        // written by another process are seen here.
        prefs = getSharedPreferences("tlogin_config", MODE_MULTI_PROCESS);
        progressDialog = new ProgressDialog(this);
        findViewById(R.id.home_draw_logout).setOnClickListener(new LogoutClickListener(this));

        leftDrawer = findViewById(R.id.left_drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // syncState puts the toolbar icon into the drawer's current open or closed state; the
        // toggle is then registered to hear the drawer's changes.
        HomeDrawerToggle drawerToggle = new HomeDrawerToggle(this, this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerToggle.syncState();
        drawerLayout.setDrawerListener(drawerToggle);

        // On a recreation the fragment manager restores the existing HomeFragment, so it is added
        // only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new HomeFragment()).commit();
        }
    }

    /** The drawer entries and the feed's G9 ad line (android:onClick in the layouts). */
    public void onClick(View v) {
        // Every click closes the drawer first, including the ad line, which is not in the drawer.
        drawerLayout.closeDrawer(leftDrawer);
        switch (v.getId()) {
            case R.id.home_draw_customs:
                startActivity(new Intent(this, Tab_PriceCustomsA.class));
                break;
            case R.id.home_draw_optional:
                startActivity(new Intent(this, Tab_OptionalA.class));
                break;
            case R.id.home_draw_record:
                startActivity(new Intent(this, Call_Record.class));
                break;
            case R.id.home_draw_teacher:
                startActivity(new Intent(this, TeacherTeamA.class));
                break;
            case R.id.home_draw_yb:
                startActivity(new Intent(this, YBPriceListA.class));
                break;
            case R.id.home_draw_trading:
                startActivity(new Intent(this, TLoginA.class));
                break;
            case R.id.home_draw_fresh:
                startActivity(new Intent(this, FreshNewsFA.class));
                break;
            case R.id.home_draw_price:
                showPriceDialog();
                break;
            case R.id.tv_09:
                // adUrl is null until onResult has delivered an ad, so an early tap is ignored.
                if (adUrl != null) {
                    new AdLauncher().openWebPage(this, adUrl, adTitle);
                }
                break;
        }
    }

    /**
     * The names array and the codes array are parallel, so index i of one matches index i of the
     * other. The first five names fill the five fixed slots, so the names array needs at least
     * five entries.
     */
    private void showPriceDialog() {
        CharSequence[] items = getResources().getTextArray(R.array.home_price_names);
        String[] codes = getResources().getStringArray(R.array.home_price_codes);
        for (int i = 0; i < items.length; i++) {
            codeMap.put(items[i], codes[i]);
        }
        View view = LayoutInflater.from(this).inflate(R.layout.home_price_dialog, null);
        int[] ids = {R.id.home_price_1, R.id.home_price_2, R.id.home_price_3, R.id.home_price_4, R.id.home_price_5};
        // Each slot has its own listener holding the names array, matched to the ids by index.
        View.OnClickListener[] listeners = {new HomeFirstItemClickListener(this, items),
                new HomeSecondItemClickListener(this, items), new HomeThirdItemClickListener(this, items),
                new HomeFourthItemClickListener(this, items), new HomeFifthItemClickListener(this, items)};
        // Sets each slot's text and click listener from the same index i.
        for (int i = 0; i < ids.length; i++) {
            ((android.widget.TextView) view.findViewById(ids[i])).setText(items[i]);
            view.findViewById(ids[i]).setOnClickListener(listeners[i]);
        }
        view.findViewById(R.id.btn_cancel).setOnClickListener(new HomeDismissClickListener(this));
        dialog = new Dialog(this);
        dialog.setTitle("选择品种");
        dialog.setContentView(view);
        dialog.show();
    }

    private boolean isLoggedIn() {
        // Signed in means both the stored username and the stored password are non-empty.
        return !"".equals(prefs.getString("username", "")) && !"".equals(prefs.getString("password", ""));
    }

    /** Ends the session as the user screen does: on the server, then the saved sign-in. */
    private void logout() {
        // The values are read on the UI thread before the background thread starts, so the request
        // uses the session as it was at the moment of logout.
        final String userId = prefs.getString("user_id", "");
        final String token = prefs.getString("token", "");
        final String timestamp = TimeUtils.getServerTime(this);
        // The network call runs off the main thread, and its outcome is not waited for.
        new Thread() {
            @Override
            public void run() {
                new ServerApi().logout(userId, token, timestamp);
            }
        }.start();
        // The local sign-in and trading credentials are cleared at once, whatever the server
        // answers; commit writes them synchronously.
        prefs.edit().putString("username", "").putString("password", "")
                .putString("trading_username", "").putString("trading_password", "").commit();
        progressHelper.dismissProgress(progressDialog);
        findViewById(R.id.home_draw_logout).setVisibility(View.GONE);
    }

    /**
     * The feed passes its ad line here: text becomes the title and pairCode the URL opened by the
     * ad click.
     */
    @Override
    public void onResult(String text, String pairCode) {
        adTitle = text;
        adUrl = pairCode;
    }

    @Override
    public void onBackPressed() {
        // With the drawer open, Back only closes it.
        if (drawerOpen) {
            drawerLayout.closeDrawer(leftDrawer);
        } else {
            // the tab host handles Back
            getParent().onBackPressed();
        }
    }

    /** Loads a code's quote, then opens its detail with the extras a market row gives. */
    class PriceOpener {
        /**
         * Fetches the quote for one code in the background, then starts PriceFA from the given
         * context.
         */
        void open(final Context from, final String code, final String marketType) {
            new AsyncTask<Void, Void, List<PriceData>>() {
                @Override
                protected List<PriceData> doInBackground(Void... params) {
                    String time = TimeUtils.getServerTime(from);
                    // The code's '|' becomes %7C in the query. The key hashes the market type with
                    // the reformatted server time.
                    return new KDataLoader().loadPrices("http://market.example/custom.php?excode=" + marketType
                            + "&code=" + code.replace("|", "%7C") + "&time=" + time + "&token=YOUR_TOKEN&key="
                            + HashUtils.hash(marketType + TimeUtils.formatKeyTime(time) + "YOUR_TOKEN_AND_KEY_SALT"));
                }

                @Override
                protected void onPostExecute(List<PriceData> prices) {
                    // With no quote returned, nothing opens.
                    if (prices.isEmpty()) {
                        return;
                    }
                    PriceData p = prices.get(0);
                    // The exchange is the part before the first '|'; for example, "WH|EURUSD"
                    // gives "WH". A code without '|' gives the whole code.
                    String ex = code.split("\\|", -1)[0];
                    Intent intent = new Intent(from, PriceFA.class);
                    intent.putExtra("code", p.getPrice_code());
                    intent.putExtra("name", p.getPrice_name());
                    // The same exchange is passed as both selected and ex.
                    intent.putExtra("selected", ex);
                    intent.putExtra("ex", ex);
                    intent.putExtra("decimal", p.getPrice_Decimal());
                    intent.putExtra("last", p.getPrice_last());
                    intent.putExtra("open", p.getPrice_open());
                    intent.putExtra("high", p.getPrice_high());
                    intent.putExtra("low", p.getPrice_low());
                    intent.putExtra("lastclose", p.getPrice_lastclose());
                    intent.putExtra("updown", p.getPrice_updown());
                    intent.putExtra("updownrate", p.getPrice_updownrate());
                    intent.putExtra("time", p.getPrice_quotetime());
                    intent.putExtra("p_start", p.getP_start());
                    intent.putExtra("p_middle", p.getP_middle());
                    intent.putExtra("p_end", p.getP_end());
                    intent.putExtra("p_draw", p.getP_draw());
                    from.startActivity(intent);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
