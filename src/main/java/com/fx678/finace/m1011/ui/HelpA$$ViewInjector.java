/*
 * Binds HelpA's toolbar field to the required view with that id, failing with a message naming the
 * field if it is absent, and nulls the field on reset.
 */
package com.fx678.finace.m1011.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.xibushiyou.finace.R;

public class HelpA$$ViewInjector<T extends HelpA> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_awesome_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.my_awesome_toolbar, "field 'toolbar'");
  }

  @Override public void reset(T target) {
    target.toolbar = null;
  }
}
