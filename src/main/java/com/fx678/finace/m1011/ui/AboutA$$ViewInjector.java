/*
 * Binds AboutA's five annotated view fields to the views with matching ids in the source, and
 * clears them again on reset. inject looks up each id as required, so a missing view fails with a
 * message naming the field, then casts it to the field's declared type.
 */
package com.fx678.finace.m1011.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xibushiyou.finace.R;

public class AboutA$$ViewInjector<T extends AboutA> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_awesome_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.my_awesome_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.directions1, "field 'tv_copyrights'");
    target.tv_copyrights = finder.castView(view, R.id.directions1, "field 'tv_copyrights'");
    view = finder.findRequiredView(source, R.id.directions2, "field 'tv_htURL1'");
    target.tv_htURL1 = finder.castView(view, R.id.directions2, "field 'tv_htURL1'");
    view = finder.findRequiredView(source, R.id.directions3, "field 'tv_htURL2'");
    target.tv_htURL2 = finder.castView(view, R.id.directions3, "field 'tv_htURL2'");
    view = finder.findRequiredView(source, R.id.app_version, "field 'appVersion'");
    target.appVersion = finder.castView(view, R.id.app_version, "field 'appVersion'");
  }

  /**
   * Nulls exactly the fields that inject set, so the target stops holding references to views of a
   * layout that is being released.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.tv_copyrights = null;
    target.tv_htURL1 = null;
    target.tv_htURL2 = null;
    target.appVersion = null;
  }
}
