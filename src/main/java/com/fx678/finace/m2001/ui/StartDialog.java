/*
 * Dialog that shows the game's start layout. Both constructors keep the context, the second also
 * applying a theme, and the content view is set in onCreate.
 */
package com.fx678.finace.m2001.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.xibushiyou.finace.R;

public class StartDialog extends Dialog {

    Context context;

    public StartDialog(Context context) {
        super(context);
        this.context = context;
    }

    public StartDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.m2001startdialog);
    }

}
