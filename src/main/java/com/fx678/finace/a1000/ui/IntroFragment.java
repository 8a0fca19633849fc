/*
 * Builds one introduction page from its fragment arguments. The position picks the page text and
 * decides whether the enter button is shown. The source string is kept in a field for the click
 * listener that the last page's button gets.
 */
package com.fx678.finace.a1000.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fx678.finace.a1000.intro.IntroConstants;
import com.xibushiyou.finace.R;

/**
 * One page of the introduction; the last page's button leaves it as its source says.
 */
public class IntroFragment extends Fragment {

    /**
     * Indexed directly by the position argument, so a position must be a valid index into this
     * array.
     */
    private static final String[] PAGE_TEXTS = {"行情、图表、提醒，随时掌握市场", "资讯、日历、快讯，一手财经消息"};

    String source;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.a1000_intro_page, container, false);
        int position = getArguments().getInt(IntroConstants.KEY_POSITION);
        // Package-visible so that IntroClickListener, which receives this fragment, can read where
        // the introduction was opened from.
        source = getArguments().getString(IntroConstants.KEY_SOURCE);
        ((TextView) view.findViewById(R.id.intro_text)).setText(PAGE_TEXTS[position]);
        View enter = view.findViewById(R.id.intro_enter);
        // Only the page at PAGE_COUNT - 1 keeps a working enter button. On every other page the
        // button is GONE, so it takes no space in the layout.
        if (position == IntroConstants.PAGE_COUNT - 1) {
            enter.setOnClickListener(new IntroClickListener(this));
        } else {
            enter.setVisibility(View.GONE);
        }
        return view;
    }
}
