/*
 * Launches the app under Robolectric as a device would and records the final screen. It builds the
 * start intent, either the launcher intent or a named activity with string extras from system
 * properties, then follows each screen that finishes after starting another. For a tab activity it
 * grafts the current tab's content and five tab indicators into the host. The decor view is
 * measured at display size, saved as a PNG and walked for visible texts before the screen class is
 * asserted. Every controller started is kept so all are torn down at the end.
 */
package com.fx678.finace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.fx678.finace.a1000.intro.IntroConstants;
import com.fx678.finace.activitys.MainA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTabHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app: opens the launcher (a returning user's start) and follows it to the main screen,
 * or opens -Dapp.open=<activity class> with -Dapp.extras=key=value,... (string extras); then
 * writes the screen's visible texts to target/screen.txt and its picture to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class RunAppTest {

    /**
     * Newest first, because start inserts at index 0, so teardown destroys the last-opened screen
     * first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    @Test
    public void opensTheAppAndWritesItsScreen() throws Exception {
        String open = System.getProperty("app.open", "");
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (open.isEmpty()) {
            // Clearing this flag in the "logo" preferences makes the launcher take the
            // returning-user path, which the final assertion expects to end at MainA.
            RuntimeEnvironment.getApplication().getSharedPreferences("logo", 0).edit()
                    .putBoolean(IntroConstants.KEY_FIRST_OPEN_V205, false).commit();
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), open);
            // Each pair splits at its first '=', so "url=a=b" gives key url and value "a=b"; pairs
            // without '=', including the empty default, are skipped.
            for (String pair : System.getProperty("app.extras", "").split(",")) {
                if (pair.contains("=")) {
                    intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
            }
        }
        Activity activity = start(intent, true);
        // a screen that hands over (starts the next and finishes) is followed
        while (activity.isFinishing() && shadowOf(activity).peekNextStartedActivity() != null) {
            activity = start(shadowOf(activity).getNextStartedActivity(), true);
        }
        View screen = activity.getWindow().getDecorView();
        if (activity instanceof TabActivity) {
            // Robolectric's TabHost starts no tab activity: put the current tab's screen and the
            // tab indicators where the device's tab host puts them
            TabHost host = ((TabActivity) activity).getTabHost();
            ShadowTabHost tabs = shadowOf(host);
            // The tab screen is started without its own window because its decor view is placed
            // inside the host's tabcontent instead.
            Activity tab = start(shadowOf(tabs.getCurrentTabSpec()).getContentAsIntent(), false);
            ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.tabcontent);
            content.addView(tab.getWindow().getDecorView());
            ViewGroup widget = (ViewGroup) screen.findViewById(android.R.id.tabs);
            // Tags tab1 to tab5 are read by name. Each indicator is detached first, since adding a
            // view that still has a parent throws, and zero width with weight 1 gives equal
            // shares.
            for (int i = 1; i <= 5; i++) {
                widget.addView(detach(shadowOf(tabs.getSpecByTag("tab" + i)).getIndicatorAsView()),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }
        write(screen, activity.getClass().getName());
        // Runs work still posted to the main looper before the assertion and teardown.
        shadowOf(Looper.getMainLooper()).idle();
        if (open.isEmpty()) {
            assertEquals(MainA.class, activity.getClass());
        } else {
            assertEquals(open, activity.getClass().getName());
        }
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    /** Opens a screen (in its own window or not) and gives it 2.5 seconds to load or hand over. */
    private Activity start(Intent intent, boolean window) throws Exception {
        // Resolves the class named in the intent; asSubclass throws if that class is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume();
        if (window) {
            // Only screens shown on their own are made visible; a tab's content is drawn through
            // the host instead.
            c.visible();
        }
        opened.add(0, c);
        // Waits up to 25 × 100 ms = 2.5 s, idling the main looper each time so posted results
        // land, and stops early once the screen finishes, which the caller treats as a hand-over.
        for (int i = 0; i < 25 && !c.get().isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return c.get();
    }

    private static View detach(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private static void write(View screen, String name) throws Exception {
        // Measuring and laying out at the exact display size gives every view a size before
        // drawing, including grafted views.
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        int height = screen.getResources().getDisplayMetrics().heightPixels;
        screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Output goes under basedir/target; FileOutputStream throws if that directory does not
        // exist.
        File dir = new File(System.getProperty("basedir", "."), "target");
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(new File(dir, "screen.txt"), "UTF-8")) {
            // The first line is the screen's class name, followed by the texts in depth-first
            // child order.
            out.println(name);
            texts(screen, out);
        }
    }

    private static void texts(View view, PrintWriter out) {
        // Only shown, non-empty TextViews are written, which includes their subclasses such as
        // buttons and edit fields.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
