package com.fx678.finace.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fx678.finace.a1000.ui.A1000IntroductionFA;
import com.xibushiyou.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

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

        A1000IntroductionFA introActivity = Robolectric.buildActivity(A1000IntroductionFA.class, intro).setup().get();
        ((ViewPager) introActivity.findViewById(R.id.a1000vPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        clickEnter(introActivity);
        assertEquals(MainA.class.getName(), next(introActivity).getComponent().getClassName());

        LogoA again = Robolectric.buildActivity(LogoA.class).setup().get();
        again.goToMain();
        assertEquals(MainA.class.getName(), next(again).getComponent().getClassName());
    }

    private static void clickEnter(A1000IntroductionFA activity) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page != null && page.getView().findViewById(R.id.intro_enter).getVisibility() == View.VISIBLE) {
                page.getView().findViewById(R.id.intro_enter).performClick();
            }
        }
    }
}
