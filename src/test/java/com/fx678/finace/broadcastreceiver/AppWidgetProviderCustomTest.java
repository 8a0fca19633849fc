/*
 * A Robolectric test that creates two instances of the custom widget with its layout, and checks
 * that the update fills each one with the 行情 label.
 */
package com.fx678.finace.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.widget.TextView;

import com.xibushiyou.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class AppWidgetProviderCustomTest {

    @Test
    public void updateFillsEveryWidget() {
        ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // createWidgets runs the provider's update for the new ids, so each id's view can be read
        // straight away.
        int[] ids = manager.createWidgets(AppWidgetProviderCustom.class, R.layout.app_widget_provider_custom, 2);
        for (int id : ids) {
            assertEquals("行情", ((TextView) manager.getViewFor(id).findViewById(R.id.appwidget_text)).getText().toString());
        }
    }
}
