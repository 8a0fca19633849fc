/*
 * Lists one state's binary positions as plain text rows. onCreateView reads the state from the
 * arguments and starts LoadTask. The task queries M2005MainA off the main thread, then back on it
 * turns each BinaryPositionInfo into one row and sets a new ArrayAdapter on the list.
 */
package com.fx678.finace.m2005.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fx678.finace.m2005.binary.BinaryPositionInfo;
import com.fx678.finace.utils.PriceFormatter;
import com.xibushiyou.finace.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The positions of one state ("position_state" 0 open, 1 settled), newest first.
 */
public class PositionFragment extends Fragment {
    private ListView listView;
    private int state;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing "position_state" reads as 0.
        state = getArguments().getInt("position_state");
        View v = inflater.inflate(R.layout.m2005_position, container, false);
        listView = (ListView) v.findViewById(R.id.m2005_position_lv);
        new LoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return v;
    }

    class LoadTask extends AsyncTask<Void, Void, List<BinaryPositionInfo>> {
        /**
         * Taken when the task is built in onCreateView, while the fragment is attached, since
         * getActivity() can be null later on the background thread.
         */
        private final Context context = getActivity();

        @Override
        protected List<BinaryPositionInfo> doInBackground(Void... v) {
            return M2005MainA.queryPositions(context, state);
        }

        @Override
        protected void onPostExecute(List<BinaryPositionInfo> positions) {
            // The fragment may have been detached during the query, and building the adapter needs
            // a live activity.
            if (getActivity() == null) {
                return;
            }
            PriceFormatter formatter = new PriceFormatter();
            List<String> rows = new ArrayList<String>();
            for (BinaryPositionInfo p : positions) {
                String row = p.getCodeName() + " " + (p.getDirection() == 0 ? "看涨" : "看跌") + "  投资 " + p.getInvestment()
                        + "  价格 " + p.getOrderPrice() + "\n到期 " + formatter.format(p.getExpiryTime(), "yy-MM-dd HH:mm");
                // The ending follows each position's own state: 0 adds the expected payout,
                // anything else adds the expiry price.
                rows.add(row + (p.getPositionState() == 0 ? "  预期收益 " + p.getPotentialPayout()
                        : "  到期价 " + p.getExpiryPrice()));
            }
            listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
        }
    }
}
