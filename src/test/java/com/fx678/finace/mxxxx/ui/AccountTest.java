/*
 * Runs end-to-end tests of the account screens: register, login, user center, password reset and
 * form validation. Each test instance draws a random user name and phone number, so registrations
 * made by different tests do not clash. The helpers chain: askSmsCode fills the register form and
 * answers the picture captcha, register reads the SMS code over HTTP and submits it, and login
 * returns once any new toast appears. Results are read from toasts, field errors, finishing
 * activities and the shared tlogin_config session preferences.
 */
package com.fx678.finace.mxxxx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.fx678.finace.mxxxx.account.AppSettings;
import com.fx678.finace.net.ServerApi;
import com.fx678.finace.utils.NetworkUtils;
import com.xibushiyou.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static final Random RANDOM = new Random();
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences session = app.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
    /**
     * Suffixes run from 10000000 to 99999999, so a name is u plus 8 digits and a phone is 138 plus
     * 8 digits, 11 digits in all.
     */
    private final String user = "u" + (10000000 + RANDOM.nextInt(90000000));
    private final String phone = "138" + (10000000 + RANDOM.nextInt(90000000));
    /**
     * Not final, so a test can change the password before calling register.
     */
    private String pass = "secret1";

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 600 rounds of 50 ms, about 30 s, idling the main looper each round so posted
        // callbacks run.
        for (int i = 0; i < 600 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private String sms() {
        // Fetches the SMS sent to this phone and keeps only its digits; an empty result means no
        // code was sent, which wrongCaptchaSendsNoSms relies on.
        return new NetworkUtils().httpGet("http://stub.example/sms?mobile=" + phone).replaceAll("\\D", "");
    }

    /** Fills the register form and answers the picture captcha (null: the right answer). */
    private MXXXXRegisterA askSmsCode(String captcha) {
        MXXXXRegisterA a = Robolectric.buildActivity(MXXXXRegisterA.class).setup().get();
        type(a, R.id.edit_name, user);
        type(a, R.id.edit_nickname, "N" + user);
        type(a, R.id.edit_pass, pass);
        type(a, R.id.edit_confirm_pass, pass);
        type(a, R.id.edit_phone, phone);
        a.findViewById(R.id.btn_verify).performClick();
        // A null captcha is answered with captchaId, the value the test treats as correct; any
        // other text is typed as given.
        a.captchaEdit.setText(captcha == null ? a.captchaId : captcha);
        // verifyDialog is static, so it holds the dialog of the latest register screen;
        // formRulesRefuseBadInput clears it first for that reason.
        MXXXXRegisterA.verifyDialog.findViewById(R.id.but_forgetpass_toSetCodes).performClick();
        return a;
    }

    private void register() throws Exception {
        MXXXXRegisterA a = askSmsCode(null);
        // The SMS must be reported sent before its code can be fetched.
        waitForToast("短信发送成功");
        type(a, R.id.edit_verify, sms());
        a.findViewById(R.id.edit_submit).performClick();
        // The register screen finishes on success, which ends the wait.
        waitFor(a::isFinishing);
    }

    private MXXXXLoginA login(String password) throws Exception {
        MXXXXLoginA a = Robolectric.buildActivity(MXXXXLoginA.class).setup().get();
        type(a, R.id.loging_name, user);
        type(a, R.id.loging_pass, password);
        // Counting toasts before the click lets the wait end on any new toast, success or failure,
        // so callers then assert which one appeared.
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(R.id.loging_button).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return a;
    }

    @Test
    public void registeredUserLogsInAndTheSessionIsSeenByAll() throws Exception {
        register();
        assertTrue(ShadowToast.showedToast("注册成功！请用注册的用户名和密码登录"));
        // A successful login finishes the screen, while a refused one leaves it open.
        assertTrue(login("secret1").isFinishing());
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        // MXXXXListA (More tab) reads username, password and name from tlogin_config
        assertEquals(user, session.getString("username", ""));
        assertEquals("secret1", session.getString("password", ""));
        assertEquals("N" + user, session.getString("name", ""));
        // After login the user id must differ from the 0 read back when logged out.
        assertNotEquals("0", AppSettings.getUserId(app));
        MXXXXUserA userA = Robolectric.buildActivity(MXXXXUserA.class).setup().get();
        assertEquals("N" + user, ((TextView) userA.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void unknownUserIsRefused() throws Exception {
        // Before any registration the random name is unknown, so login is refused and no username
        // is stored in the session.
        assertFalse(login("secret1").isFinishing());
        assertEquals("用户名不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("", session.getString("username", ""));
    }

    @Test
    public void wrongCaptchaSendsNoSms() throws Exception {
        // A wrong captcha keeps the dialog open; the back button then closes it.
        MXXXXRegisterA a = askSmsCode("0000");
        assertEquals("验证码错误,请重新输入", ShadowToast.getTextOfLatestToast());
        assertTrue(MXXXXRegisterA.verifyDialog.isShowing());
        MXXXXRegisterA.verifyDialog.findViewById(R.id.backbtn).performClick();
        assertFalse(MXXXXRegisterA.verifyDialog.isShowing());
        // An empty result shows no code went to this phone.
        assertEquals("", sms());
    }

    @Test
    public void userCenterChangesNicknameAndPasswordThenTheOldPasswordIsRefused() throws Exception {
        register();
        login("secret1");
        MXXXXUserA a = Robolectric.buildActivity(MXXXXUserA.class).setup().get();
        shadowOf(a).clickMenuItem(R.id.menu_changename);
        ((EditText) a.dialog.findViewById(R.id.et_newname)).setText("Lee");
        a.dialog.findViewById(R.id.btn_ok).performClick();
        waitForToast("昵称修改成功");
        assertEquals("Lee", ((TextView) a.findViewById(R.id.name)).getText().toString());
        assertEquals("Lee", session.getString("name", ""));

        shadowOf(a).clickMenuItem(R.id.menu_changepswd);
        EditText oldPswd = (EditText) a.dialog.findViewById(R.id.et_oldpswd);
        // A wrong old password is flagged on the field at once, with no wait.
        oldPswd.setText("wrong11");
        ((EditText) a.dialog.findViewById(R.id.et_newpswd)).setText("newpass2");
        a.dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("与原密码不符", oldPswd.getError().toString());
        oldPswd.setText("secret1");
        a.dialog.findViewById(R.id.btn_ok).performClick();
        waitForToast("密码修改成功");
        assertFalse(a.dialog.isShowing());

        // After the change the old password must be refused and the new one accepted, and the new
        // nickname survives the new login.
        assertFalse(login("secret1").isFinishing());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(login("newpass2").isFinishing());
        assertEquals("Lee", session.getString("name", ""));
    }

    private void changePassword(MXXXXUserA a, String old, String now) throws Exception {
        shadowOf(a).clickMenuItem(R.id.menu_changepswd);
        ((EditText) a.dialog.findViewById(R.id.et_oldpswd)).setText(old);
        ((EditText) a.dialog.findViewById(R.id.et_newpswd)).setText(now);
        // Counting toasts first lets the wait end on the reply to this change and not on an older
        // toast.
        int toasts = ShadowToast.shownToastCount();
        a.dialog.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordsWithReservedCharactersRegisterAndChangeTwice() throws Exception {
        // Space, ampersand, hash, plus and percent carry meaning in URL and form encoding, so each
        // must survive registration, two changes and login intact.
        pass = "my pass&1";
        register();
        assertTrue(login(pass).isFinishing());
        MXXXXUserA a = Robolectric.buildActivity(MXXXXUserA.class).setup().get();
        changePassword(a, pass, "new #2+");
        changePassword(a, "new #2+", "50%&off");
        assertTrue(login("50%&off").isFinishing());
    }

    @Test
    public void rememberedPasswordGoesIntoThePasswordField() {
        // password_flag marks the password as remembered; the register screen must prefill the
        // password but leave the phone field empty.
        session.edit().putString("username", "lee").putString("password", "secret1").putBoolean("password_flag", true).commit();
        MXXXXRegisterA a = Robolectric.buildActivity(MXXXXRegisterA.class).setup().get();
        assertEquals("secret1", ((EditText) a.findViewById(R.id.edit_pass)).getText().toString());
        assertEquals("", ((EditText) a.findViewById(R.id.edit_phone)).getText().toString());
    }

    @Test
    public void logOutClearsTheSession() {
        session.edit().putString("username", "lee").putString("password", "secret1").putString("user_id", "7")
                .putString("name", "Lee").commit();
        MXXXXUserA a = Robolectric.buildActivity(MXXXXUserA.class).setup().get();
        shadowOf(a).clickMenuItem(R.id.menu_flyout);
        assertTrue(a.isFinishing());
        // The keys stay present with empty values, since a missing key would give the null
        // default, and the user id reads back as 0.
        assertEquals("", session.getString("username", null));
        assertEquals("", session.getString("password", null));
        assertEquals("0", AppSettings.getUserId(app));
    }

    @Test
    public void foundPasswordIsSetThroughTheSmsCode() throws Exception {
        register();
        MXXXXFindPswdA a = Robolectric.buildActivity(MXXXXFindPswdA.class).setup().get();
        // On this screen edit_name takes the phone and edit_phone takes the new password.
        type(a, R.id.edit_name, phone);
        a.findViewById(R.id.btn_verify).performClick();
        waitForToast("验证码已发送");
        // The button shows its countdown text once the code has been sent.
        waitFor(() -> a.verifyButton.getText().toString().endsWith("秒后可重新获取"));
        type(a, R.id.edit_phone, "found12");
        type(a, R.id.et_verify, sms());
        a.findViewById(R.id.edit_submit).performClick();
        waitFor(a::isFinishing);
        assertEquals("密码已重置，请用新密码登录", ShadowToast.getTextOfLatestToast());
        // A direct login through ServerApi with the new password must return code 1.
        assertEquals("1", new ServerApi().login(user, "found12").getCode());
    }

    @Test
    public void smsCountdownResumesFromItsStartAndEnds() throws Exception {
        // timeback_start holds the countdown start in epoch seconds; a start 30 s ago leaving
        // between 55 and 60 s on the button implies a countdown of about 90 s.
        session.edit().putLong("timeback_start", System.currentTimeMillis() / 1000 - 30).commit();
        ActivityController<MXXXXRegisterA> left30 = Robolectric.buildActivity(MXXXXRegisterA.class).setup();
        MXXXXRegisterA a = left30.get();
        waitFor(() -> a.verifyButton.getText().toString().endsWith("秒后可重新获取"));
        int left = Integer.parseInt(a.verifyButton.getText().toString().replaceAll("\\D", ""));
        assertTrue(left > 55 && left < 60);
        assertFalse(a.verifyButton.isClickable());
        left30.pause();

        session.edit().putLong("timeback_start", System.currentTimeMillis() / 1000 - 88).commit();
        MXXXXRegisterA ending = Robolectric.buildActivity(MXXXXRegisterA.class).setup().get();
        // A start 88 s ago leaves about 2 s; when the countdown ends the stored start is reset to
        // 0 and the button becomes clickable again.
        waitFor(() -> session.getLong("timeback_start", -1) == 0);
        assertEquals("获取验证码", ending.verifyButton.getText().toString());
        assertTrue(ending.verifyButton.isClickable());
    }

    @Test
    public void formRulesRefuseBadInput() {
        // Cleared so the null check below proves no invalid form opened the captcha dialog.
        MXXXXRegisterA.verifyDialog = null;
        MXXXXRegisterA a = Robolectric.buildActivity(MXXXXRegisterA.class).setup().get();
        // Each case breaks one rule: a space in the name, a special character in the name, then a
        // valid name with the phone 12345678901, which fails the mobile check.
        String[][] cases = {{"le e", "用户名不能有空格!"}, {"lee!", "用户名不能含有特殊字符!"}, {"lee", "非手机号"}};
        for (String[] c : cases) {
            type(a, R.id.edit_name, c[0]);
            type(a, R.id.edit_nickname, "Lee");
            type(a, R.id.edit_pass, "secret1");
            type(a, R.id.edit_confirm_pass, "secret1");
            type(a, R.id.edit_phone, "12345678901");
            a.findViewById(R.id.btn_verify).performClick();
            // Name errors land on the name field and the phone error on the phone field, chosen by
            // the message prefix.
            int field = c[1].startsWith("用户名") ? R.id.edit_name : R.id.edit_phone;
            assertEquals(c[1], ((EditText) a.findViewById(field)).getError().toString());
        }
        type(a, R.id.edit_confirm_pass, "secret2");
        a.findViewById(R.id.btn_verify).performClick();
        // A mismatched confirmation is reported on the confirm field.
        assertEquals("两次密码不一致！", ((EditText) a.findViewById(R.id.edit_confirm_pass)).getError().toString());
        assertNull(MXXXXRegisterA.verifyDialog);

        MXXXXLoginA login = Robolectric.buildActivity(MXXXXLoginA.class).setup().get();
        type(login, R.id.loging_name, "lee");
        type(login, R.id.loging_pass, "12345");
        login.findViewById(R.id.loging_button).performClick();
        // A five-character password fails the six-character minimum and is flagged on the field at
        // once.
        assertEquals("最低6位密码", ((EditText) login.findViewById(R.id.loging_pass)).getError().toString());
    }
}
