/*
 * A Robolectric test that waits for the adviser list to load and checks how rows show title and
 * speciality. It then taps an adviser and checks the profile screen built from the intent that was
 * started.
 */
package com.fx678.finace.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xibushiyou.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeacherTeamATest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheAdvisersAndOpensAProfile() throws Exception {
        TeacherTeamA team = Robolectric.buildActivity(TeacherTeamA.class).setup().get();
        ListView list = (ListView) team.findViewById(R.id.team_listview);
        // The adapter is only set once loading finishes, so the loop polls up to 100 times, 50 ms
        // apart, idling the main looper.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("陈明远", text(row, R.id.teacher_name));
        // Rows put -- before the title and cut a long speciality to its start followed by "... ",
        // while a short speciality ends with a newline.
        assertEquals("--首席分析师", text(row, R.id.teacher_touxian));
        assertEquals("擅长:贵金属、原油中长线趋势分析，擅长结合... ", text(row, R.id.teacher_shanchang));
        assertEquals("擅长:外汇短线交易\n", text(list.getAdapter().getView(1, null, list), R.id.teacher_shanchang));

        shadowOf(list).performItemClick(1);
        Intent intent = shadowOf(team).getNextStartedActivity();
        // The profile activity is built from the intent the tap produced, so it shows the adviser
        // of row 1.
        Personal_Details details = Robolectric.buildActivity(Personal_Details.class, intent).setup().get();
        View root = details.getWindow().getDecorView();
        assertEquals("林嘉怡", text(root, R.id.pd_name));
        assertEquals("高级分析师", text(root, R.id.pd_touxian));
        assertEquals("从业8年", text(root, R.id.pd_time));
        assertEquals("外汇短线交易", text(root, R.id.pd_shanchang));
        assertEquals("专注欧美货币对日内交易，擅长数据行情。", text(root, R.id.pd_jianjie));
    }
}
