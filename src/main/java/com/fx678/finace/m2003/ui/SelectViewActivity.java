/*
 * Category picker: the user ticks any of three boxes, and either button turns the ticks into a
 * colon-terminated list and opens AnswerQuestionsActivity with it as the "selected" extra. Resume
 * and pause are reported to the analytics agent.
 */
package com.fx678.finace.m2003.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.Toast;

import com.xibushiyou.finace.R;

public class SelectViewActivity extends Activity {

    CheckBox whCheckBox, gjsCheckBox, gpCheckBox;
    String selected = "";

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must stay paired with the onPause call below.
        com.umeng.analytics.MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m2003_selectview);
        whCheckBox = (CheckBox) this.findViewById(R.id.m2003_chkb_wh);
        gjsCheckBox = (CheckBox) this.findViewById(R.id.m2003_chkb_gjs);
        gpCheckBox = (CheckBox) this.findViewById(R.id.m2003_chkb_gp);

    }


    /**
     * Both buttons run the same submit, so nothing tells the next screen which button was pressed.
     */
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.m2003_btn_exercise:
                //练习
                submitSelection();
                break;
            case R.id.m2003_btn_test:
                //考试
                submitSelection();
                break;
        }
    }

    private void submitSelection() {
        // Reset first so that repeated taps do not append to the previous list.
        selected = "";
        // Fixed order wh, gjs, gp with a colon after each; all three ticked gives "wh:gjs:gp:".
        if (whCheckBox.isChecked())
            selected = selected + "wh:";
        if (gjsCheckBox.isChecked())
            selected = selected + "gjs:";
        if (gpCheckBox.isChecked())
            selected = selected + "gp:";
        Toast.makeText(this, selected, 2000).show();
        // Trailing empty parts are dropped, so "wh:gp:" counts 2.
        String[] parts = selected.split(":");
        Toast.makeText(this, String.valueOf(parts.length), 2000).show();

        // The question screen shows the questions of the ticked categories.
        startActivity(new Intent(this, AnswerQuestionsActivity.class).putExtra("selected", selected));
    }


}
