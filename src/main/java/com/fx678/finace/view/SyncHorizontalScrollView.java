/*
 * Mirrors this view's horizontal scroll offset onto the view given to setScrollView and keeps that
 * view's own vertical offset, so a table head and body move sideways together. Only scrolls made
 * on this view push the other one.
 */
package com.fx678.finace.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/** A horizontal scroll view that moves another view along with it (table head and body). */
public class SyncHorizontalScrollView extends HorizontalScrollView {

    private View other;

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(View other) {
        this.other = other;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Skipping the call when the offsets already match stops two views that are linked to each
        // other from pushing each other again.
        if (other != null && other.getScrollX() != l) {
            other.scrollTo(l, other.getScrollY());
        }
    }
}
