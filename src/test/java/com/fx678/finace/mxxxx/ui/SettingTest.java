/*
 * Robolectric round trip of the MXXXXSettingA switches. Each switch is toggled, then a second
 * activity instance must show the same states, so they come from storage rather than from the
 * first instance. The self-refresh switch is tied to the M1005LiveS service and to the
 * high-importance switch in both directions. It also checks that news notification is linked to
 * the push manager's registered flag.
 */
package com.fx678.finace.mxxxx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;

import com.fx678.finace.m1005.model.M1005LiveS;
import com.fx678.finace.mxxxx.account.AppSettings;
import com.tencent.android.tpush.XGPushManager;
import com.xibushiyou.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void switchesAreSavedReadBackAndDriveTheLiveService() {
        Application app = RuntimeEnvironment.getApplication();
        // liveSelfFreshSwitch and liveHighSwitch are read as fields of the activity, so they must
        // stay visible to this package.
        MXXXXSettingA a = Robolectric.buildActivity(MXXXXSettingA.class).setup().get();
        a.liveSelfFreshSwitch.setChecked(true);
        assertEquals(M1005LiveS.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // After self refresh is switched on, the high-importance level is also checked, so self
        // refresh is never on with every importance level off.
        assertTrue(a.liveHighSwitch.isChecked());
        ((SwitchCompat) a.findViewById(R.id.switch_news_notify)).setChecked(false);
        // XGPushManager.registered is a static flag, so its value here reflects every registration
        // made earlier in the same run.
        assertFalse(XGPushManager.registered);
        ((SwitchCompat) a.findViewById(R.id.switch_live_slientnight)).setChecked(true);

        MXXXXSettingA again = Robolectric.buildActivity(MXXXXSettingA.class).setup().get();
        assertTrue(again.liveSelfFreshSwitch.isChecked());
        assertTrue(again.liveHighSwitch.isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.switch_news_notify)).isChecked());
        assertTrue(((SwitchCompat) again.findViewById(R.id.switch_live_slientnight)).isChecked());

        // turning the last importance level off turns self refresh off and stops the service
        again.liveHighSwitch.setChecked(false);
        // The cascade from the importance switch is asserted only after the main looper has run
        // its pending tasks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.liveSelfFreshSwitch.isChecked());
        // AppSettings is checked as well as the widget, so the stored flag, not just the switch,
        // must be off.
        assertFalse(AppSettings.isLiveSelfRefreshEnabled(app));
        assertEquals(M1005LiveS.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
