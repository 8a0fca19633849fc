/*
 * Signs a user in from a username and password form. A tap on the login button validates both
 * fields, hides the keyboard and runs LoginTask on the thread pool. handleLoginResult then writes
 * the credentials and profile fields to the "tlogin_config" preferences, which the menu and
 * password-reset screens read, and closes the screen. Other buttons open the register or
 * password-reset screens or the phone dialler. LoginTask sends the username and password fields
 * set by validateInput, so validation must come before the task.
 */
package com.fx678.finace.mxxxx.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.fx678.finace.mxxxx.account.LoginData;
import com.fx678.finace.net.ServerApi;
import com.fx678.finace.utils.NetworkUtils;
import com.fx678.finace.utils.PriceFormatter;
import com.fx678.finace.utils.ProgressHelper;
import com.xibushiyou.finace.R;

import java.io.UnsupportedEncodingException;

public class MXXXXLoginA extends ActionBarActivity {

	public static final String LOGIN_DATA = "login_data";

	private EditText usernameEdit,passwordEdit;
	private String username, password;
	private boolean started;
	private ProgressDialog progressDialog;
	private ProgressHelper progressHelper;
	
	
	
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences  prefs = null;

    
    @Override
    protected void onStart() {
         super.onStart();
    }
    
   @Override
   public void onResume(){
	    super.onResume();
	    com.umeng.analytics.MobclickAgent.onResume(this);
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

    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mxxxx_login);

		   Intent intent=getIntent();
			String msg=intent.getStringExtra("content");
			if(msg!=null){
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			}
		started = true;
		progressDialog=new ProgressDialog(this);
		progressHelper=new ProgressHelper();
		
		prefs= getSharedPreferences(
				"tlogin_config", Context.MODE_MULTI_PROCESS);

		
		   
		usernameEdit = (EditText)findViewById(R.id.loging_name);
		passwordEdit = (EditText)findViewById(R.id.loging_pass);
	
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
			
		case R.id.loging_button:
			if (validateInput()) {
				// With no network a long toast reports it and no request is made.
				if(NetworkUtils.isNetworkAvailable(this)){
					InputMethodManager imm = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					startLogin();
				} else {
					Toast.makeText(this, "网络异常！", Toast.LENGTH_LONG).show();
				}
			}
			break;
			
		case R.id.reg_text:
			startActivity(new Intent(this, MXXXXRegisterA.class));
			break;
			
		case R.id.btn_findpswd:
			startActivity(new Intent(this, MXXXXFindPswdA.class));
			break;
		case R.id.forgot_pass:
			callService();
			break;

		}
	}

	private void callService() {
		Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
		// ACTION_DIAL opens the dialler with the number filled in; the user still has to place the
		// call.
		phoneIntent.setData(Uri.parse("tel:" + "400-000-0000"));
		// On a device with no dialler startActivity throws, and the catch turns that into a toast
		// instead of a crash.
		try {
			startActivity(phoneIntent);
			} catch (Exception e) {
        	Toast.makeText(this.getApplicationContext(),
                    "(｡•ˇ‸ˇ•｡) 您的设备貌似不能打电话...", Toast.LENGTH_SHORT).show();
           }
	}
	
	/**
	 * Inputs are not trimmed, and the password is checked only after the username passes, so at
	 * most one field shows an error; only both passing returns true. For example, "ab c" fails for
	 * its space, and "abc" with "12345" fails the six-character minimum.
	 */
	private Boolean validateInput() {
			boolean flag=false;
			username= usernameEdit.getText().toString();
			password= passwordEdit.getText().toString();
			if(username.equals("")){
				usernameEdit.setError("用户名不能为空！");
			}else if(PriceFormatter.containsSpace(username)){
				usernameEdit.setError("用户名不能有空格!");
			}else{
				usernameEdit.setError(null);
				
			if(password.equals("")){
				passwordEdit.setError("密码不能为空！");
			}else if(password.length()<6){
				passwordEdit.setError("最低6位密码");
			}else {
				passwordEdit.setError(null);
				flag=true;
				
				}
				
			}
				
			return flag;
		
	}

    @SuppressLint("NewApi")
	private void startLogin() {
		LoginTask loginTask = new LoginTask();
		// Same executor choice as the other tasks; the placeholder strings are ignored because the
		// request reads the username and password fields.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"", "",
					""});
		} else {
			loginTask.execute(new String[]{"","",""});
		}
	}
	
	
	/**
	 * A null result, as returned when the request throws, ends here with no message and the screen
	 * stays open.
	 */
	private void handleLoginResult(LoginData data) {
		
		if (data==null) 
		{    
			return;
		}
		
		    // Here code "0" is handled as a failure: a null message reports a network error, and
		    // only the two listed messages are shown, so any other text with this code shows
		    // nothing. Any other code closes the screen after either saving the user or reporting
		    // a failure when no user came back.
		    if("0".equals(data.getCode())) {
				if(data.getMsg() == null){
					Toast.makeText(this, "登录失败，网络连接异常", Toast.LENGTH_SHORT).show();
		        } else if (data.getMsg().equals("用户名不存在")) {
					Toast.makeText(this, data.getMsg(), Toast.LENGTH_SHORT).show();
				} else if (data.getMsg().equals("密码错误")) {
					Toast.makeText(this, data.getMsg(), Toast.LENGTH_SHORT).show();
				}
		        		   
		       } else {
		    	   if (data.getUser() != null) {
		    		   
		    		   Toast.makeText(this, "登录成功！", Toast.LENGTH_SHORT).show();
		    	       // The saved username and password are what MXXXXListA.isLoggedIn checks,
		    	       // and the nickname stored under "name" becomes its header title.
		    	       prefsEditor =  prefs.edit();
		    	       prefsEditor.putString("username", username );
		    	       prefsEditor.putString("password", password );
		    	       prefsEditor.putString("sp_type_id", data.getUser().getTypeId() );
		    	       prefsEditor.putString("name", data.getUser().getNickName() );
		    	       prefsEditor.putString("user_id", data.getUser().getId() );
		    	       prefsEditor.putString("sp_videoTime", data.getUser().getVideoTime() );
		    	       prefsEditor.putString("sp_usedVideoTime", data.getUser().getUsedVideoTime() );
		    	       prefsEditor.putString("sp_isChat", data.getUser().getIsChat() );
		    	       prefsEditor.putString("sp_status", data.getUser().getStatus() );
		    	       prefsEditor.putString("avatar_small", data.getUser().getRemark() );
		    	       prefsEditor.putString("sp_faceImg", data.getUser().getFaceImg() );
		    	       prefsEditor.commit();
		    	   } else {
		    		   Toast.makeText(this, "登录失败，网络连接异常", Toast.LENGTH_SHORT).show();
			        }    
		    	   finish();
		       }
	}
	
	
	class LoginTask extends AsyncTask  {
		
		private ServerApi api;
		/**
		 * Raw AsyncTask: the String[] given to execute comes back as params and is cast, and the
		 * result returns to onPostExecute as Object.
		 */
		protected Object doInBackground(Object[] params) {
			return sendLoginRequest((String[]) params);
		}
		protected void onPostExecute(Object result) {
			showResult((LoginData) result);
		}
		protected LoginData sendLoginRequest(String... params) {
			LoginData result =null;
			try {
				// An UnsupportedEncodingException leaves result null, which handleLoginResult
				// ignores after the dialog closes.
				result = api.login(username,password);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			return result;
		}
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the background step, giving each task its own ServerApi
			// and showing the dialog before the request starts.
			api=new ServerApi();
			progressHelper.showProgress(progressDialog,"验证中...");
		}
		protected void showResult(LoginData data) {
			progressHelper.dismissProgress(progressDialog);
			handleLoginResult(data);
		}
	}



}
