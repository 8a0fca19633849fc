/*
 * Binds SuggestA's toolbar and feedback text field, and attaches a click listener to the submit
 * button that forwards to the target's onClick. reset nulls the two fields only, so the listener
 * stays on the button.
 */
package com.fx678.finace.m1011.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xibushiyou.finace.R;

public class SuggestA$$ViewInjector<T extends SuggestA> implements ButterKnife.Injector<T> {
  /**
   * target is final so that the anonymous click listener below can capture it.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_awesome_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.my_awesome_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.suggest_feedback, "field 'suggest_feedback'");
    target.suggest_feedback = finder.castView(view, R.id.suggest_feedback, "field 'suggest_feedback'");
    // The description names the method, so an error for a missing button points at onClick rather
    // than at a field.
    view = finder.findRequiredView(source, R.id.but_suggest_feedback, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0
          );
        }
      });
  }

  @Override public void reset(T target) {
    target.toolbar = null;
    target.suggest_feedback = null;
  }
}
