/*
 * End-to-end Robolectric runs of the simulated trading screens. Before each test, the server list
 * is cached and a new user is logged in, and the session intent copied to every screen carries
 * that user's name, token and market code. One test places a market and a limit order, sees them
 * in TradeActivity, closes the position and finds it in the history. The other drives TLoginA into
 * TMainA and its tab-switch and close broadcasts. Nearly every step waits on waitFor because the
 * screens fill in through background calls.
 */
package com.fx678.finace.trading.tactivitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.fx678.finace.activitys.Tab_PriceListA;
import com.fx678.finace.trading.network.ResultParser;
import com.fx678.finace.trading.network.ServerListCache;
import com.fx678.finace.trading.network.TradingApiClient;
import com.fx678.finace.trading.storage.TradingPrefs;
import com.fx678.finace.trading.tservice.TConfigIS;
import com.fx678.finace.trading.ui.TradeActivity;
import com.xibushiyou.finace.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TradingTest {
    /**
     * Set in logIn before each test.
     */
    private Application app;
    /**
     * Holds username, token and marketcode; screens get a copy so their extras never change this
     * one.
     */
    private Intent session;

    /** Runs the main looper (and its clock, for layout) until the condition holds, 10 s at most. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds of a 50 ms sleep with 50 ms of looper time, so both real threads and
        // timed posts can progress.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The condition is checked once more so a timeout fails the test here instead of at a
        // later, less clear assertion.
        assertTrue(condition.call());
    }

    /**
     * Casts to TextView, so the id must name a TextView or a subclass such as EditText.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Before
    public void logIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Saving the server list finishes later, so the wait holds until exactly one server is
        // stored.
        new ServerListCache().startSave(app);
        waitFor(() -> TradingPrefs.getServerNumber(app) == 1);
        // A name from System.nanoTime gives each run a fresh account, which the later counts of
        // exactly one position, one pending order and one closed trade assume.
        String user = "u" + System.nanoTime();
        String reply = new TradingApiClient(app, "TJPME").login(user, "pw");
        assertEquals("Login ok.", new ResultParser().parseMessage(reply));
        // The token is the part of the login reply after the bar.
        session = new Intent().putExtra("username", user).putExtra("token", new ResultParser().parseValue(reply))
                .putExtra("marketcode", "TJPME");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
    public void marketAndLimitOrdersShowInTheOrderDataThenACloseGoesToTheHistory() throws Exception {
        // buy TJAG from the trading tab's list
        Tab_TBuySellA list = Robolectric.buildActivity(Tab_TBuySellA.class, new Intent(session)).setup().get();
        ListView prices = (ListView) list.findViewById(R.id.priceListView);
        // The list is filled asynchronously; two rows are expected once the quotes arrive.
        waitFor(() -> prices.getAdapter().getCount() == 2);
        // A null convertView makes the adapter build a fresh row that is not attached to the list.
        View row = prices.getAdapter().getView(0, null, prices);
        assertEquals("津贵银", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // at the list's width the name and each value read on one line
        row.measure(View.MeasureSpec.makeMeasureSpec(prices.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        for (int id : new int[] {R.id.name, R.id.high, R.id.low, R.id.buy, R.id.sell}) {
            assertEquals(1, ((TextView) row.findViewById(id)).getLineCount());
        }
        // The buy button on the row starts the order screen with the instrument code as an extra.
        row.findViewById(R.id.item_buy).performClick();
        Intent order = shadowOf(list).getNextStartedActivity();
        assertEquals("TJAG", order.getStringExtra("code"));

        TPlaceOrderA market = Robolectric.buildActivity(TPlaceOrderA.class, order).setup().get();
        // The price is filled in asynchronously, and submitting before it appears would have no
        // price to use.
        waitFor(() -> text(market, R.id.price_tv).length() > 0);
        // One click on the add button takes the default of 1 unit to 2, which is why the position
        // later reads 2手.
        market.findViewById(R.id.units_add_btn).performClick();
        market.findViewById(R.id.submit).performClick();
        // The screen finishing is taken as the sign that the order was accepted.
        waitFor(market::isFinishing);

        TPlaceOrderA limit = Robolectric.buildActivity(TPlaceOrderA.class, order).setup().get();
        ((android.widget.TabHost) limit.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // The limit tab's views exist only after the tab switch, so the price field is
        // null-checked before its text is read.
        waitFor(() -> limit.findViewById(R.id.price_et) != null && text(limit, R.id.price_et).length() > 0);
        ((EditText) limit.findViewById(R.id.price_et)).setText("100");
        limit.findViewById(R.id.submit).performClick();
        waitFor(limit::isFinishing);

        // The controller is kept so this screen can be paused, stopped and destroyed before the
        // history screen is built.
        ActivityController<TradeActivity> dataController = Robolectric.buildActivity(TradeActivity.class, new Intent(session)).setup();
        TradeActivity data = dataController.get();
        ListView positions = (ListView) data.findViewById(R.id.position_lv);
        ListView pending = (ListView) data.findViewById(R.id.pending_lv);
        // Both adapters and the equity field are set only after the account data loads, so all are
        // waited on together.
        waitFor(() -> positions.getAdapter() != null && positions.getAdapter().getCount() == 1
                && pending.getAdapter().getCount() == 1 && text(data, R.id.currentequity).length() > 0);
        assertTrue(positions.getAdapter().getItem(0).toString().startsWith("TJAG 买 2手"));
        assertEquals("指价建仓 TJAG 买 1手  指定价 100.00", pending.getAdapter().getItem(0));
        assertEquals(session.getStringExtra("username"), text(data, R.id.name));
        // The API itself agrees: the order list requested with "2" has one entry for this user.
        assertEquals(1, new TradingApiClient(app, "TJPME").getOrderList(session.getStringExtra("username"), "2").size());

        // close it at the market from the position's menu
        positions.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent close = shadowOf(data).getNextStartedActivity();
        assertEquals("marketclose", close.getStringExtra("type"));
        TCloseOrderA closer = Robolectric.buildActivity(TCloseOrderA.class, close).setup().get();
        waitFor(() -> text(closer, R.id.price_et).length() > 0);
        closer.findViewById(R.id.submit).performClick();
        waitFor(closer::isFinishing);
        dataController.pause().stop().destroy();

        Tab_HistoryA history = Robolectric.buildActivity(Tab_HistoryA.class, new Intent(session)).setup().get();
        ListView trades = (ListView) history.findViewById(R.id.callistview);
        // The closed position shows as one trade with the same 2 units.
        waitFor(() -> trades.getAdapter().getCount() == 1);
        View trade = trades.getAdapter().getView(0, null, trades);
        assertEquals("TJAG", ((TextView) trade.findViewById(R.id.code_tv)).getText().toString());
        assertEquals("2", ((TextView) trade.findViewById(R.id.units_tv)).getText().toString());

        // DatePicker months count from zero, so month 0 is January and the date becomes
        // 2000-01-01. No trades precede it, and the search button shows the date.
        new HistoryDateSetListener(history).onDateSet(null, 2000, 0, 1);
        waitFor(() -> trades.getAdapter().getCount() == 0);
        assertEquals("2000-01-01", history.searchButton.getText().toString());
    }

    @Test
    public void loginOpensTheTradingTabsWhichSwitchOnAnOrderAndCloseWithTheSession() throws Exception {
        TLoginA login = Robolectric.buildActivity(TLoginA.class).setup().get();
        Spinner markets = (Spinner) login.findViewById(R.id.market_sp);
        // The market spinner is filled from the cached server list, which holds one market.
        waitFor(() -> markets.getAdapter().getCount() == 1);
        ((EditText) login.findViewById(R.id.username_et)).setText(session.getStringExtra("username"));
        ((EditText) login.findViewById(R.id.password_et)).setText("wrong");
        login.findViewById(R.id.login_btn).performClick();
        // A wrong password leaves the screen open and shows the server's message as a toast.
        waitFor(() -> "Login failed.".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.password_et)).setText("pw");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals("TJPME", intent.getStringExtra("marketcode"));
        // On success the trading password is saved in tlogin_config.
        assertEquals("pw", app.getSharedPreferences("tlogin_config", 0).getString("trading_password", ""));

        ActivityController<TMainA> mainController = Robolectric.buildActivity(TMainA.class, intent).setup();
        TMainA main = mainController.get();
        // Opening TMainA starts the TConfigIS service.
        assertEquals(TConfigIS.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        TMainA.tabHost.setOnTabChangedListener(null); // it animates tab views, which Robolectric's TabHost lacks
        // The "limitopenok" broadcast switches the main tabs to index 2.
        app.sendBroadcast(new Intent("android.intent.action.fx678trading.tmainchangehost").putExtra("changehost", "limitopenok"));
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcast is handled on the main looper, so it is idled before the tab is read.
        assertEquals(2, TMainA.tabHost.getCurrentTab());
        Tab_PriceListA quotes = Robolectric.buildActivity(Tab_PriceListA.class, new Intent().putExtra("marketcode", "SIMU"))
                .setup().get();
        // A quote list opened for the SIMU market starts with the text1 radio button checked.
        assertEquals(R.id.text1, ((RadioGroup) quotes.findViewById(R.id.marklist_rg)).getCheckedRadioButtonId());
        // The close broadcast finishes TMainA, which is then torn down through its controller.
        app.sendBroadcast(new Intent("android.intent.action.fx678trading.tmainclose"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        mainController.pause().stop().destroy();
    }
}
