/*
 * Checks the quiz flow from category choice to answer feedback. Ticking one category on the
 * selection screen and starting the exercise must pass that choice on, so the answer screen pages
 * only that category's two questions. Picking a wrong option on the first page must reveal the
 * analysis text naming the correct answer.
 */
package com.fx678.finace.m2003.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.xibushiyou.finace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnswerQuestionsTest {

    @Test
    public void answeringAQuestionOfTheChosenCategoryShowsItsAnalysis() {
        SelectViewActivity select = Robolectric.buildActivity(SelectViewActivity.class).setup().get();
        select.whCheckBox.setChecked(true);
        select.findViewById(R.id.m2003_btn_exercise).performClick();
        // The intent is read without polling, so the click must start the answer screen at once.
        Intent next = shadowOf(select).getNextStartedActivity();
        AnswerQuestionsActivity answer = Robolectric.buildActivity(AnswerQuestionsActivity.class, next).setup().get();
        // the two forex questions of res/raw/m2003_questions.json
        assertEquals(2, answer.pager.getAdapter().getCount());
        View page = (View) ((QuestionPagerAdapter) answer.pager.getAdapter()).pages.get(0);
        // The index label reads position over total, here the first of two.
        assertEquals("1/2", ((TextView) page.findViewById(R.id.m2003_tv_index)).getText().toString());
        // B is a wrong choice for this question; the expected text names A as correct.
        page.findViewById(R.id.m2003_rb_b).performClick();
        TextView analysis = (TextView) page.findViewById(R.id.m2003_tv_analysis);
        assertEquals(View.VISIBLE, analysis.getVisibility());
        assertEquals("回答错误！正确答案：A\n解析：" + answer.questions.get(0).getAnalysis(), analysis.getText().toString());
    }
}
