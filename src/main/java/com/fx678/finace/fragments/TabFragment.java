package com.fx678.finace.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One page of ui.TabPagerAdapter: shows its tab, told by the "position" argument.
 */
public class TabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        // Needs an int "position" argument. The label is 1-based, so position 0 shows 标签1. With no
        // arguments set, getArguments() is null.
        view.setText("标签" + (getArguments().getInt("position") + 1));
        return view;
    }
}
