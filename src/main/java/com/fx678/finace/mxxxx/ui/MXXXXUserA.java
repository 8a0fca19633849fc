/*
 * Runs the user profile screen: it shows the stored nickname and avatar, and its menu opens
 * change-nickname and change-password dialogs, logs out, or closes. The dialog listeners call
 * changeName or changePswd, which run AsyncTasks against ServerApi behind a progress dialog. Their
 * results return on the main thread to handleNameResult or handlePswdResult, which update the
 * "tlogin_config" preferences. The prefs object, the single dialog field and the progress dialog
 * are shared by the activity, its tasks and the listener classes, so onCreate must run before any
 * of them.
 */
package com.fx678.finace.mxxxx.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fx678.finace.mxxxx.account.LoginData;
import com.fx678.finace.net.ServerApi;
import com.fx678.finace.utils.ProgressHelper;
import com.fx678.finace.utils.TimeUtils;
import com.umeng.analytics.MobclickAgent;
import com.xibushiyou.finace.R;

/**
 * 个人信息页
 * @see R.menu#mxxxx_user
 */
public class MXXXXUserA extends ActionBarActivity {

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * MobclickAgent.onResume here and MobclickAgent.onPause below are called as a pair on each
     * foreground and background transition.
     */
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
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mxxxx_user, menu);
        return true;
    }

    /**
     * Returns true for the four items handled here, and other ids go to the superclass. The logout
     * item clears credentials before closing the screen, and home acts as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()){
            case  R.id.menu_changename:
                showChangeNameDialog();
                break;
            case  R.id.menu_changepswd:
                showChangePswdDialog();
                break;
            case  R.id.menu_flyout:
                logout();
                finish();
                break;
            case android.R.id.home:
                // back button
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Holds only the most recently shown dialog, because both show methods overwrite it. The
     * cancel listeners and the result handlers read from it, so the result handlers assume the
     * matching dialog is still the current one.
     */
    AlertDialog dialog;

    /**
     * Inflates and shows the change-password layout. Cancel dismisses it, and OK goes to
     * ChangePswdListener, which checks both fields before calling changePswd.
     */
    private void showChangePswdDialog(){
        View dialogView = LayoutInflater.from(this).inflate(R.layout.mxxxx_user_changepswd,null);
        dialog = new AlertDialog.Builder(this).setView(dialogView).create();
        dialog.show();
        final EditText oldPswdEdit = (EditText) dialogView.findViewById(R.id.et_oldpswd);
        final EditText newPswdEdit = (EditText) dialogView.findViewById(R.id.et_newpswd);
        Button btn_cancel = (Button)dialogView.findViewById(R.id.btn_cancel);
        Button btn_ok = (Button) dialogView.findViewById(R.id.btn_ok);
        btn_cancel.setOnClickListener(new CancelPswdListener(this));
        btn_ok.setOnClickListener(new ChangePswdListener(this, oldPswdEdit, newPswdEdit));
    }

    private void showChangeNameDialog(){
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.mxxxx_user_changename,null);
        dialog = new AlertDialog.Builder(this).setView(dialogView).create();
        dialog.show();
        Button btn_cancel = (Button)dialogView.findViewById(R.id.btn_cancel);
        Button btn_ok = (Button) dialogView.findViewById(R.id.btn_ok);
        btn_cancel.setOnClickListener(new CancelNameListener(this));
        // ChangeNameListener receives the whole dialog view and looks up the name field itself on
        // each click.
        btn_ok.setOnClickListener(new ChangeNameListener(this, dialogView));
    }

    private TextView nameView;
    private ImageView avatarView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mxxxx_usera);

        nameView = (TextView)findViewById(R.id.name);
        avatarView = (ImageView) findViewById(R.id.avatar);

        //初始化ToolBar
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        loadingHelper = new ProgressHelper();
        progressDialog = new ProgressDialog(this);

        // MODE_MULTI_PROCESS asks the platform to reload the file when another process may have
        // written it.
        prefs = getSharedPreferences("tlogin_config",MODE_MULTI_PROCESS);

        // "0" is the default for both name and avatar_small. The avatar loads only when a stored
        // URL exists; otherwise the layout's own image stays in place.
        nameView.setText(prefs.getString("name","0"));
        if(!"0".equals(prefs.getString("avatar_small", "0"))){
            loadAvatar(prefs.getString("avatar_small", "0"), avatarView, R.drawable.m3002_default_avatar);
        }
    }

    /**
     * Starts the remote logout task first and then blanks the stored login and trading
     * credentials. The task reads only user_id and token, which are not cleared, so the background
     * request still has them.
     */
    private void logout(){
        logoutRemote();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("username","");
        editor.putString("password","");
        editor.putString("trading_username","");
        editor.putString("trading_password","");
        editor.commit();
    }

    /**
     * Glide loads the URL asynchronously into the view and shows defaultRes while the request is
     * pending.
     */
    private void loadAvatar(String url, ImageView target, int defaultRes){
        com.bumptech.glide.Glide.with(this).load(url).placeholder(defaultRes).into(target);
    }

    SharedPreferences prefs;
    private ProgressHelper loadingHelper;
    private ProgressDialog progressDialog;

    // 缓存
    private int maxMemory = (int)Runtime.getRuntime().maxMemory();
    /**
     * Field initializers run top to bottom, so maxMemory must stay above cacheSize and cacheSize
     * above imageCache. The long from maxMemory is narrowed to int: a 256 MB limit gives 268435456
     * bytes and a cacheSize of 53687091, which goes to AvatarCache, and AvatarCache weighs entries
     * in kilobytes.
     */
    private int cacheSize = maxMemory/5;
    public LruCache<String,Bitmap>    imageCache = new AvatarCache(this, cacheSize);

    /**
     * On API 11 and later the task goes to THREAD_POOL_EXECUTOR rather than to whatever executor
     * execute() uses on that version. Only the first parameter is read, and the two empty strings
     * are ignored.
     */
    @SuppressLint("NewApi")
    void  changeName(String newName){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
            new ChangeNameTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,newName,"","");
        }else {
            new ChangeNameTask().execute(newName,"","");
        }
    }

    @SuppressLint("NewApi")
    void changePswd(String newPswd){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
            new ChangePswdTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,newPswd,"","");
        }else {
            new ChangePswdTask().execute(newPswd,"","");
        }
    }

    /**
     * Uses the same version-based dispatch as changeName, and LogoutTask never reads its
     * parameters.
     */
    @SuppressLint("NewApi")
    private void logoutRemote(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
            new LogoutTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"","");
        }else {
            new LogoutTask().execute("", "");
        }
    }

    /**
     * Sends the logout request in the background. With no onPostExecute override, the server's
     * reply string goes nowhere.
     */
    class LogoutTask extends AsyncTask<String,String,String>{

        private ServerApi api;

        @Override
        protected String doInBackground(String... params) {
            return doLogout(params);
        }

        @Override
        protected void onPreExecute() {

            // onPreExecute runs on the main thread before doInBackground, so api is set by the
            // time doLogout uses it.
            api = new ServerApi();
        }

        protected String doLogout(String... params) {
            String user_id = prefs.getString("user_id","");
            String token = prefs.getString("token","");
            String timestamp = TimeUtils.getServerTime(MXXXXUserA.this);
            return api.logout(user_id,token,timestamp);
        }

        protected void onLogoutResult(LoginData data){
            return;
        }
    }


    /**
     * onPreExecute shows progress, and the background step sends the stored username, the stored
     * old password and the new one. onPostExecute then dismisses progress and passes the result to
     * handlePswdResult.
     */
    class ChangePswdTask extends AsyncTask<String,String,LoginData> {
        private ServerApi api;

        @Override
        protected LoginData doInBackground(String... params) {
            return requestChangePswd(params);
        }

        @Override
        protected void onPreExecute() {
            api = new ServerApi();
            loadingHelper.showProgress(progressDialog,"验证中...");
        }

        @Override
        protected void onPostExecute(LoginData loginData) {
            onChangeResult(loginData);
        }

        /**
         * The stored password here is still the old one, since it is replaced only after a success
         * response.
         */
        protected LoginData requestChangePswd(String... params) {
            String username = prefs.getString("username", "");
            String password = prefs.getString("password", "");
            return api.changePassword(username,password,params[0]);
        }

        protected void onChangeResult(LoginData data){
            loadingHelper.dismissProgress(progressDialog);
            handlePswdResult(data);
        }
    }

    class ChangeNameTask extends AsyncTask<String,String,LoginData> {
        private ServerApi api;

        @Override
        protected LoginData doInBackground(String... params) {
            return requestChangeName(params);
        }

        @Override
        protected void onPreExecute() {
            api = new ServerApi();
            loadingHelper.showProgress(progressDialog,"验证中...");
        }

        @Override
        protected void onPostExecute(LoginData loginData) {
            onChangeResult(loginData);
        }

        /**
         * Authenticates with user_id and token rather than username and password, and adds the
         * server time from TimeUtils as the timestamp.
         */
        protected LoginData requestChangeName(String... params) {
            String token = prefs.getString("token", "");
            String user_id = prefs.getString("user_id", "");
            String timestamp = TimeUtils.getServerTime(MXXXXUserA.this);
            return api.modifyName(user_id, token, params[0], timestamp);
        }

        /**
         * Progress is dismissed before the result is handled, so it closes even when the result is
         * null and nothing else happens.
         */
        protected void onChangeResult(LoginData data){
            loadingHelper.dismissProgress(progressDialog);
            handleNameResult(data);
        }
    }


    /**
     * A null result does nothing and leaves the dialog open. Code "0" means success; any other
     * code shows the server's msg, or a fallback text when msg is null. handlePswdResult below
     * follows the same rules.
     */
    private void handleNameResult(LoginData data){
        if (data != null) {

            if (!"0".equals(data.getCode())) {
                if(data.getMsg()==null){
                    Toast.makeText(this,"登陆失败，网络连接异常",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(this,data.getMsg(),Toast.LENGTH_SHORT).show();
                }
            } else {
                // The saved name is read back from the dialog's field, not from the task
                // parameter, so this relies on dialog still being the change-name dialog.
                String newName = ((EditText) dialog.findViewById(R.id.et_newname)).getText().toString();
                prefs.edit().putString("name", newName).commit();
                nameView.setText(newName);
                dialog.dismiss();
                Toast.makeText(this, "昵称修改成功", Toast.LENGTH_SHORT).show();
            }

        }

    }

    private void handlePswdResult(LoginData data){
        if (data != null) {

            if (!"0".equals(data.getCode())) {
                if(data.getMsg()==null){
                    Toast.makeText(this,"登陆失败，网络连接异常",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(this,data.getMsg(),Toast.LENGTH_SHORT).show();
                }
            } else {
                // Storing the new password means ChangePswdListener's old-password check compares
                // against it on the next change.
                prefs.edit().putString("password", ((EditText) dialog.findViewById(R.id.et_newpswd)).getText().toString()).commit();
                dialog.dismiss();
                Toast.makeText(this, "密码修改成功", Toast.LENGTH_SHORT).show();
            }

        }

    }
}
