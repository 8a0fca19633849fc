/*
 * Covers app start: the splash screen, the first-run intro and the main tab screen. On a first run
 * a logo tap leads to the intro, whose enter button opens main; after that, goToMain opens main
 * directly. With the first-open flag already false, the splash starts the alert and live services
 * in that order, and its timer opens main. The main tab host holds five tab specs with set targets
 * and titles.
 */
package com.fx678.finace.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fx678.finace.a1000.intro.IntroConstants;
import com.fx678.finace.a1000.ui.A1000IntroductionFA;
import com.fx678.finace.m1005.model.M1005LiveS;
import com.fx678.finace.m1006.view.M1006FA;
import com.fx678.finace.mxxxx.account.AppSettings;
import com.fx678.finace.mxxxx.ui.MXXXXListA;
import com.fx678.finace.services.AlertPriceS;
import com.xibushiyou.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Idles the main looper first so posted starts are recorded, then takes the next one, or null
     * if there is none.
     */
    private static Intent next(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstRunGoesThroughTheIntroThenLaterRunsStraightToMain() {
        LogoA logo = Robolectric.buildActivity(LogoA.class).setup().get();
        logo.findViewById(R.id.logo).performClick();
        Intent intro = next(logo);
        assertEquals(A1000IntroductionFA.class.getName(), intro.getComponent().getClassName());
        assertEquals("fristopen", intro.getStringExtra("come4"));

        // The intro is built from the logo's intent and moved to page 1, the second page;
        // clickEnter then presses whichever enter button is visible.
        A1000IntroductionFA introActivity = Robolectric.buildActivity(A1000IntroductionFA.class, intro).setup().get();
        ((ViewPager) introActivity.findViewById(R.id.a1000vPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        clickEnter(introActivity);
        assertEquals(MainA.class.getName(), next(introActivity).getComponent().getClassName());

        LogoA again = Robolectric.buildActivity(LogoA.class).setup().get();
        // Called directly instead of waiting for the splash timer; the intro pass above makes this
        // a later run.
        again.goToMain();
        assertEquals(MainA.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void splashStartsTheServicesThenItsTimerOpensMainWithFiveTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Marks the first open as done in the "logo" preferences so the splash skips the intro.
        app.getSharedPreferences("logo", 0).edit().putBoolean(IntroConstants.KEY_FIRST_OPEN_V205, false).commit();
        AppSettings.setLiveSelfRefreshEnabled(app, true);
        LogoA logo = Robolectric.buildActivity(LogoA.class).setup().get();
        // Services are taken from the start queue in order: AlertPriceS first, then M1005LiveS,
        // expected here with live self refresh switched on.
        assertEquals(AlertPriceS.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(M1005LiveS.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent main = null;
        // Up to 60 polls of 50 ms, about 3 seconds, for the timer to start main.
        for (int i = 0; i < 60 && main == null; i++) {
            Thread.sleep(50);
            main = next(logo);
        }
        assertEquals(MainA.class.getName(), main.getComponent().getClassName());

        // Robolectric's TabHost keeps the tabs as specs and starts no tab activity
        ActivityController<MainA> c = Robolectric.buildActivity(MainA.class, main).setup();
        Class<?>[] tabs = {Tab_HomeA.class, Tab_PriceListA.class, M1006FA.class, Tab_NewsA.class, MXXXXListA.class};
        String[] titles = {"首页", "行情", "日历", "资讯", "更多"};
        for (int i = 0; i < tabs.length; i++) {
            // Tabs are tagged tab1 to tab5 and read from the static MainA.tabHost.
            ShadowTabHost.ShadowTabSpec tab = shadowOf(shadowOf(MainA.tabHost).getSpecByTag("tab" + (i + 1)));
            assertEquals(tabs[i].getName(), tab.getContentAsIntent().getComponent().getClassName());
            assertEquals(titles[i], ((TextView) tab.getIndicatorAsView().findViewById(R.id.titletab)).getText().toString());
        }
        c.pause().stop().destroy();
    }

    /**
     * Presses enter on every attached page whose enter button is visible; null entries in the
     * fragment list are skipped.
     */
    private static void clickEnter(A1000IntroductionFA activity) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page != null && page.getView().findViewById(R.id.intro_enter).getVisibility() == View.VISIBLE) {
                page.getView().findViewById(R.id.intro_enter).performClick();
            }
        }
    }
}
