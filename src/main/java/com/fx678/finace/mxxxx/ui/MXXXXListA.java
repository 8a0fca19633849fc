/*
 * Shows an account menu whose header reflects the login state stored in the "tlogin_config"
 * preferences and whose rows open feature screens. Every resume rereads the stored values, so a
 * login or logout done in another screen shows up on return. Game rows open only when isLoggedIn
 * holds, and most of them record an analytics event before opening. The tool, settings, alert,
 * help and about rows open directly, and the header button leads to the user page or the login
 * page.
 */
package com.fx678.finace.mxxxx.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fx678.finace.a1003.view.A1003ListA;
import com.fx678.finace.activitys.MessageBoxFA;
import com.fx678.finace.m1011.ui.AboutA;
import com.fx678.finace.m1011.ui.HelpA;
import com.fx678.finace.m2001.ui.M2001KGameTop10;
import com.fx678.finace.m2002.ui.M2002LogoView;
import com.fx678.finace.m2003.ui.SelectViewActivity;
import com.fx678.finace.m2005.ui.M2005MainA;
import com.fx678.finace.utils.AdLauncher;
import com.xibushiyou.finace.R;

public class MXXXXListA extends Activity {

	private TextView titleView;
	private Button loginButton;
	
	private SharedPreferences prefs;
	
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		// The image is looked up on each resume; a logged-in user gets the stored nickname and the
		// login icon, and anyone else gets "未登录" and the default icon.
		ImageView iv = (ImageView)findViewById(R.id.m1011_userlogin_img);
		if (isLoggedIn()) {
			String name = prefs.getString("name", "");
			titleView.setText(name);
			iv.setBackgroundResource(R.drawable.m1011_login);
		}  else {
			titleView.setText("未登录");
			iv.setBackgroundResource(R.drawable.m1011_user_default_img);
			
		}
	}
	
	@Override
    public void onPause() {
       super.onPause();
       com.umeng.analytics.MobclickAgent.onPause(this);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before any content is set, so the title bar is removed
		// ahead of super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mxxxx_lista);
		
		titleView = (TextView)findViewById(R.id.title);
		prefs = getSharedPreferences("tlogin_config",  Context.MODE_MULTI_PROCESS);
	}
	
	/**
	 * Logged in means both username and password are stored non-empty, as MXXXXLoginA writes them
	 * after a successful login; either one empty counts as logged out.
	 */
	private boolean isLoggedIn() {
		String username = prefs.getString("username", "");
		String password = prefs.getString("password", "");
		return (!"".equals(username) && !"".equals(password));
	}
	
	//2001K线
	private void openKline(){
		com.umeng.analytics.MobclickAgent.onEvent(this, "M_GAME_KLINE");
		startActivity(new Intent(this,M2001KGameTop10.class));
	}
	

	//2002美元
	
	private void openUsd(){
		
		
	      com.umeng.analytics.MobclickAgent.onEvent(this, "M_GAME_USD");
		
		startActivity(new Intent(this,M2002LogoView.class));
	}
	
	//2003
		
		private void openQuiz(){
			startActivity(new Intent(this,SelectViewActivity.class));
		}
	
	//2005黄金期权
	private void openOption(){
		com.umeng.analytics.MobclickAgent.onEvent(this, "M_GAME_OPTION");
		startActivity(new Intent(this,M2005MainA.class));
	}
	
	
	public void onClick(View view) {
		switch (view.getId()) {
			
			case R.id.layout_m2001://K线
				if(isLoggedIn()){
					openKline();
				}else{
					Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				}
		
				break;
			case R.id.layout_m2002://美元
				
				if(isLoggedIn()){
					openUsd();
				}else{
					Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				}
				
				break;
		case R.id.layout_m2003:
			if(isLoggedIn()){
				openQuiz();
			}else{
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			}
		
			break;
			case R.id.layout_m2005://期权
				if(isLoggedIn()){
					openOption();
				}else{
					Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				}
			
				break;
				
				case R.id.layout_m3002:
			if(!isLoggedIn()){
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			}
			
				
				break;
			case R.id.layout_tools://汇市工具
				
				openActivity(A1003ListA.class);
				break;
				

			case R.id.layout_forum:
				com.umeng.analytics.MobclickAgent.onEvent(this, "M_TOOL_FORUM");
				AdLauncher launcher = new AdLauncher();
				launcher.openWebPage(this, "http://forum.example/", getResources().getString(R.string.mxxxx_item_forum));
				break;
				
			case R.id.layout_setting:
				openActivity(MXXXXSettingA.class);
				break;
			case R.id.layout_pricealert:
				openActivity(MessageBoxFA.class);
				break;
				
			case R.id.layout_help:
				openActivity(HelpA.class);
				break;
				
			case R.id.layout_about:
				openActivity(AboutA.class);
				break;
			// The target is chosen from the current login state: the user page when logged in, the
			// login screen otherwise.
			case R.id.btn_ab_right:
				//处理登录注销
				if (isLoggedIn()) {
					openActivity(MXXXXUserA.class);
				} else {
					openActivity(MXXXXLoginA.class);
				}
				break;
		}
	}
	
	private void openActivity(Class activity) {
		startActivity(new Intent(this,activity));
	}

	/**
	 * Back is handed to the parent activity that hosts this screen, so the host decides what
	 * leaving means.
	 */
	@Override
	public void onBackPressed() {
		getParent().onBackPressed();
	}
}
