/*
 * Closes one open position. On start, a CloseTask with no arguments fetches the price lines and
 * puts the current closing price in the box. Submit runs a second CloseTask that sends MarketClose
 * or LimitClose with the box's price and the position's ticket id, toasts the server's message and
 * finishes on "PlaceOrder ok.". For a market close the box is locked, so the price sent is the
 * fetched one.
 */
package com.fx678.finace.trading.tactivitys;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fx678.finace.data.PriceData;
import com.fx678.finace.trading.network.RecordParser;
import com.fx678.finace.trading.network.ResultParser;
import com.fx678.finace.trading.network.TradingApiClient;
import com.fx678.finace.trading.storage.TradingKeys;
import com.xibushiyou.finace.R;

/**
 * Closes one position, from the order data tab's menu: "type" marketclose closes at the current
 * price (shown), limitclose places a close order at the price typed in. The position comes as
 * extras code, ticketid, buysell, units, keepprice, with the session's username, token,
 * marketcode.
 */
public class TCloseOrderA extends Activity implements View.OnClickListener {
    private boolean market;
    private String code;
    private String buySell;
    private EditText priceEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_closeorder);
        // Any other type, including a missing extra, is treated as a limit close.
        market = "marketclose".equals(getIntent().getStringExtra("type"));
        code = getIntent().getStringExtra("code");
        buySell = getIntent().getStringExtra("buysell");
        ((TextView) findViewById(R.id.title)).setText(market ? "市价平仓" : "指价平仓");
        ((TextView) findViewById(R.id.info_tv)).setText(code + " " + ("0".equals(buySell) ? "买" : "卖") + " "
                + getIntent().getStringExtra("units") + "手  开仓价 " + getIntent().getStringExtra("keepprice"));
        priceEdit = (EditText) findViewById(R.id.price_et);
        priceEdit.setEnabled(!market);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        new CloseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClick(View v) {
        String price = priceEdit.getText().toString().trim();
        // Cancel wins. Otherwise a limit close needs a positive price, so "", "." and "0" are
        // refused with a toast. A market close skips this check and sends whatever the box holds.
        if (v.getId() == R.id.cancel) {
            finish();
        } else if (!market && (price.length() == 0 || ".".equals(price) || Double.parseDouble(price) <= 0)) {
            Toast.makeText(this, "请输入 价格", Toast.LENGTH_SHORT).show();
        } else {
            new CloseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, market ? "MarketClose" : "LimitClose", price);
        }
    }

    /**
     * With no arguments: shows the price the position closes at now (a buy closes at the sell
     * price). With an action and a price: sends the close order.
     */
    class CloseTask extends AsyncTask<String, Void, String> {
        private TradingApiClient client = new TradingApiClient(TCloseOrderA.this, getIntent().getStringExtra("marketcode"));
        private boolean order;

        @Override
        protected String doInBackground(String... p) {
            // The argument count selects the mode: none means fetch the price, two (action and
            // price) mean send the order.
            order = p.length > 0;
            if (order) {
                return client.placeOrder(p[0], getIntent().getStringExtra("username"), code, buySell,
                        getIntent().getStringExtra("units"), p[1], getIntent().getStringExtra("token"),
                        getIntent().getStringExtra("ticketid"));
            }
            for (String line : client.getPriceLines()) {
                // Matching on code plus "|" keeps code "XAG" from matching a line that begins
                // "XAGU|".
                if (line.startsWith(code + "|")) {
                    PriceData q = new RecordParser().parsePrice(TCloseOrderA.this, "", line);
                    // A buy ("0") is closed by selling, so it takes the sell price; any other
                    // direction takes the buy price.
                    return "0".equals(buySell) ? q.getPriceTTJsell() : q.getPriceTTJbuy();
                }
            }
            // With no matching line, onPostExecute leaves the box untouched.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (!order) {
                // A fetched price always overwrites the box for a market close. For a limit close
                // it fills the box only while the box is empty, so a typed price is kept.
                if (result != null && (market || priceEdit.length() == 0)) {
                    priceEdit.setText(TradingKeys.FORMAT_2_DECIMALS.format(Double.parseDouble(result)));
                }
                return;
            }
            String s = new ResultParser().parseMessage(result);
            Toast.makeText(TCloseOrderA.this, s, Toast.LENGTH_SHORT).show();
            // Only this reply, in any letter case, closes the screen; any other message leaves it
            // open for another try.
            if ("PlaceOrder ok.".equalsIgnoreCase(s)) {
                finish();
            }
        }
    }
}
