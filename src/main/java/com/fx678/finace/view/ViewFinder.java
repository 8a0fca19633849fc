package com.fx678.finace.view;

import android.view.View;

/** Looks up a child view of a row or layout. */
public class ViewFinder {

    public static View findView(View root, int id) {
        // Returns null when no view under root has this id.
        return root.findViewById(id);
    }
}
