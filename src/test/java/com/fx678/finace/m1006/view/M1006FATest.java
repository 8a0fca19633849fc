/*
 * Tests the economic calendar activity. It has a strip of day buttons in marklist_rg with today at
 * index 9 (text10), a list of the picked day's events, published and pending filters, and a date
 * picker for days outside the strip. waitLoaded polls the swipe refresh flag, tuesday maps a
 * weekday onto a strip index, pick taps a strip day and waits, and cell reads one text from a
 * freshly built row. The second test queues AsyncTask bodies and runs them out of order, to show
 * that the last picked day is the one displayed.
 */
package com.fx678.finace.m1006.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.xibushiyou.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class M1006FATest {

    static void waitLoaded(M1006FA activity) throws InterruptedException {
        // Up to 200 rounds of 50 ms; the looper is drained before each check so a finished load
        // can clear the refresh flag, and once more after the loop so its results reach the views.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!activity.swipeContainer.isRefreshing()) {
                break;
            }
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The strip index of the first Tuesday from index from on. */
    static int tuesday(int from) {
        Calendar day = Calendar.getInstance();
        // Index 9 is today, so index from is from − 9 days away; the loop walks forward one day
        // and one index at a time. If today is a Thursday, tuesday(0) is 0 (nine days back is a
        // Tuesday) and tuesday(10) is 14 (Friday plus four days).
        day.add(Calendar.DATE, from - 9);
        while (day.get(Calendar.DAY_OF_WEEK) != Calendar.TUESDAY) {
            day.add(Calendar.DATE, 1);
            from++;
        }
        return from;
    }

    static void pick(M1006FA activity, int index) throws InterruptedException {
        ((RadioGroup) activity.findViewById(R.id.marklist_rg)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A click starts a load, so the list is read only after the refresh flag clears.
        waitLoaded(activity);
    }

    static String cell(ListView list, int position, int id) {
        // Builds a new row with no recycled view, so it shows exactly what the adapter binds at
        // that position.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void dayEventsShownAndFilteredByPublished() throws Exception {
        M1006FA activity = Robolectric.buildActivity(M1006FA.class).setup().get();
        waitLoaded(activity);
        ListView list = (ListView) activity.findViewById(R.id.callistview);

        // a past Tuesday: all five events published, the latest first
        pick(activity, tuesday(0));
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("德国10月ZEW经济景气指数", cell(list, 0, R.id.calitem));
        assertEquals("1.9", cell(list, 0, R.id.calactual));
        assertEquals("17:00", cell(list, 0, R.id.time));
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.img_country).getVisibility());
        assertEquals("日本", cell(list, 4, R.id.calcountry));
        // simu_rb switches to pending events only; the past Tuesday has none.
        activity.findViewById(R.id.simu_rb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());

        // a coming Tuesday: none published yet, the next first
        pick(activity, tuesday(10));
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("日本", cell(list, 0, R.id.calcountry));
        assertEquals("待公布", cell(list, 0, R.id.calactual));
        // btn_choose toggles the filter to published, and its label changes to match.
        activity.findViewById(R.id.btn_choose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已发布", ((TextView) activity.findViewById(R.id.btn_choose)).getText().toString());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void lastPickedDayShowsWhateverAnswersLastAndTabsSwitchOffline() throws Exception {
        M1006FA activity = Robolectric.buildActivity(M1006FA.class).setup().get();
        waitLoaded(activity);
        ListView list = (ListView) activity.findViewById(R.id.callistview);
        List<Runnable> loads = new ArrayList<Runnable>();
        // From here on each AsyncTask body is queued instead of run, so loads[0] is the past day's
        // load and loads[1] is the coming day's.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ((RadioGroup) activity.findViewById(R.id.marklist_rg)).getChildAt(tuesday(0)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RadioGroup) activity.findViewById(R.id.marklist_rg)).getChildAt(tuesday(10)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the coming Tuesday answers first, the past one last
        loads.get(1).run();
        loads.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        // No rows: the coming Tuesday has nothing published, while the past Tuesday's five
        // published events would have shown, so the late answer from the earlier pick was not
        // applied.
        assertEquals(0, list.getAdapter().getCount());

        // the loaded day's events are filtered again without the network
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the following filter changes can only work from the day already
        // loaded.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.simu_rb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("待公布", cell(list, 0, R.id.calactual));
        activity.findViewById(R.id.btn_choose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
    public void stripCentresTodayAndPickerLoadsDatesOutsideIt() throws Exception {
        M1006FA activity = Robolectric.buildActivity(M1006FA.class).setup().get();
        waitLoaded(activity);
        Calendar day = Calendar.getInstance();
        String[] weekdays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        // Each strip button reads the day of the month, a line break, then the weekday;
        // DAY_OF_WEEK runs from 1 for Sunday, hence the − 1.
        assertEquals(day.get(Calendar.DATE) + "\n" + weekdays[day.get(Calendar.DAY_OF_WEEK) - 1],
                ((RadioButton) activity.findViewById(R.id.text10)).getText().toString());
        // the date over the weekday, each whole in the day's cell
        assertEquals(2, ((RadioButton) activity.findViewById(R.id.text10)).getLineCount());
        // text1 is index 0, nine days before today.
        day.add(Calendar.DATE, -9);
        assertEquals(day.get(Calendar.DATE) + "\n" + weekdays[day.get(Calendar.DAY_OF_WEEK) - 1],
                ((RadioButton) activity.findViewById(R.id.text1)).getText().toString());

        // a Sunday out of the strip: the strip is cleared and the empty day told
        day.add(Calendar.DATE, -30);
        day.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        activity.findViewById(R.id.searchbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitLoaded(activity);
        // No strip day is checked (−1), and the button shows the picked month instead of a date.
        assertEquals(-1, ((RadioGroup) activity.findViewById(R.id.marklist_rg)).getCheckedRadioButtonId());
        assertEquals(activity.monthNames[day.get(Calendar.MONTH)], ((TextView) activity.findViewById(R.id.searchbtn)).getText().toString());
        assertEquals(0, ((ListView) activity.findViewById(R.id.callistview)).getAdapter().getCount());
        assertEquals("暂无公布信息", ShadowToast.getTextOfLatestToast());

        // a date in the strip checks its day
        day = Calendar.getInstance();
        day.add(Calendar.DATE, 3);
        // showDatePicker is called directly instead of through the search button used above.
        activity.showDatePicker();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitLoaded(activity);
        assertEquals(R.id.text13, ((RadioGroup) activity.findViewById(R.id.marklist_rg)).getCheckedRadioButtonId());
    }
}
