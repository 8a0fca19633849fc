/*
 * A help screen with a toolbar as its action bar and an up arrow that closes it. onClick
 * dispatches by view id. The phone entry asks for confirmation in a dialog, the email entry opens
 * a mail app chooser with preset CC, subject and body, and the suggestion entry starts SuggestA.
 * The lifecycle callbacks report the screen to two analytics libraries, as in the other screens.
 */
package com.fx678.finace.m1011.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fx678.finace.utils.AppSetup;
import com.google.analytics.tracking.android.EasyTracker;
import com.umeng.analytics.MobclickAgent;
import com.xibushiyou.finace.R;

public class HelpA extends ActionBarActivity {

    // 技术支持电话
    private String phoneNumber = "021-00000000";
    @InjectView(R.id.my_awesome_toolbar)
    Toolbar toolbar;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = false;

        switch (item.getItemId()) {

            // Closes the screen; on this path the method returns false.
            case android.R.id.home:
                finish();
                handled = false;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainviewhelp);
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppSetup.setupWindow(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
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


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_phone:
                confirmCall();
                break;
            case R.id.about_email:
                sendEmail();
                break;
            case R.id.about_suggest:
                Intent intent_suggest = new Intent(HelpA.this, SuggestA.class);
                startActivity(intent_suggest);
                break;
        }
    }

    // 对话框
    private void confirmCall() {
        // The message embeds phoneNumber. The later setCancelable(true) overrides the earlier
        // false, so back or a tap outside still dismisses the dialog.
        new AlertDialog.Builder(this)
                .setMessage(
                        "\n" +
                                "      确定拨打技术支持电话：\n" +
                                "      \n" +
                                "      " + phoneNumber + " 吗？" + "\n")
                .setCancelable(false)
                .setPositiveButton("好", new CallConfirmListener(this))
                .setNegativeButton("取消", new CallCancelListener(this))
                .setCancelable(true)
                .create().show();
    }

    // 拨打电话
    final void dialPhone() {

        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call. When no app handles it, the catch shows a toast.
        Intent intentCall = new Intent(Intent.ACTION_DIAL);
        intentCall.setData(Uri.parse("tel:" + phoneNumber));
        try {
            startActivity(intentCall);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "(｡•ˇ‸ˇ•｡) 您的设备貌似不能打电话...", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    // 发送邮件
    private void sendEmail() {
        try {
            // ACTION_SENDTO with a mailto: URI limits matching apps to email clients, and the
            // chooser lets the user pick one.
            Uri uri = Uri.parse("mailto:support@bluesea-news.example");
            String[] email = {"feedback@bluesea-news.example"};

            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_CC, email); // 抄送人
            // The subject is the app name followed by a fixed feedback label that carries the
            // version.
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " 意见反馈(Android客户端V2.0.4)"); // 主题
            intent.putExtra(Intent.EXTRA_TEXT, "意见正文：");
            startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
        } catch (Exception e) {
            // Any exception while building or starting the intent shows this alert about setting
            // up a mail account.
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("无邮件账户，请设置邮件账户来发送电子邮件")
                    .setNegativeButton("确认", new MailAlertListener(this))
                    .show();
            e.printStackTrace();
        }
    }

}
