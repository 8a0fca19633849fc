/*
 * Runs the binary options screen. onCreate wires the views and starts ProductsTask, which turns
 * the loaded quotes into binaryList and sends message 1, and showData fills the product spinner
 * from that list. selectBinary swaps in a TimeLineFragment and a fresh PriceSubscriber for the
 * chosen product. Prices arrive at onLastPrice, are kept in lastPrice and go to the handler as
 * message 4. A tap on up or down runs order, which checks the price and the amount before
 * OrderTask sends a request built by request; AccountTask refreshes the balance and rate the same
 * way. The static helpers request, parsePosition and queryPositions need only a Context.
 */
package com.fx678.finace.m2005.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.fx678.finace.callback.LoadListener;
import com.fx678.finace.data.Const;
import com.fx678.finace.data.PriceData;
import com.fx678.finace.m2005.binary.ApiConstants;
import com.fx678.finace.m2005.binary.BinaryInfo;
import com.fx678.finace.m2005.binary.BinaryPositionInfo;
import com.fx678.finace.quote.PriceSubscriber;
import com.fx678.finace.utils.HashUtils;
import com.fx678.finace.utils.KDataLoader;
import com.fx678.finace.utils.NetworkUtils;
import com.fx678.finace.utils.PriceFormatter;
import com.fx678.finace.utils.TimeUtils;
import com.xibushiyou.finace.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 黄金期权: binary options on the products of ApiConstants.DEFAULT_CODES. The user picks a product
 * and an expiry, types the investment (25 at first, at most the balance) and orders up (看涨) or
 * down (看跌); the chart (TimeLineFragment) and the price follow the product live. The session is
 * the one of tlogin_config (user_id, token).
 */
public class M2005MainA extends FragmentActivity implements TimeLineFragment.OnLastPriceListener,
        LoadListener, View.OnClickListener {
    /** Expiry choices of the group spinner, in minutes from the order. */
    static final String[] GROUPS = {"1分钟", "5分钟", "15分钟", "30分钟", "60分钟"};
    /**
     * Parallel to GROUPS; OrderTask adds GROUP_MINUTES[groupPosition] * 60 seconds to the server
     * time to get the expiry.
     */
    static final int[] GROUP_MINUTES = {1, 5, 15, 30, 60};

    EditText amountEdit;
    /** Until the account loads; AmountTextWatcher caps the amount's digits by it. */
    String balance = "0.00";
    ArrayList<BinaryInfo> binaryList = new ArrayList<BinaryInfo>();
    /**
     * Index into GROUPS and GROUP_MINUTES, read when an OrderTask is created; it stays 0 (one
     * minute) until changed.
     */
    int groupPosition;
    /**
     * Index into binaryList of the product shown; updatePrice and OrderTask read it, so it must be
     * valid before either runs.
     */
    int selectedIndex;
    /**
     * Messages sent from this class: 1 after the products load, 4 with a price string, 6 after the
     * balance changes, and 2 with a new BinaryPositionInfo. Message 5 is removed in onDestroy.
     */
    final Handler handler = new MainHandler(this);
    final PriceFormatter formatter = new PriceFormatter();
    DecimalFormat priceFormat = Const.TWO_DECIMALS;
    final DecimalFormat[] priceFormats = {Const.ZERO_DECIMALS, Const.ONE_DECIMAL, Const.TWO_DECIMALS, Const.THREE_DECIMALS, Const.FOUR_DECIMALS};
    TextView directionText;
    String codeName;
    TextView priceText;
    private TextView balanceText;
    private TextView payoutText;
    private Spinner productSpinner;
    private ProgressBar progressBar;
    /**
     * Null until a quote for the selected product arrives; order refuses while it is null.
     */
    private String lastPrice;
    /**
     * Payout percentage from the account reply; onAmountChanged pays amount * (1 + rate / 100).
     */
    private String rate = "0";
    private PriceSubscriber priceSubscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m2005_main);
        balanceText = (TextView) findViewById(R.id.m2005_balance);
        priceText = (TextView) findViewById(R.id.m2005_price);
        directionText = (TextView) findViewById(R.id.m2005_direction);
        payoutText = (TextView) findViewById(R.id.m2005_payout);
        progressBar = (ProgressBar) findViewById(R.id.m2005_pb);
        amountEdit = (EditText) findViewById(R.id.m2005_amount);
        amountEdit.setOnClickListener(new AmountClickListener(this));
        amountEdit.addTextChangedListener(new AmountTextWatcher(this));
        productSpinner = (Spinner) findViewById(R.id.m2005_product_sp);
        productSpinner.setOnItemSelectedListener(new ProductSelectListener(this));
        Spinner groupSpinner = (Spinner) findViewById(R.id.m2005_group_sp);
        groupSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, GROUPS));
        groupSpinner.setOnItemSelectedListener(new GroupSelectListener(this));
        for (int id : new int[]{R.id.m2005_back, R.id.m2005_up, R.id.m2005_down, R.id.m2005_personal}) {
            findViewById(id).setOnClickListener(this);
        }
        // The thread pool lets these tasks run side by side instead of queuing on AsyncTask's
        // default serial executor.
        new ProductsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping a queued message 5 and stopping the subscriber keeps them from reaching the
        // destroyed screen.
        handler.removeMessages(5);
        if (priceSubscriber != null) {
            priceSubscriber.stop();
        }
    }

    /** The products have loaded: they fill the product spinner, whose selection shows the first. */
    void showData() {
        // Names follow binaryList order, so a spinner position is also a binaryList index.
        String[] names = new String[binaryList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = binaryList.get(i).getCodeName();
        }
        productSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    /** Shows the product's chart and follows its price. */
    void selectBinary(int index) {
        BinaryInfo binary = binaryList.get(index);
        // Cleared so that an order cannot go out at the previous product's price before the new
        // product's first quote arrives.
        lastPrice = null;
        priceText.setText("");
        Fragment chart = new TimeLineFragment();
        Bundle args = new Bundle();
        args.putString("code", binary.getCode());
        args.putString("name", binary.getCodeName());
        args.putString("decimal", binary.getDecimal());
        args.putString("selected", binary.getExcode());
        chart.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.m2005_chart, chart).commit();
        // Only one subscriber runs; the old one stops before the new product's subscriber starts.
        if (priceSubscriber != null) {
            priceSubscriber.stop();
        }
        priceSubscriber = new PriceSubscriber(binary.getCode(), null, new PriceFormatter(), handler);
        priceSubscriber.start();
    }

    /** A pushed quote; runs off the UI thread, so the price goes to the handler. */
    void updatePrice(PriceData priceData) {
        // Quotes for any other code, such as a late one for the previous product, are ignored, as
        // are quotes without a last price.
        if (priceData.getPrice_code().equals(binaryList.get(selectedIndex).getCode())
                && priceData.getPrice_last() != null) {
            onLastPrice(priceData.getPrice_last());
        }
    }

    @Override
    public void onLastPrice(String price) {
        // Null prices are dropped, so lastPrice keeps the last real quote.
        if (price != null) {
            lastPrice = price;
            handler.obtainMessage(4, price).sendToTarget();
        }
    }

    /** The payout if the option wins: the investment and its rate. */
    void onAmountChanged() {
        float amount = formatter.toFloat(amountEdit.getText().toString());
        // An amount of 25 at rate 80 gives 25 * 1.8 = 45.
        payoutText.setText(Const.TWO_DECIMALS.format(amount * (1 + formatter.toFloat(rate) / 100)));
    }

    /**
     * Starts AccountTask; its reply replaces balance and rate and recomputes the payout.
     */
    void refreshAccount() {
        new AccountTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** The count of open positions, on the personal center button. */
    void loadPositions() {
        new PositionsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onLoadStart() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m2005_back:
                finish();
                break;
            case R.id.m2005_personal:
                Intent intent = new Intent(this, M2005PersonalCenter.class);
                // BinaryInfo is Parcelable, so the whole product list travels in the intent along
                // with the balance string.
                intent.putParcelableArrayListExtra("binary", binaryList);
                intent.putExtra("balance", balance);
                startActivity(intent);
                break;
            default:
                // Only m2005_up and m2005_down get here, since the four ids above are the only
                // views given this listener: up orders with 0, down with 1.
                order(v.getId() == R.id.m2005_up ? 0 : 1);
        }
    }

    private void order(int direction) {
        float amount = formatter.toFloat(amountEdit.getText().toString());
        // Checks run in order: first a missing price or an empty product list, then an amount that
        // is zero or less, or above the balance (for example 120 against 100.00).
        if (lastPrice == null || binaryList.isEmpty()) {
            showMessage("正在获取行情,请稍候");
        } else if (amount <= 0 || amount > formatter.toFloat(balance)) {
            showMessage("余额不足");
        } else {
            // The arguments are the direction, the amount text as typed and lastPrice; OrderTask
            // reads them as o[0], o[1] and o[2].
            new OrderTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf(direction),
                    amountEdit.getText().toString(), lastPrice);
        }
    }

    private void showMessage(String message) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("确定", new EmptyDialogClickListener(this))
                .show();
    }

    /**
     * A GET of a binary options URL with the session's user_id, time, token and key, then the
     * given name/value pairs. "" when it fails.
     */
    static String request(Context context, String url, String... params) {
        // Missing session values turn into empty strings in the URL.
        SharedPreferences prefs = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        String time = TimeUtils.getServerTime(context);
        String token = prefs.getString("token", "");
        // The key hashes the token with the formatted server time and a salt, so it matches the
        // time parameter sent beside it.
        StringBuilder sb = new StringBuilder(url).append("?user_id=").append(prefs.getString("user_id", ""))
                .append("&time=").append(time).append("&token=").append(token).append("&key=")
                .append(HashUtils.hash(token + TimeUtils.formatKeyTime(time) + "SIGNING_SALT_PLACEHOLDER"));
        try {
            // Params come as name, value pairs, and only the values are URL-encoded: ("k", "a b")
            // adds &k=a+b. A trailing name without a value is skipped.
            for (int i = 0; i + 1 < params.length; i += 2) {
                sb.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
        } catch (Exception e) {
            // An empty reply makes JSON parsing throw in the callers, and each of them catches it.
            return "";
        }
        return new NetworkUtils().httpGet(sb.toString());
    }

    /** A position of the server's JSON (BinaryPositionInfo's keys). */
    static BinaryPositionInfo parsePosition(JSONObject o) {
        // optString and optInt give an empty string or 0 for absent keys, so a partial object
        // still yields a position.
        BinaryPositionInfo p = new BinaryPositionInfo();
        p.setUserId(o.optString("user_id"));
        p.setPositionId(o.optString("position_id"));
        p.setPositionState(o.optInt(ApiConstants.POSITION_STATE_KEY));
        p.setExcode(o.optString(ApiConstants.EXCODE_KEY));
        p.setExcodeName(o.optString(ApiConstants.EXCODE_NAME_KEY));
        p.setCode(o.optString(ApiConstants.CODE_KEY_LOWER));
        p.setCodeName(o.optString(ApiConstants.CODE_NAME_KEY));
        p.setDirection(o.optInt(ApiConstants.DIRECTION_KEY));
        p.setExpiryTime(o.optString("expirytime"));
        p.setOrderTime(o.optString("ordertime"));
        p.setPrice(o.optString(ApiConstants.PRICE_KEY));
        p.setOrderPrice(o.optString("orderprice"));
        p.setExpiryPrice(o.optString(ApiConstants.EXPIRY_PRICE_KEY));
        p.setInvestment(o.optString(ApiConstants.INVESTMENT_KEY));
        p.setPotentialPayout(o.optString(ApiConstants.POTENTIAL_PAYOUT_KEY));
        p.setDecimal(o.optString(ApiConstants.DECIMAL_KEY));
        return p;
    }

    /** The positions of a state (0 open, 1 settled), newest first; empty when the load fails. */
    static List<BinaryPositionInfo> queryPositions(Context context, int state) {
        List<BinaryPositionInfo> list = new ArrayList<BinaryPositionInfo>();
        try {
            // A reply that is not an array throws before any item is read; a bad item stops the
            // loop but keeps the positions read before it.
            JSONArray array = new JSONArray(request(context, ApiConstants.POSITIONS_QUERY_URL,
                    ApiConstants.POSITION_STATE_KEY, String.valueOf(state)));
            for (int i = 0; i < array.length(); i++) {
                list.add(parsePosition(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            // nothing loaded
        }
        return list;
    }

    /** The products and their quotes (the custom list of ApiConstants). */
    class ProductsTask extends AsyncTask<Void, Void, List<PriceData>> {
        @Override
        protected List<PriceData> doInBackground(Void... v) {
            String time = TimeUtils.getServerTime(M2005MainA.this);
            // PA_TIME and PA_KEY in the template are filled with the server time and its hashed
            // key, and each | is escaped as %7C.
            return new KDataLoader().loadPrices(ApiConstants.CUSTOM_URL.replace("PA_TIME", time)
                    .replace("PA_KEY", HashUtils.hash("custom" + TimeUtils.formatKeyTime(time) + "TOKEN_PLACEHOLDER"))
                    .replace("|", "%7C"));
        }

        @Override
        protected void onPostExecute(List<PriceData> prices) {
            // Cleared first, so a repeated load does not duplicate products.
            binaryList.clear();
            for (PriceData p : prices) {
                binaryList.add(new BinaryInfo(p.getPrice_excode(), p.getPrice_code(), p.getPrice_name(),
                        p.getPrice_Decimal(), formatter.toFloat(p.getPrice_updown()) < 0 ? "跌" : "涨"));
            }
            handler.sendEmptyMessage(1);
        }
    }

    /** The balance and the payout rate (user_info), kept in prefs user_balance (6). */
    class AccountTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... v) {
            return request(M2005MainA.this, ApiConstants.USER_INFO_URL);
        }

        @Override
        protected void onPostExecute(String json) {
            try {
                JSONObject o = new JSONObject(json);
                // Any code other than ERROR_STATUS counts as success. A missing balance throws and
                // leaves balance, rate and the shown text unchanged.
                if (!ApiConstants.ERROR_STATUS.equals(o.optString(ApiConstants.CODE_KEY))) {
                    balance = o.getString(ApiConstants.USER_BALANCE);
                    // A reply without a rate keeps the previous one.
                    rate = o.optString(ApiConstants.RATE_KEY, rate);
                    balanceText.setText(balance);
                    onAmountChanged();
                    handler.sendEmptyMessage(6);
                }
            } catch (Exception e) {
                // the balance shown stays
            }
        }
    }

    /**
     * Runs queryPositions with state 0. A load that fails before any item shows (0), because the
     * list is then empty.
     */
    class PositionsTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... v) {
            return queryPositions(M2005MainA.this, 0).size();
        }

        @Override
        protected void onPostExecute(Integer open) {
            ((TextView) findViewById(R.id.m2005_personal)).setText("个人中心(" + open + ")");
        }
    }

    /** direction, investment, price: the order; 2 shows it when the server takes it. */
    class OrderTask extends AsyncTask<String, Void, String> {
        /**
         * These fields are set when order creates the task on the UI thread, so the product,
         * expiry and payout are fixed at the tap, not when the request runs.
         */
        private final BinaryInfo binary = binaryList.get(selectedIndex);
        /**
         * The server time is taken as whole seconds: time T with the 15-minute group gives T +
         * 900.
         */
        private final long expiry = Long.parseLong(TimeUtils.getServerTime(M2005MainA.this))
                + GROUP_MINUTES[groupPosition] * 60;
        private final String payout = payoutText.getText().toString();

        @Override
        protected String doInBackground(String... o) {
            return request(M2005MainA.this, ApiConstants.POSITIONS_ORDER_URL,
                    ApiConstants.EXCODE_KEY, binary.getExcode(), ApiConstants.CODE_KEY_LOWER, binary.getCode(),
                    ApiConstants.CODE_NAME_KEY, binary.getCodeName(),
                    ApiConstants.EXPIRY_UNIXTIME_KEY, String.valueOf(expiry), ApiConstants.DIRECTION_KEY, o[0],
                    ApiConstants.PRICE_KEY, o[2], ApiConstants.INVESTMENT_KEY, o[1],
                    ApiConstants.POTENTIAL_PAYOUT_KEY, payout);
        }

        @Override
        protected void onPostExecute(String json) {
            try {
                JSONObject o = new JSONObject(json);
                // A refused order shows the server's message and leaves the balance as it was.
                if (ApiConstants.ERROR_STATUS.equals(o.optString(ApiConstants.CODE_KEY))) {
                    showMessage(o.optString(ApiConstants.MSG_KEY));
                    return;
                }
                balance = o.getString(ApiConstants.USER_BALANCE);
                balanceText.setText(balance);
                handler.sendEmptyMessage(6);
                // Message 2 carries the new position, parsed from the position object of the
                // reply.
                handler.obtainMessage(2, parsePosition(o.getJSONObject("position"))).sendToTarget();
            } catch (Exception e) {
                // Replies that are not JSON, or that lack a balance or a position, end up here.
                showMessage("下单失败");
            }
        }
    }
}
