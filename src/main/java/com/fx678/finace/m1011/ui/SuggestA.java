/*
 * A feedback form that posts the user's text to a web service. onCreate sets up the toolbar,
 * builds a Retrofit client for a fixed endpoint, and caps the input at 500 characters. On submit,
 * onClick gathers a user id from the login preferences, or "-1", a server time, a key hashed from
 * that time, and a JSON string of device fields. It then posts them asynchronously. The callback
 * clears the text on code "0" and shows any server message, or shows a network failure toast.
 */
package com.fx678.finace.m1011.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fx678.finace.utils.AppSetup;
import com.fx678.finace.utils.HashUtils;
import com.fx678.finace.utils.TimeUtils;
import com.google.analytics.tracking.android.EasyTracker;
import com.umeng.analytics.MobclickAgent;
import com.xibushiyou.finace.R;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class SuggestA extends ActionBarActivity {

    @InjectView(R.id.suggest_feedback)
    EditText suggest_feedback;
    @InjectView(R.id.my_awesome_toolbar)
    Toolbar toolbar;

    // 设备型号信息
    private String brand = Build.BRAND;
    private String device = Build.DEVICE;
    private String manufacturer = Build.MANUFACTURER;
    private String model = Build.MODEL;
    private String product = Build.PRODUCT;
    /**
     * Build.VERSION.SDK is the API level in string form.
     */
    private String sdkVersion = Build.VERSION.SDK;
    //服务
    private SuggestService suggestService;
    // 请求的一些终端参数
    private String userId, deviceType, deviceInfo, time, key, content;
    /**
     * isLoggedIn assigns this, and onClick reads user_id from it afterwards, so isLoggedIn must
     * run first.
     */
    private SharedPreferences loginPrefs;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = false;

        switch (item.getItemId()) {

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
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);   // Analytics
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainviewsuggest);
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppSetup.setupWindow(this);

        // The Retrofit RestAdapter generates an implementation of SuggestService whose paths are
        // resolved against this endpoint.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("http://data.bluesea-news.example")
                .build();

        suggestService = restAdapter.create(SuggestService.class);

        // 限制EditText只能输入500个字
        InputFilter[] filters = new InputFilter[1];
        // LengthFilter counts characters, and setFilters replaces any filters set in the layout.
        filters[0] = new InputFilter.LengthFilter(500);
        suggest_feedback.setFilters(filters);
    }

    // 判断用户是否已经登陆
    private boolean isLoggedIn() {
        boolean islogin = false;
        // MODE_MULTI_PROCESS makes the preferences reread the file, so changes made by another
        // process are seen.
        loginPrefs = getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        String userName = loginPrefs.getString("username", "");
        String password = loginPrefs.getString("password", "");
        // The user counts as logged in only when both username and password are non-empty; missing
        // keys default to "" and count as logged out.
        if (!"".equals(userName) && !"".equals(password)) {
            islogin = true;
        }
        return islogin;
    }

    @OnClick(R.id.but_suggest_feedback)
    public void onClick(View v) {

        if (isLoggedIn()) {
            userId = loginPrefs.getString("user_id", "");
        } else {
            // Anonymous feedback is sent with user id "-1". A logged-in user without a stored
            // user_id sends "".
            userId = "-1";
        }
        deviceType = "1";
        time = TimeUtils.getServerTime(this);
        // The key is derived from the same time value sent in the time field, so it changes with
        // each submission time.
        key = HashUtils.hash(TimeUtils.formatKeyTime(time) + "YOUR_FEEDBACK_KEY_SALT");
        content = suggest_feedback.getText().toString();
        // Only an exactly empty text is rejected; text of spaces alone is still sent.
        if (content.equals("")) {
            Toast.makeText(getApplicationContext(), "先输入点内容吧~", Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject mJson = new JSONObject();
                mJson.put("BRAND", brand);
                mJson.put("DEVICE", device);
                mJson.put("MANUFACTURER", manufacturer);
                mJson.put("MODEL", model);
                mJson.put("PRODUCT", product);
                mJson.put("SDK", sdkVersion);
                mJson.put("APPVERSION", "V2.0.4");

                deviceInfo = mJson.toString();
                // Retrofit runs the request off the main thread and, on Android, delivers the
                // callback on the main thread, so it can update the text field and show toasts.
                suggestService.createSuggest(userId, content, deviceType, deviceInfo, time, key, new Callback<SuggestRespon>() {
                    @Override
                    public void success(SuggestRespon suggestRespon, Response response) {
                        // A code of "0" clears the input. The server message is shown whenever it
                        // is non-null, whatever the code.
                        if ("0".equals(suggestRespon.getCode())) {
                            suggest_feedback.setText("");
                        }
                        if (suggestRespon.getMsg() != null) {
                            Toast.makeText(getApplicationContext(), suggestRespon.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        Toast.makeText(getApplicationContext(), "网络原因，提交失败。", Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * The form-encoded POST sends these six fields. A void return with a Callback parameter makes
     * the Retrofit call asynchronous.
     */
    public interface SuggestService {
        @FormUrlEncoded
        @POST("/society/feedback/feedback.php")
        void createSuggest(@Field("user_id") String userId,
                           @Field("content") String content,
                           @Field("devicetype") String devicetype,
                           @Field("deviceinfo") String deviceInfo,
                           @Field("time") String time,
                           @Field("key") String key,
                           Callback<SuggestRespon> suggestResponCallback);
    }

    /**
     * 意见反馈请求结果
     */
    class SuggestRespon {
        /**
         * Retrofit's converter fills code and msg from the matching keys of the JSON response.
         */
        private String code;
        private String msg;

        private SuggestRespon() {}

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

}
