/*
 * Loads the forex quote list in the background and reduces it to a table of dollars per unit,
 * keyed by three-letter code. That table fills both currency spinners. A click then converts the
 * typed amount from one code to the other through that table. The table is rebuilt only when the
 * load task finishes, so conversions before then find empty spinners and do nothing.
 */
package com.fx678.finace.activitys;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fx678.finace.data.PriceData;
import com.fx678.finace.utils.HashUtils;
import com.fx678.finace.utils.KDataLoader;
import com.fx678.finace.utils.PriceFormatter;
import com.fx678.finace.utils.TimeUtils;
import com.xibushiyou.finace.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 汇率换算: converts an amount between the currencies of the forex (WH) quotes at their last
 * prices, through the US dollar.
 */
public class CurrencyConverterA extends ActionBarActivity {

    private EditText amountEdit;
    private Spinner fromSpinner;
    private Spinner toSpinner;
    private TextView resultView;
    private final PriceFormatter formatter = new PriceFormatter();
    /** US dollars per unit of each quoted currency, USD first. */
    final Map<String, Double> usdRates = new LinkedHashMap<String, Double>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.currencyconverter);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        amountEdit = (EditText) findViewById(R.id.converter_amount);
        fromSpinner = (Spinner) findViewById(R.id.converter_from);
        toSpinner = (Spinner) findViewById(R.id.converter_to);
        resultView = (TextView) findViewById(R.id.converter_result);
        // The rates arrive asynchronously; until showRates runs, both spinners have no adapter.
        new RateLoadTask().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Pairs XXXUSD give XXX in dollars, pairs USDXXX its inverse; other codes (the index) are skipped. */
    void showRates(List<PriceData> quotes) {
        // Clearing first means each load replaces the table rather than merging into it. USD is
        // put in before any quote, so it is always the first spinner entry.
        usdRates.clear();
        usdRates.put("USD", 1.0);
        for (PriceData p : quotes) {
            String code = p.getPrice_code();
            float last = formatter.toFloat(p.getPrice_last());
            // Only six-letter codes with a positive last price count; anything else, such as an
            // index code, is skipped.
            if (code == null || code.length() != 6 || last <= 0) {
                continue;
            }
            // For example, EURUSD at 1.1 stores EUR = 1.1, and USDJPY at 150 stores JPY = 1/150,
            // about 0.006667.
            if (code.endsWith("USD")) {
                usdRates.put(code.substring(0, 3), (double) last);
            } else if (code.startsWith("USD")) {
                usdRates.put(code.substring(3), 1 / (double) last);
            }
        }
        // A size under 2 means only the USD seed is present, so no quote was usable.
        if (usdRates.size() < 2) {
            Toast.makeText(this, "获取汇率失败，请检查网络连接", Toast.LENGTH_SHORT).show();
        }
        // One adapter backs both spinners, so they always list the same codes in the same order.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, new ArrayList<String>(usdRates.keySet()));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fromSpinner.setAdapter(adapter);
        toSpinner.setAdapter(adapter);
    }

    /** 换算 */
    public void onClick(View v) {
        String from = (String) fromSpinner.getSelectedItem();
        String to = (String) toSpinner.getSelectedItem();
        String amount = amountEdit.getText().toString().trim();
        // Nothing happens while a spinner has no selection, which is the case before the rates
        // load, or while the amount is blank.
        if (from == null || to == null || amount.length() == 0) {
            return;
        }
        // The amount becomes dollars and is then divided into the target. For example, 100 EUR to
        // JPY gives 100 * 1.1 / 0.006667, about 16500.
        double result = formatter.toFloat(amount) * usdRates.get(from) / usdRates.get(to);
        resultView.setText(String.format(Locale.US, "%s %s = %.4f %s", amount, from, result, to));
    }

    class RateLoadTask extends AsyncTask<Void, Void, List<PriceData>> {
        @Override
        protected List<PriceData> doInBackground(Void... params) {
            // The request time comes from the server clock, and its reformatted form is also
            // hashed into the key.
            String time = TimeUtils.getServerTime(CurrencyConverterA.this);
            String url = "http://market.example/list.php?excode=WH&time=PA_TIME&token=YOUR_TOKEN&key=PA_KEY"
                    .replaceFirst("PA_TIME", time)
                    .replaceFirst("PA_KEY", HashUtils.hash("WH" + TimeUtils.formatKeyTime(time) + "YOUR_TOKEN_AND_KEY_SALT"));
            return new KDataLoader().loadPrices(url);
        }

        @Override
        protected void onPostExecute(List<PriceData> result) {
            // onPostExecute runs on the UI thread, so showRates can touch the spinners directly.
            showRates(result);
        }
    }
}
