/*
 * Drives a password-reset screen for a mobile-number account. A tap on the verify button checks
 * the number and runs VerifyCodeTask. When its reply has code "0", a 90-second window is stored in
 * the "tlogin_config" preferences and a CountdownTask starts posting message 898 to
 * FindPswdTimerHandler once a second. A tap on submit checks the number, new password and code,
 * runs ResetPasswordTask, and closes the screen when the server answers code "0". The validate
 * methods store the inputs in fields that the background tasks read, so validation must run before
 * each task starts.
 */
package com.fx678.finace.mxxxx.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fx678.finace.mxxxx.account.LoginData;
import com.fx678.finace.net.PhoneValidator;
import com.fx678.finace.net.ServerApi;
import com.fx678.finace.utils.NetworkUtils;
import com.fx678.finace.utils.ProgressHelper;
import com.fx678.finace.utils.TimeUtils;
import com.xibushiyou.finace.R;

import java.util.Timer;
import java.util.TimerTask;

public class MXXXXFindPswdA extends ActionBarActivity  {
	
	Button verifyButton;
	private String phone;
	private String verifyCode;
	private String password;
	
	private boolean started;
	private ProgressDialog progressDialog;
	private EditText phoneEdit, passwordEdit, verifyEdit;
	
	/**
	 * Receives the tick messages that CountdownTask posts from the timer thread.
	 */
	private Handler handler=new FindPswdTimerHandler(this);
    /**
     * One Timer created in onCreate serves every countdown; each new CountdownTask is scheduled on
     * it after the previous one is cancelled.
     */
    private Timer timer;
    TimerTask countdownTask;
    
    private SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    
    private boolean rememberUsername,rememberPassword;
	private ProgressHelper progressHelper;
	
    @Override
    protected void onStart() {
         super.onStart();
    }
    
    @Override
    public void onResume(){
    	super.onResume();
    	com.umeng.analytics.MobclickAgent.onResume(this);
    	
    	 // resume a countdown that is still running
    	 if(this.prefs.getLong("timeback2_start2", 0) > 0 
    			 &&this.prefs.getLong("timeback2_start2", 0) +90> System.currentTimeMillis()/1000){
    		 
    		 SharedPreferences.Editor  prefsEditor = prefs.edit();   
			   
	   		 // Rebuilds the remaining seconds from the stored start time: a start at 1000 s with
	   		 // the clock at 1030 s passes 1000 + 90 > 1030, so the countdown resumes with 90 - 30
	   		 // = 60 seconds left.
	   		 prefsEditor.putInt("timeback2", 90 - (int)(System.currentTimeMillis()/1000 - this.prefs.getLong("timeback2_start2", 0)));
	   		 
	   		 prefsEditor.commit();
   			 // Cancelling the running task first keeps a single task ticking; otherwise each
   			 // resume would add another 898 message per second.
   			 if(countdownTask != null) {
   		        countdownTask.cancel(); 
   			}
		   		 this.countdownTask = new CountdownTask();
		         // A delay of 0 and a period of 1000 ms send the first tick at once and then one
		         // tick per second.
		         timer.schedule(countdownTask, 0, 1000);

    		 
    	 }
    	 
    }
    
    @Override
    public void onPause() {
       super.onPause();
       com.umeng.analytics.MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onStop() {
         super.onStop();  
    }
    @Override
	   public boolean onCreateOptionsMenu(Menu menu) {
	       // Inflate the menu; this adds items to the action bar if it is present.
	       getMenuInflater().inflate(R.menu.studio_callrecord, menu);
	       return true;
	     }

	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	    	boolean retValue;
	    	switch (item.getItemId()) {
	    	        case android.R.id.home:
	    	            finish();
	    	            retValue = true;
	    	            break;
	    	        default:
	    	            retValue = super.onOptionsItemSelected(item);
	    	        }
	    	    return retValue;
	     }
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mxxxx_findpswd);

       Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
       setSupportActionBar(toolbar);
       ActionBar actionBar = getSupportActionBar();
       actionBar.setDisplayHomeAsUpEnabled(true);
        
        Intent intent=getIntent();
		String msg=intent.getStringExtra("content");
		if(msg!=null){
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
       
        started = true;
        
        progressDialog=new ProgressDialog(this);
        progressHelper=new ProgressHelper();
        
        timer = new Timer();
        
        phoneEdit=(EditText)findViewById(R.id.edit_name);
        passwordEdit = (EditText)findViewById(R.id.edit_phone); 
        verifyButton = (Button)findViewById(R.id.btn_verify);
        verifyEdit = (EditText)findViewById(R.id.et_verify);
        // Reads the same "tlogin_config" file that MXXXXLoginA writes the username and password
        // to; the flags default to filling the username but not the password.
        prefs = getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
        String username = prefs.getString("username", "");
        String savedPassword = prefs.getString("password", "");
        rememberUsername = prefs.getBoolean("username_flag", true);
        rememberPassword = prefs.getBoolean("password_flag", false);
        if (rememberUsername) {
            phoneEdit.setText(username);
        }
        // With the password flag set, both fields are filled even when the username flag is off.
        if (rememberPassword) {
            phoneEdit.setText(username);
            passwordEdit.setText(savedPassword);
        }
    }
    
    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			finish();
			break;
			
		case R.id.btn_verify:// 获取验证码
			// With no network the tap does nothing and shows no message.
			if (validatePhone()) {
				if (NetworkUtils.isNetworkAvailable(this)){
				requestVerifyCode();
				}
			}
			break;
			
		case R.id.edit_submit:// 提交修改密码
			// The && chain stops at the first failing check, so only that field gets an error
			// mark; each passing check also stores its value for ResetPasswordTask.
			if (validatePhone() && validatePassword() && validateCode()) {
				if (NetworkUtils.isNetworkAvailable(this)) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					submitReset();
				}
			}
			break;
			
		default:
			break;
		}
	}
    
	/**
	 * Stores the trimmed number in phone before checking it; only a length below 11 is rejected
	 * here, and longer input is left to PhoneValidator, so "138 0000" (8 characters) fails with
	 * "位数错误".
	 */
	private boolean validatePhone() {
		phone = phoneEdit.getText().toString().trim();
		if (phone.equals("")) {
			phoneEdit.setError("帐号不能为空！");
		} else if (phone.length() < 11) {
			phoneEdit.setError("位数错误");
		} else if (!PhoneValidator.isMobileNumber(phone)) {
			phoneEdit.setError("非手机号");
		} else {
			phoneEdit.setError(null);
			return true;
		}
		return false;
	}

	private boolean validatePassword() {
		password = passwordEdit.getText().toString().trim();
		if (password.equals("")) {
			passwordEdit.setError("密码不能为空！");
		} else {
			passwordEdit.setError(null);
			return true;
		}
		return false;
	}

	/**
	 * The code is not trimmed, so surrounding spaces count toward the four-character minimum.
	 */
	private boolean validateCode() {
		verifyCode = verifyEdit.getText().toString();
		if (verifyCode == null || verifyCode.equals("")) {
			verifyEdit.setError("验证码不能为空！");
		} else if (verifyCode.length() < 4) {
			verifyEdit.setError("4位验证码");
		} else {
			verifyEdit.setError(null);
			return true;
		}
		return false;
	}
    
    @SuppressLint("NewApi")
	private void requestVerifyCode() {
		VerifyCodeTask verifyTask = new VerifyCodeTask();
		// From Honeycomb on, the thread-pool executor runs the task in parallel instead of on the
		// serial default executor; the placeholder array is ignored because the request reads the
		// activity fields.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			verifyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"", "",
					""});
		} else {
			verifyTask.execute(new String[]{"","",""});
		}
	}
    
    
    @SuppressLint("NewApi")
	private void submitReset() {
		// Same executor choice as requestVerifyCode; the task sends phone, password and verifyCode
		// as left by the last validation.
		ResetPasswordTask resetTask = new ResetPasswordTask();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			resetTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"", "",
					""});
		} else {
			resetTask.execute(new String[]{"","",""});
		}
	}
	
	/**
	 * A null result returns with no message, and a null message is shown as a network failure.
	 * Otherwise the server message is shown, and code "0" opens the 90-second window.
	 */
	private void handleVerifyResult(LoginData data) {
		if (data==null) 
		{  return; }
		if(data.getMsg() == null){
			Toast.makeText(this, "登陆失败，网络连接异常", Toast.LENGTH_SHORT).show();
        } else{
			Toast.makeText(this, data.getMsg(), Toast.LENGTH_SHORT).show();
			if ("0".equals(data.getCode())) {
				// start a 90 second countdown before another code can be requested
				SharedPreferences.Editor  prefsEditor = this.prefs.edit();  
		   		 prefsEditor.putInt("timeback2", 90);
		   		 // The start time is kept in whole seconds, which onResume compares against the
		   		 // current time to rebuild the remaining count.
		   		 prefsEditor.putLong("timeback2_start2", System.currentTimeMillis()/1000);
		   		 prefsEditor.commit();
		   		 
			   	if(countdownTask != null) {
			   		        countdownTask.cancel(); 
			   	      }
		   		 countdownTask = new CountdownTask();
		         timer.schedule(countdownTask, 0, 1000);
		         
			}
		        		   
		}
	}
    
	/**
	 * Only code "0" closes the screen; any other code leaves the inputs in place so the user can
	 * retry.
	 */
	private void onResetResult(LoginData data) {
		if (data == null) {
			return;
		}
		if (data.getMsg() == null) {
			Toast.makeText(this, "网络连接异常", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, data.getMsg(), Toast.LENGTH_SHORT).show();
			if ("0".equals(data.getCode())) {
				finish();
			}
		}
	}


    /**
     * run executes on the Timer's background thread, so it only posts a message and touches no
     * views.
     */
    class CountdownTask extends TimerTask {
        public void run() {
            // 898: countdown tick message
            handler.sendEmptyMessage(898);
        }
    }
        
    /**
	 * Verify 异步加载
	 */
	class VerifyCodeTask extends AsyncTask  {
		
		private ServerApi api;
		/**
		 * Raw AsyncTask: the String[] passed to execute arrives here as params and is cast back,
		 * and the result travels to onPostExecute as Object.
		 */
		protected Object doInBackground(Object[] params) {
			return sendCodeRequest((String[]) params);
		}
		protected void onPostExecute(Object result) {
			showResult((LoginData) result);
		}
		protected LoginData sendCodeRequest(String... params) {
			return api.checkMobileVerify(phone,TimeUtils.getServerTime(MXXXXFindPswdA.this));
		}
		/**
		 * Runs on the UI thread before doInBackground, so the ServerApi and the progress dialog
		 * are ready before the request starts.
		 */
		@Override
		protected void onPreExecute() {
			api=new ServerApi();
			progressHelper.showProgress(progressDialog, "请稍等...");
		}
		/**
		 * The dialog is dismissed before the result is handled, so it closes even when the result
		 * is null.
		 */
		protected void showResult(LoginData data) {
			progressHelper.dismissProgress(progressDialog);
			handleVerifyResult(data);
		}
	}
	
	class ResetPasswordTask extends AsyncTask  {
		
		private ServerApi api;
		/**
		 * Same raw-type pattern as VerifyCodeTask; the cast works because the argument array is a
		 * String[].
		 */
		protected Object doInBackground(Object[] params) {
			return sendResetRequest((String[]) params);
		}
		protected void onPostExecute(Object result) {
			showResult((LoginData) result);
		}
		protected LoginData sendResetRequest(String... params) {
			return api.findPassword(phone,password,verifyCode,TimeUtils.getServerTime(MXXXXFindPswdA.this));
		}
		@Override
		protected void onPreExecute() {
			api=new ServerApi();
			progressHelper.showProgress(progressDialog,"请稍等...");
		}
		protected void showResult(LoginData data) {
			progressHelper.dismissProgress(progressDialog);
			onResetResult(data);
		}
	}

}
