package com.fx678.finace.m2003.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.fx678.finace.m2003.model.QuestionItem;
import com.xibushiyou.finace.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that pages through the questions, one ViewPager page per question.
 */
public class AnswerQuestionsActivity extends Activity {


    List<QuestionItem> questions;
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.m2003_answer_questions);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backbtn:
                finish();
                break;
        }

    }

    /**
     * Clears the list and then builds the pager only if it is non-empty, so with the code shown
     * setupPager is never reached from here.
     */
    public synchronized void refreshQuestions() {
        questions = null;
        if (questions != null && questions.size() > 0) {
            setupPager();
        }
    }


    public synchronized void setupPager() {
        pager = (ViewPager) this.findViewById(R.id.m2003_content_pager);
        ArrayList<View> pages = new ArrayList<View>();
        // Clears old child views before a new adapter is attached.
        pager.removeAllViews();
        for (int i = 0; i < questions.size(); i++) {
            // Each page receives the total count and its own index, so it can show its position.
            pages.add(createPage(questions.get(i), questions.size(), i));
        }
        QuestionPagerAdapter adapter = new QuestionPagerAdapter(this, pages);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * Returns an empty full-size layout; the question's data is not yet placed on it.
     */
    public View createPage(QuestionItem questionItem, int totalQuestions, int curPos) {
        RelativeLayout content = new RelativeLayout(this);
        content.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
        return content;
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int itemPos) {
            if (itemPos > 1) {
                // Maps the page index back to a question index by modulo; a size of zero would
                // throw here.
                int questionPos = itemPos % questions.size();
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }
}
