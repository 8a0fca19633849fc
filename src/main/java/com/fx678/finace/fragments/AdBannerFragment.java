/*
 * Shows a banner title from a layout and, when shared preferences hold a matching key entry, swaps
 * the default title and URL for the stored values and passes both to the host activity. The host
 * must implement PairResultCallback. onAttach checks this before onCreateView runs initAdView, so
 * adListener is already set when the stored pair is reported.
 */
package com.fx678.finace.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fx678.finace.callback.PairResultCallback;
import com.xibushiyou.finace.R;

public class AdBannerFragment extends Fragment {

    private String title = "实时解盘";
    private String adUrl = "http://www.finance-ads.example/web/M_AdReg.aspx?kind=appreg";
    /**
     * Host activity, cast in onAttach; it receives the title and URL pair.
     */
    private PairResultCallback adListener;
    private TextView adTitleView;
    private SharedPreferences prefs;
    /**
     * Both entries are the same layout, and only the first is inflated.
     */
    private int[] layouts = {R.layout.home_fragment, R.layout.home_fragment};

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            adListener = (PairResultCallback) activity;
        } catch (ClassCastException e) {
            // Fails at attach time, so a host without the callback never reaches initAdView.
            throw new ClassCastException(activity.toString() + " must implement OnADListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(layouts[0], container, false);
        initAdView(view);
        return view;
    }

    private void initAdView(View view) {
        adTitleView = (TextView) view.findViewById(R.id.tv_09);
        // Multi-process mode makes values written by another process of the app get reloaded on
        // read.
        prefs = getActivity().getSharedPreferences("com.fx678.finance.ad", Activity.MODE_MULTI_PROCESS);
        // Stored values are used only when the key entry equals the expected tag; a missing entry
        // reads as empty, so the defaults stay.
        if ("app_finance_mt".equals(prefs.getString("keyapp_finance_mt", ""))) {
            title = prefs.getString("titleapp_finance_mt", "jsonkey");
            adUrl = prefs.getString("urlapp_finance_mt", "");
            // The callback fires only when the layout has the title view, so a layout without it
            // reports nothing even when the preferences match.
            if (adTitleView != null) {
                adTitleView.setText(title);
                adListener.onResult(title, adUrl);
            }
        }
    }


}
