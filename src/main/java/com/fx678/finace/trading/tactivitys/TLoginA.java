/*
 * Logs in to a trading server chosen from the market spinner. The spinner is filled from
 * TradingPrefs and rebuilt whenever the saved server count changes, since a server-list save
 * starts as the screen opens. The last chosen position is restored when it still fits. Submit
 * stores that position and runs LoginTask with the market's exchange code, username and password.
 * On "Login ok." the credentials are remembered and TMainA opens with the session.
 */
package com.fx678.finace.trading.tactivitys;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.fx678.finace.trading.network.ResultParser;
import com.fx678.finace.trading.network.ServerListCache;
import com.fx678.finace.trading.network.TradingApiClient;
import com.fx678.finace.trading.storage.TradingKeys;
import com.fx678.finace.trading.storage.TradingPrefs;
import com.xibushiyou.finace.R;

/**
 * Logs in to a simulated-trading server: the market from the server list (ServerListCache,
 * refreshed here), the trading account and password (remembered in tlogin_config as
 * trading_username / trading_password). On success TMainA opens with the session: username,
 * token, marketcode.
 */
public class TLoginA extends Activity implements View.OnClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener {
    private Spinner marketSpinner;
    private EditText usernameEdit;
    private EditText passwordEdit;
    private SharedPreferences loginPrefs;
    private SharedPreferences serverPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before setContentView, as window features require.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_login);
        marketSpinner = (Spinner) findViewById(R.id.market_sp);
        usernameEdit = (EditText) findViewById(R.id.username_et);
        passwordEdit = (EditText) findViewById(R.id.password_et);
        findViewById(R.id.login_btn).setOnClickListener(this);
        loginPrefs = getSharedPreferences("tlogin_config", MODE_MULTI_PROCESS);
        // The saved account and password prefill the boxes; both are empty when nothing was saved.
        usernameEdit.setText(loginPrefs.getString("trading_username", ""));
        passwordEdit.setText(loginPrefs.getString("trading_password", ""));
        serverPrefs = getSharedPreferences(TradingKeys.PREFS_NAME, MODE_MULTI_PROCESS);
        // The listener is registered before the save starts, so a save that finishes while this
        // screen is open redraws the market list.
        serverPrefs.registerOnSharedPreferenceChangeListener(this);
        showMarkets();
        new ServerListCache().startSave(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps later server-list saves from calling showMarkets on this destroyed
        // screen.
        serverPrefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    private void showMarkets() {
        // Entry i names server i, so a spinner position is also the index that getSimuExcode
        // takes.
        String[] names = new String[TradingPrefs.getServerNumber(this)];
        for (int i = 0; i < names.length; i++) {
            names[i] = TradingPrefs.getSimuName(this, i);
        }
        marketSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        // A stored position past the current list, for example 3 in a list of two, is ignored and
        // the default selection stays.
        if (TradingPrefs.getMarketCodeListPosition(this) < names.length) {
            marketSpinner.setSelection(TradingPrefs.getMarketCodeListPosition(this));
        }
    }

    /** The server list has been saved again. */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (TradingKeys.SERVER_NUMBER.equals(key)) {
            showMarkets();
        }
    }

    @Override
    public void onClick(View v) {
        int position = marketSpinner.getSelectedItemPosition();
        String username = usernameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        // An empty spinner reports a negative position, meaning no server list has arrived yet.
        if (position < 0) {
            Toast.makeText(this, "正在获取交易服务器,请稍候", Toast.LENGTH_SHORT).show();
        } else if ("".equals(username) || "".equals(password)) {
            Toast.makeText(this, "请输入账号和密码", Toast.LENGTH_SHORT).show();
        } else {
            // The position is saved before the login result arrives, so the same market is
            // preselected next time even if login fails.
            TradingPrefs.setMarketCodeListPosition(this, position);
            new LoginTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    TradingPrefs.getSimuExcode(this, position), username, password);
        }
    }

    /** marketcode, username, password: the server answers "Login ok.|token". */
    class LoginTask extends AsyncTask<String, Void, String> {
        private String[] session;

        @Override
        protected String doInBackground(String... args) {
            // The arguments are kept so onPostExecute can reuse the market code, username and
            // password.
            session = args;
            return new TradingApiClient(TLoginA.this, args[0]).login(args[1], args[2]);
        }

        @Override
        protected void onPostExecute(String reply) {
            ResultParser parser = new ResultParser();
            // Any message other than "Login ok." (letter case ignored) is shown, and the user
            // stays on this screen.
            if (!"Login ok.".equalsIgnoreCase(parser.parseMessage(reply))) {
                Toast.makeText(TLoginA.this, parser.parseMessage(reply), Toast.LENGTH_SHORT).show();
                return;
            }
            // commit writes synchronously, so the credentials are stored before this screen
            // finishes.
            loginPrefs.edit().putString("trading_username", session[1])
                    .putString("trading_password", session[2]).commit();
            Intent intent = new Intent(TLoginA.this, TMainA.class);
            intent.putExtra("username", session[1]);
            // The token is the value part of the reply, the piece after "Login ok.|".
            intent.putExtra("token", parser.parseValue(reply));
            intent.putExtra("marketcode", session[0]);
            startActivity(intent);
            // Finishing takes the login screen off the back stack.
            finish();
        }
    }
}
