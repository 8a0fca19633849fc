/*
 * Fragment showing one leaderboard page of the top-10 list. Its position argument picks the period
 * (day, week, month or totals), which is sent as the request's type and also chooses which score
 * each row shows. On view creation it builds the list and starts a background task that posts to
 * the leaderboard endpoint. The reply is parsed into top10List on the UI thread and the adapter is
 * refreshed. Row taps go to the host activity, which must implement CommentActionListener.
 */
package com.fx678.finace.m2001.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.finace.m2001.api.CommentApi;
import com.fx678.finace.m2001.data.M2001Bean;
import com.fx678.finace.m2001.listener.CommentActionListener;
import com.xibushiyou.finace.R;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class Top10Fragment extends Fragment {

	String tag;

	LayoutInflater inflater;

	List<M2001Bean.M2001Top10> top10List;

	CommentApi api;

	ListView listView;

	TopAdapter adapter;

	String periodType;

	/**
	 * Indexed by the position argument, so positions must lie in 0 to 3; for example, position 1
	 * selects week.
	 */
	String[] periods = { "day", "week", "month", "totals" };

	int position;

	CommentActionListener callback;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			callback = (CommentActionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnTop10ItemClick");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.m2001_kgame_top10_fagment,
				container, false);
		this.inflater = getActivity().getLayoutInflater();
		this.api = new CommentApi(getActivity());
		// getArguments must be non-null and carry position, set by whoever creates the fragment.
		this.position = this.getArguments().getInt("position");
		this.periodType = periods[this.position];
		this.adapter = new TopAdapter(getActivity());
		this.listView = (ListView) view.findViewById(R.id.m2001_kgame_top10_lv);
		listView.setAdapter(this.adapter);
		listView.setOnItemClickListener(new Top10ItemClickListener(this));
		this.loadTop10();
		return view;
	}

	private void loadTop10() {
		LoadTop10Task task = new LoadTop10Task();
		// From Honeycomb on, execute runs tasks one after another, so the thread pool executor
		// lets this load run alongside other tasks; older versions use plain execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		else
			task.execute(new String[0]);

	}

	private class TopAdapter extends BaseAdapter {

		public TopAdapter(Context context) {
		}

		@Override
		public int getCount() {
			// A zero count while the list is null stops the list from asking for rows before the
			// first load completes.
			return top10List != null ? top10List.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return top10List.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < 0 || top10List.size() <= 0)
				return null;

			// Rows are recycled, so a reused convertView keeps its old contents and every field
			// below is set again on each call.
			if (convertView == null)
				convertView = inflater.inflate(
						R.layout.m2001_kgame_top10_fagment_lvitem, null);

			TextView usernameView = (TextView) convertView.findViewById(R.id.m2001_top10_username);
			TextView scoreView = (TextView) convertView.findViewById(R.id.m2001_top10_score);
			TextView rankView = (TextView) convertView.findViewById(R.id.m2001_top10_img);

			usernameView.setText(top10List.get(position).getUser_name());

			// Any period other than totals, month or week falls back to the daily score.
			if (periodType.equals("totals"))
				scoreView.setText(top10List.get(position).getScore_totals()
						 + "积分");
			else if (periodType.equals("month"))
				scoreView.setText(top10List.get(position).getScore_month()
						+ "积分");
			else if (periodType.equals("week"))
				scoreView.setText(top10List.get(position).getScore_week()
						+ "积分");
			else
				scoreView
						.setText(top10List.get(position).getScore_day() +"积分");

			// 前三名显示奖牌图标，其余显示名次
			switch (position) {
			case 0:
				rankView.setBackgroundResource(R.drawable.score_first);
				rankView.setText("");
				break;
			case 1:
				rankView.setBackgroundResource(R.drawable.score_second);
				rankView.setText("");
				break;
			case 2:
				rankView.setBackgroundResource(R.drawable.score_third);
				rankView.setText("");
				break;
			default:
				// The rank text counts from 1; for example, position 3 shows 4.
				rankView.setText(String.valueOf(position + 1));
				rankView.setBackgroundResource(R.drawable.score_forth);
				break;
			}

			return convertView;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

	}

	class LoadTop10Task extends AsyncTask<Object, Integer, Object> {

		@Override
		protected Object doInBackground(Object[] param) {
			// The cast holds because loadTop10 always passes a String array.
			return fetchTop10((String[]) param);
		}

		@Override
		protected void onPostExecute(Object result) {
			showTop10((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String fetchTop10(String... params) {
			// Stays null if the post throws, and that null is what showTop10 then parses.
			String response = null;
			try {
				List urlParameters = api.getBaseParams();
				// The period string is sent as the type parameter to select which leaderboard
				// comes back.
				urlParameters.add(new BasicNameValuePair("type", periodType));
				response = api.post(
						"http://htmdata.example/society/game_kline/leader_board.php",
						urlParameters);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			return response;
		}

		protected void showTop10(String result) {
			super.onPostExecute(result);
			// top10List is replaced even when parsing yields nothing, but the adapter is notified
			// only for a non-empty list.
			top10List = api.parseTop10(result);
			if (top10List != null && top10List.size() > 0)
				adapter.notifyDataSetChanged();
		}
	}

}
