/*
 * Trading tab that shows a PriceListFragment for one market key. A chosen price opens TPlaceOrderA
 * with the product details and the user's credentials. tabItems holds the key and name entries,
 * currently one for "TJPME". selectTab replaces the fragment for an index and records it in
 * currentPosition, which onSaveInstanceState saves and onCreate restores. Back presses go to the
 * parent tab container.
 */
package com.fx678.finace.trading.tactivitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.fx678.finace.trading.ui.PriceListFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.xibushiyou.finace.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * onPriceSelected is this activity's side of the fragment's selection interface.
 */
public class Tab_TBuySellA extends ActionBarActivity
    implements PriceListFragment.OnPriceSelectedListener{

    /*
      * 1.对于 BuySell 设置相应的接口函数
      * 2.对点击列表的反馈
      * */

    //===Properties================================================================================
    private static final String KEY_POSITION = "current_position";

    /**
     * Each map holds "_key", the code passed to the fragment, and "_name", its label.
     */
    private List<Map<String, String>> tabItems;
    private String username;
    private String token;
    private String marketCode;
    /**
     * Index into tabItems, saved under KEY_POSITION.
     */
    private int currentPosition;

    //转向抽屉界面
    private DrawerLayout drawerLayout;

    @Override
    protected void onStart(){
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onStop(){
        super.onStop();
        EasyTracker.getInstance().activityStop(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_tab_pricelist);

        // These values are only forwarded to TPlaceOrderA and the fragment.
        username = this.getIntent().getStringExtra("username");
        token = this.getIntent().getStringExtra("token");
        marketCode = this.getIntent().getStringExtra("marketcode");

        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        // Locked closed, so the user cannot swipe the drawer open.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Must run before selectTab, which reads tabItems.
        initTabs();

        if (savedInstanceState == null) {
            // on first time display view for first nav item
            selectTab(0);
        } else {
            // A restored position must be a valid tabItems index, which with one entry means 0.
            int pos = savedInstanceState.getInt(KEY_POSITION);
            selectTab(pos);
            currentPosition = pos;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void selectTab(int position) {
        // update the main content
        showFragment(tabItems.get(position).get("_key"));
        currentPosition = position;
    }

    private void initTabs()
    {
        tabItems = new ArrayList<>();

        HashMap<String, String> item = new HashMap<>();
        item.put("_key", "TJPME");
        item.put("_name", "津贵所");
        tabItems.add(item);

    }

    private void showFragment(String code)
    {
       // A new fragment replaces whatever the container holds, including one the FragmentManager
       // restored.
       Fragment fragment = new PriceListFragment();
       Bundle args  = new Bundle();
       args.putString("selected", code);
       args.putString("marketcode",marketCode);
       fragment.setArguments(args);

       FragmentManager fragmentManager = getSupportFragmentManager();
       FragmentTransaction ft = fragmentManager.beginTransaction();
       ft.replace(R.id.fragment_container, fragment);
       // commit schedules the transaction; it does not run at once.
       ft.commit();
    }

    //接口,选择产品参数
    @Override
    public void onPriceSelected(String code, String name,
                                String selected, String exchange,
                                String decimal, String position, String buysell) {
        // TPlaceOrderA passes these extras to both order fragments as their arguments.
        Intent i = new Intent(this, TPlaceOrderA.class);
        i.putExtra("code", code);
        i.putExtra("name", name);
        i.putExtra("selected", selected);
        // The exchange is sent under the key "ex".
        i.putExtra("ex", exchange);
        i.putExtra("decimal", decimal);
        i.putExtra("position", position);
        i.putExtra("username", username);
        i.putExtra("token", token);
        i.putExtra("marketcode", marketCode);
        i.putExtra("buysell",buysell);
        startActivity(i);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_POSITION, currentPosition);
    }

    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.backbtn:
                // Inside TMainA this applies its double-press logout rule.
                this.getParent().onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() { this.getParent().onBackPressed(); }
}
