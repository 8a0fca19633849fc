/*
 * Registers a new account: the user fills in username, nickname, password twice and phone,
 * requests an SMS code through an image-captcha dialog, then submits everything to the server.
 * validateInputs both checks the form and copies the field values into fields that SendSmsTask and
 * RegisterTask read on their background threads, so it must run before either task starts. Each
 * task builds its ServerApi and shows the shared progress dialog in onPreExecute, then hands the
 * LoginData result back to showSmsResult or showRegisterResult on the UI thread. After a failed
 * SMS send, a 90-second window is stored in the tlogin_config preferences and a Timer posts ticks
 * to the handler once a second; onPause cancels the ticks and onResume restarts them from the
 * stored start time.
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
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fx678.finace.mxxxx.account.LoginData;
import com.fx678.finace.net.PhoneValidator;
import com.fx678.finace.net.ServerApi;
import com.fx678.finace.utils.CaptchaHelper;
import com.fx678.finace.utils.ChannelUtils;
import com.fx678.finace.utils.NetworkUtils;
import com.fx678.finace.utils.PriceFormatter;
import com.fx678.finace.utils.ProgressHelper;
import com.fx678.finace.utils.TimeUtils;
import com.xibushiyou.finace.R;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class MXXXXRegisterA extends ActionBarActivity{
	private EditText phoneEdit;
	private EditText nameEdit;
	private EditText confirmPasswordEdit;
	private EditText passwordEdit;
	private EditText nicknameEdit;
	private EditText verifyEdit;
	Button verifyButton;
	private boolean initialized;
	private ProgressDialog progressDialog;
	private ProgressHelper progressHelper;
	/**
	 * Set from the captcha result in onActivityResult; the SMS request is sent only while it is
	 * true.
	 */
	boolean captchaPassed=false;
	private boolean usernameRemembered;
	private boolean passwordRemembered;
	
	/**
	 * Form values copied by validateInputs and validateVerifyCode; the background tasks read these
	 * fields, not the EditTexts.
	 */
	private String userName;
	private String nickname;
	private String password;
	private String confirmPassword;
	private String phone;
	private String verifyCode;
	/**
	 * Opened in onCreate on the tlogin_config file and also holds the timeback countdown keys, so
	 * onResume depends on onCreate having run first.
	 */
	SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	/**
	 * Receives the countdown ticks that CountdownTask posts from the Timer thread.
	 */
	private Handler handler = new RegisterTimerHandler(this);
	/**
	 * Single Timer created in onCreate; every countdown task is scheduled on it, and the old task
	 * is cancelled first so only one ticks at a time.
	 */
	private Timer timer;
	TimerTask countdownTask;
	/**
	 * Static, so it is shared by every instance of this activity; showVerifyDialog replaces it
	 * each time it runs.
	 */
	static AlertDialog verifyDialog;
	ImageView captchaImage;
	EditText captchaEdit;
	/**
	 * Captcha code read from CaptchaHelper when the dialog is shown.
	 */
	String captchaId;
	//友盟统计
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		// Resumes the countdown only when a start time was stored and fewer than 90 whole seconds
		// have passed since it. Example: start 1000 and now 1030 give 1090 > 1030, so timeback
		// becomes 90 - 30 = 60.
		if (prefs.getLong("timeback_start", 0)>0 && prefs.getLong("timeback_start", 0)+90 > System.currentTimeMillis()/1000){
			
			SharedPreferences.Editor editor= prefs.edit();
			editor.putInt("timeback",90-(int)(System.currentTimeMillis()/1000-prefs.getLong("timeback_start", 0)));
			editor.commit();
			// Cancelling any earlier task keeps a single task ticking; the new one starts at once
			// with a 1000 ms period.
			if (countdownTask!=null){
				countdownTask.cancel();
			}
			countdownTask=new CountdownTask();
			timer.schedule(countdownTask, 0 , 1000);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// Stops the ticks while the screen is hidden; the Timer itself stays alive so onResume can
		// schedule on it again.
		if (countdownTask!=null){
			countdownTask.cancel();
		}
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	//友盟统计
	
	@Override  
	public boolean onCreateOptionsMenu(Menu menu) {  
	    // Returns true without inflating anything, so the action bar shows no menu items.
	    return true;  
	}  
	 
	@Override  
	public boolean onOptionsItemSelected(MenuItem item) {  
	    switch(item.getItemId())  
	    {  
	        case android.R.id.home:  
	            this.finish();  
	            return true;  
	    }  
	    return super.onOptionsItemSelected(item);  
	}  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mxxxx_reg);
		// Optional message passed by the caller in the content extra, shown once on entry.
		String msg = getIntent().getStringExtra("content");
		if (msg !=null){
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
		initialized = true;
		progressDialog = new ProgressDialog(this);
		progressHelper = new ProgressHelper();
		timer = new Timer();
		phoneEdit = (EditText) findViewById(R.id.edit_phone);
		nameEdit = (EditText) findViewById(R.id.edit_name);
		confirmPasswordEdit = (EditText) findViewById(R.id.edit_confirm_pass);
		passwordEdit = (EditText) findViewById(R.id.edit_pass);
		nicknameEdit = (EditText) findViewById(R.id.edit_nickname);
		verifyEdit = (EditText) findViewById(R.id.edit_verify);
		verifyButton = (Button) findViewById(R.id.btn_verify);
		prefs = getSharedPreferences("tlogin_config", android.content.Context.MODE_MULTI_PROCESS);
		String username = prefs.getString("username", "");
		String password = prefs.getString("password", "");
		// When the flags were never stored, the username defaults to remembered and the password
		// to not remembered.
		usernameRemembered = prefs.getBoolean("username_flag", true);
		passwordRemembered = prefs.getBoolean("password_flag", false);
		if (usernameRemembered) {
			nameEdit.setText(username);
		}
		// When the password flag is set, the stored password goes into the password field.
		if (passwordRemembered) {
			nameEdit.setText(username);
			passwordEdit.setText(password);
		}
	}
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_verify:
			// A verify-button press only opens the captcha dialog; with no network nothing happens
			// and no message is shown.
			if ((validateInputs()) && (NetworkUtils.isNetworkAvailable(this))) {
				showVerifyDialog(this);
			}
			break;
		case R.id.edit_submit:
			// The && stops at the first failure, so the code field is not checked until the form
			// passes.
			if (!( validateInputs() && validateVerifyCode() )){
				break;
			}
			// Hides the keyboard before the progress dialog appears.
			if (NetworkUtils.isNetworkAvailable(this)) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(view.getWindowToken(), 0);
				startRegisterTask();
			} else {
				Toast.makeText(this, "网络异常！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btn_return:
			finish();
			break;
		}
	}
	//点击发送按钮后弹框获取短信验证码--start
	public void showVerifyDialog(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialogactivity, null);
		// Not cancelable, so Back and outside taps do not close it.
		verifyDialog = new AlertDialog.Builder(context).setView(view)
				.setCancelable(false).create();
		verifyDialog.show();
		captchaEdit = (EditText) view
				.findViewById(R.id.et_phoneCodes);
		//图片验证码提交接口
		((Button) view.findViewById(R.id.but_forgetpass_toSetCodes))
				.setOnClickListener(new RegisterVerifyListener(this));
		//点击图片验证码更换验证码接口
		((TextView) view.findViewById(R.id.text_onclick))
				.setOnClickListener(new CaptchaRefreshListener(this));
		//返回按钮
		((Button) view.findViewById(R.id.backbtn))
				.setOnClickListener(new RegisterDismissListener(this));
		//显示验证码
		captchaImage = (ImageView) view
				.findViewById(R.id.iv_showCode);
		// The image and captchaId are both read from the CaptchaHelper singleton when the dialog
		// opens.
		captchaImage.setImageBitmap(CaptchaHelper.getInstance().getCaptchaImage());
		captchaId=CaptchaHelper.getInstance().getCaptchaCode();
	}
	/**
	 * Sends the SMS request only when the captcha has passed and the network is available; with no
	 * network it returns without a message. Package-private, so other classes in this package can
	 * call it.
	 */
	final void checkCaptchaAndSendSms(){
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (captchaPassed){
				startSendSmsTask();
			} else {
				Toast.makeText(this, "验证码错误,请重新输入", Toast.LENGTH_LONG).show();
			}
		}
	}
	//图片验证码点确定调用后显示结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Runs for any returned result without checking requestCode or resultCode; when data is
		// null the previous captchaPassed value is kept.
		if (data != null){
			captchaPassed = data.getBooleanExtra("is_picture", false);
		}
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (captchaPassed){
				startSendSmsTask();
			} else {
				Toast.makeText(this, "验证码错误,请重新输入", Toast.LENGTH_LONG).show();
			}
		}
	}
	//点击发送按钮后弹框获取短信验证码--end
	private boolean validateInputs() {
		// Every field is read first, so the task fields hold current values even when validation
		// fails. Phone and both passwords are trimmed; username and nickname are not.
		phone = phoneEdit.getText().toString().trim();
		password = passwordEdit.getText().toString().trim();
		confirmPassword = confirmPasswordEdit.getText().toString().trim();
		userName = nameEdit.getText().toString();
		nickname = nicknameEdit.getText().toString();
		boolean isSuccess = false;
		// Checks run in order and only the first failing field gets an error, so an empty nickname
		// is not reported while the username is invalid.
		if (userName.equals("")) {
			nameEdit.setError("用户名不能为空!");
		} else if (PriceFormatter.containsSpace(userName)) {
			nameEdit.setError("用户名不能有空格!");
		} else if (hasSpecialChars(userName)) {
			nameEdit.setError("用户名不能含有特殊字符!");
		} else if (nickname.equals("")) {
			nicknameEdit.setError("昵称不能为空!");
		} else if (PriceFormatter.containsSpace(nickname)) {
					nicknameEdit.setError("昵称不能有空格!");
		} else if (hasSpecialChars(nickname)) {
					nicknameEdit.setError("昵称不能含有特殊字符!");
		} else if (password.equals("")) {
			passwordEdit.setError("密码不能为空！");
		} else if (password.length() < 6) {
			passwordEdit.setError("最低6位密码");
		} else if (!password.equals(confirmPassword)) {
			confirmPasswordEdit.setError("两次密码不一致！");
		} else if (phone.equals("")) {
			phoneEdit.setError("手机不能为空！");
		} else if (phone.length() < 11) {
			phoneEdit.setError("位数错误");
		} else if (!PhoneValidator.isMobileNumber(phone)) {
			phoneEdit.setError("非手机号");
		} else {
			isSuccess = true;
			// On success only the password field's error is cleared.
			passwordEdit.setError(null);
		}
		return isSuccess;
	}
	
	//用户名，昵称是否有特殊字符
	private boolean hasSpecialChars(String text) {
		// Character class of ASCII and full-width punctuation; the pattern is compiled again on
		// every call.
		Pattern pattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
		// Deletes every matching character and compares: 'ab#c' becomes 'abc', which differs, so
		// the result is true. Text with none of these characters stays equal, so the result is
		// false.
		return !text.equals(pattern.matcher(text).replaceAll(""));
	}
	
	//验证手机短信验证码是否为空
	private boolean validateVerifyCode() {
		// Only an empty code fails; content and length are not checked here.
		verifyCode = verifyEdit.getText().toString();
		boolean isSuccess = true;
		if ((verifyCode == null) || (verifyCode.equals(""))) {
			verifyEdit.setError("验证码不能为空！");
			isSuccess = false;
		} else {
			verifyEdit.setError(null);
		}
		return isSuccess;
	}
	//调用获取手机验证码
	@SuppressLint("NewApi")
	private void startSendSmsTask() {
		SendSmsTask smsTask = new SendSmsTask();
		// From Honeycomb on, the thread-pool executor runs the task in parallel instead of on the
		// serial default executor. sendSms ignores the three empty strings.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			smsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "", "",
					"");
		} else {
			smsTask.execute("", "", "");
		}
	}
	
	//调用注册接口
	@SuppressLint("NewApi")
	private void startRegisterTask() {
		RegisterTask registerTask = new RegisterTask();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Same executor choice as in startSendSmsTask; register ignores its arguments.
			registerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "",
					"", "");
		} else {
			registerTask.execute("", "", "");
		}
	}
	//执行获取手机验证码接口
	class SendSmsTask extends AsyncTask<String, Integer, LoginData> {
		/**
		 * Created in onPreExecute on the UI thread, which always runs before doInBackground, so
		 * sendSms never sees it unset.
		 */
		private ServerApi api;

		protected LoginData doInBackground(String... smsargs) {
			return sendSms(smsargs);
		}

		protected void onPostExecute(LoginData result) {
			showSmsResult(result);
		}

		protected LoginData sendSms(String... smsargs) {
			// Uses the phone stored by the last validateInputs call plus a server time from
			// TimeUtils.
			return this.api.getVerifyCode(phone,TimeUtils.getServerTime(MXXXXRegisterA.this));
		}

		protected void onPreExecute() {
			this.api = new ServerApi();
			progressHelper.showProgress(progressDialog, "请稍等...");
		}

		/**
		 * Called from onPostExecute on the UI thread; closes the shared progress dialog before
		 * handing off to the activity.
		 */
		protected void showSmsResult(LoginData result) {
			progressHelper.dismissProgress(progressDialog);
			MXXXXRegisterA.this.showSmsResult(result);
		}
	}
	//执行注册接口
	class RegisterTask extends AsyncTask<String, Integer, LoginData> {
		private ServerApi api;
		/**
		 * Field initializers run when startRegisterTask constructs the task on the UI thread,
		 * before it executes.
		 */
		private String deviceId = PriceFormatter.getDeviceId(MXXXXRegisterA.this);
		ChannelUtils channelUtils=new ChannelUtils();
		/**
		 * Channel name taken from manifest meta-data and lower-cased before the check in register.
		 */
		String channel=channelUtils.getMetaData(getApplicationContext(),"UMENG_CHANNEL").toLowerCase();

		protected LoginData doInBackground(String... rgParams) {
			return register(rgParams);
		}

		protected void onPostExecute(LoginData result) {
			showRegisterResult(result);
		}

		protected LoginData register(String... rgParams) {
			LoginData result = null;
			try {
				// Example: _360 becomes 360 by dropping the first character; other channels are
				// sent as they are.
				if (channel.equals("_360")){
					channel= channel.substring(1, channel.length());
				}
				result = this.api.register(userName, nickname, password, phone,
						verifyCode, channel, deviceId);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return result;
		}

		protected void onPreExecute() {
			this.api = new ServerApi();
			progressHelper.showProgress(progressDialog, "请稍等...");
			
		}

		protected void showRegisterResult(LoginData result) {
			progressHelper.dismissProgress(progressDialog);
			MXXXXRegisterA.this.showRegisterResult(result);
		}
	}

	//显示短信发送结果
	private void showSmsResult(LoginData result) {
		// A null result shows nothing, and a result without a message is treated as a connection
		// problem.
		if (result != null) {
			if (result.getMsg() ==null){
				Toast.makeText(MXXXXRegisterA.this, "网络连接异常", Toast.LENGTH_SHORT).show();
			} else {
				// Code 0 shows two toasts: the server message here, then the failure notice in the
				// block below.
				if(result.getCode().equals("0")){
					Toast.makeText(MXXXXRegisterA.this, "短信"+result.getMsg(), Toast.LENGTH_SHORT).show();
				}
				if(result.getCode().equals("1")){
					Toast.makeText(MXXXXRegisterA.this, "短信发送成功", Toast.LENGTH_SHORT).show();
				}
				// Starts a new countdown by writing timeback 90 and the current second as the
				// start, the same keys onResume reads.
				if ("0".equals(result.getCode())) {
					Toast.makeText(MXXXXRegisterA.this, "发送失败，请3分钟后重新获取", Toast.LENGTH_LONG).show();
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("timeback",90);
					editor.putLong("timeback_start", System.currentTimeMillis()/1000);
					editor.commit();
					if (countdownTask!=null){
						countdownTask.cancel();
					}
					countdownTask=new CountdownTask();
					timer.schedule(countdownTask, 0 , 1000);
				}
			}
		}
	}
	
	//显示注册结果
	private void showRegisterResult(LoginData result) {
		if (result != null) {
			// Code 3 is a network error, 1 is a success that closes this screen and 0 shows the
			// server message; other codes show nothing.
			if ("3".equals(result.getCode())) {
				Toast.makeText(MXXXXRegisterA.this, "发送失败，网络连接异常", Toast.LENGTH_SHORT).show();
			} else if ("1".equals(result.getCode())) {
				Toast.makeText(MXXXXRegisterA.this, "注册成功！请用注册的用户名和密码登录", Toast.LENGTH_LONG).show();
				finish();
			} else if ("0".equals(result.getCode())) {	
				Toast.makeText(MXXXXRegisterA.this, result.getMsg(), Toast.LENGTH_LONG).show();
			}
		}
	}
	//倒计时接口
	class CountdownTask extends TimerTask{
		/**
		 * Runs on the Timer thread, so it only posts message 898 to the handler instead of
		 * touching views.
		 */
		@Override
		public void run() {
			handler.sendEmptyMessage(898);
		}
	}
}
