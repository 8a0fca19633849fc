/*
 * Quiz screen: on creation it reads the category list passed in the "selected" extra, loads every
 * question of those categories from a raw JSON resource with Gson, and builds one pager page per
 * question. Each page shows the position, the question and four options, and its AnswerListener
 * writes the verdict, the answer and the analysis when an option is checked. All pages are built
 * up front and handed to QuestionPagerAdapter, which only adds and removes them. The back button
 * closes the screen.
 */
package com.fx678.finace.m2003.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fx678.finace.m2003.model.QuestionItem;
import com.google.gson.Gson;
import com.xibushiyou.finace.R;

import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AnswerQuestionsActivity extends Activity {


    List<QuestionItem> questions;
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.m2003_answer_questions);
        refreshQuestions();
    }

    /**
     * Only the back button is handled; other ids fall through.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backbtn:
                finish();
                break;
        }

    }

    /**
     * Reads the questions of the chosen categories and builds the pager only if there are any.
     */
    public synchronized void refreshQuestions() {
        // The extra must be present, because loadQuestions splits it without a null check.
        questions = loadQuestions(getIntent().getStringExtra("selected"));
        // With no matching questions the pager gets no adapter and stays empty.
        if (questions != null && questions.size() > 0) {
            setupPager();
        }
    }


    public synchronized void setupPager() {
        pager = (ViewPager) this.findViewById(R.id.m2003_content_pager);
        ArrayList<View> pages = new ArrayList<View>();
        // Clears old page views so that a repeated refresh starts from an empty pager before the
        // new adapter is set.
        pager.removeAllViews();
        for (int i = 0; i < questions.size(); i++) {
            pages.add(createPage(questions.get(i), questions.size(), i));
        }
        QuestionPagerAdapter adapter = new QuestionPagerAdapter(this, pages);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * 题库（res/raw/m2003_questions.json）中属于所选类别的题目；selected 形如 "wh:gp:"。
     */
    List<QuestionItem> loadQuestions(String selected) {
        // split drops trailing empty strings, so "wh:gp:" gives exactly [wh, gp].
        List<String> categories = Arrays.asList(selected.split(":"));
        // The whole resource is parsed on each call and decoded as UTF-8.
        QuestionItem[] all = new Gson().fromJson(new InputStreamReader(
                getResources().openRawResource(R.raw.m2003_questions), Charset.forName("UTF-8")), QuestionItem[].class);
        List<QuestionItem> chosen = new ArrayList<QuestionItem>();
        // Keeps the file's order, which becomes the page order.
        for (QuestionItem item : all) {
            if (categories.contains(item.getCategory())) {
                chosen.add(item);
            }
        }
        return chosen;
    }

    /**
     * A full-size page with the question, its position, the four options and the analysis, which
     * shows once an option is chosen.
     */
    public View createPage(QuestionItem questionItem, int totalQuestions, int curPos) {
        RelativeLayout content = new RelativeLayout(this);
        content.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
        // Inflated straight into the filling root; the index label is one-based, so curPos 0 of 5
        // questions shows "1/5".
        LayoutInflater.from(this).inflate(R.layout.m2003_question_item, content);
        ((TextView) content.findViewById(R.id.m2003_tv_index)).setText((curPos + 1) + "/" + totalQuestions);
        ((TextView) content.findViewById(R.id.m2003_tv_question)).setText(questionItem.getQuestion());
        ((RadioButton) content.findViewById(R.id.m2003_rb_a)).setText("A. " + questionItem.getOptionA());
        ((RadioButton) content.findViewById(R.id.m2003_rb_b)).setText("B. " + questionItem.getOptionB());
        ((RadioButton) content.findViewById(R.id.m2003_rb_c)).setText("C. " + questionItem.getOptionC());
        ((RadioButton) content.findViewById(R.id.m2003_rb_d)).setText("D. " + questionItem.getOptionD());
        // Each page gets its own listener, bound to its question and to this analysis view.
        TextView analysisText = (TextView) content.findViewById(R.id.m2003_tv_analysis);
        ((RadioGroup) content.findViewById(R.id.m2003_rg_options)).setOnCheckedChangeListener(new AnswerListener(questionItem, analysisText));
        return content;
    }

    /**
     * Shows whether the chosen option (its tag, A to D) is the answer, and the analysis.
     */
    private class AnswerListener implements RadioGroup.OnCheckedChangeListener {
        final QuestionItem questionItem;
        final TextView analysisText;

        AnswerListener(QuestionItem questionItem, TextView analysisText) {
            this.questionItem = questionItem;
            this.analysisText = analysisText;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The checked button's tag must be a String. The text is rebuilt on every change, so
            // picking another option replaces the verdict. Example: tag "B" with answer "B" gives
            // the correct-answer message, followed by answer B and the analysis.
            String choice = (String) group.findViewById(checkedId).getTag();
            analysisText.setText((choice.equals(questionItem.getAnswer()) ? "回答正确！" : "回答错误！")
                    + "正确答案：" + questionItem.getAnswer() + "\n解析：" + questionItem.getAnalysis());
            analysisText.setVisibility(View.VISIBLE);
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int itemPos) {
            if (itemPos > 1) {
                int questionPos = itemPos % questions.size();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
