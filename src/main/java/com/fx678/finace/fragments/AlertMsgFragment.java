/*
 * Shows stored alert messages in a list. On each resume and after each context-menu delete, all
 * rows are read from the message table, alertMsgs is rebuilt from the cursor, and a fresh adapter
 * renders each row's title, message and time. The database helper is opened only around each query
 * or delete and then closed. Long-press and context-menu listeners receive this fragment. Menu
 * item 0 deletes the row whose id is in currentId, and item 1 deletes every row.
 */
package com.fx678.finace.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fx678.finace.activitys.MessageBoxFA;
import com.fx678.finace.data.AlertMsg;
import com.fx678.finace.database.AlertMsgDao;
import com.xibushiyou.finace.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//消息盒子主界面内容
public class AlertMsgFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	private ListView listView;

	private MessageAdapter adapter;
	private LayoutInflater inflater;

	private SwipeRefreshLayout swipeRefresh;
	/**
	 * Backing list for the adapter. It is created in onCreateView, so onResume and the delete
	 * paths rely on that having run first.
	 */
	List<AlertMsg> alertMsgs;
	private AlertMsgDao dbHelper;

	List<Map<String, Object>> adapterData;

	/**
	 * Id of the row that the delete-one menu item removes; onContextItemSelected reads it, so it
	 * must be set before that item fires.
	 */
	String currentId;

	@Override
	public void onResume() {
		super.onResume();
		// Clearing first matters because loadAlertMsgs only appends, and every resume reloads all
		// rows.
		alertMsgs.clear();
		dbHelper.open();
		loadAlertMsgs(dbHelper.queryAll());
		dbHelper.close();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closing here as well means the helper is closed whenever the fragment is paused.
		dbHelper.close();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		alertMsgs = new ArrayList<AlertMsg>();
		dbHelper = new AlertMsgDao(getActivity());
		View view = inflater.inflate(R.layout.tab_news_f, container, false);

		// Kept for the adapter, which inflates list rows with it.
		this.inflater = LayoutInflater.from(getActivity());

		swipeRefresh = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorScheme(R.color.primary, R.color.primary_dark,
				R.color.primary, R.color.primary_dark);

		setupListView(view);

		return view;
	}

	private void setupListView(View view) {
		listView = (ListView) view.findViewById(R.id.newslistview);
		// 绑定长按事件
		listView.setOnCreateContextMenuListener(new AlertMsgContextMenuListener(this));
		listView.setOnItemLongClickListener(new AlertMsgLongClickListener(this));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Both branches reload the list the same way onResume does. The method returns the
		// superclass result in every case.
		switch (item.getItemId()) {
		case 0:
			// 删除当前
			alertMsgs.clear();
			dbHelper.open();
			dbHelper.deleteMsg(currentId);
			loadAlertMsgs(dbHelper.queryAll());
			dbHelper.close();
			break;
		case 1:
			// 删除全部
			Toast.makeText(getActivity(), "删除全部", Toast.LENGTH_SHORT).show();
			alertMsgs.clear();
			dbHelper.open();
			dbHelper.clearMsgs();
			loadAlertMsgs(dbHelper.queryAll());
			dbHelper.close();
			break;
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * Each call makes a new adapter and sets it on the list, so the list shows alertMsgs as it
	 * stands. adapterData is filled from the same messages in the same order.
	 */
	public void updateAdapter() {
		if (alertMsgs != null) {
			adapterData = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < alertMsgs.size(); ++i) {
				Map<String, Object> map = new HashMap<String, Object>();
				AlertMsg msg = alertMsgs.get(i);
				map.put("title", msg.getTitle());
				map.put("msg", msg.getMsg());
				map.put("alerttype", msg.getAlerttype());
				map.put("time", msg.getTime());
				map.put("_id", msg.get_id());
				adapterData.add(map);
			}

			adapter = new MessageAdapter(getActivity());

			listView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Appends every remaining row of the cursor to alertMsgs and closes the cursor; the caller must
	 * clear the list first to avoid duplicates.
	 */
	private void loadAlertMsgs(Cursor cursor) {
		while (cursor.moveToNext()) {
			AlertMsg msg = new AlertMsg();
			msg.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			msg.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
			msg.setAlerttype(cursor.getString(cursor
					.getColumnIndex("alerttype")));
			msg.setTime(cursor.getString(cursor.getColumnIndex("time")));
			msg.set_id(cursor.getString(cursor.getColumnIndex("_id")));
			alertMsgs.add(msg);
		}
		// The cursor is closed here, so callers hand it over and must not use it afterwards.
		cursor.close();
		updateAdapter();
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh only hides the spinner; data is reloaded only on resume or after a
		// delete.
		swipeRefresh.setRefreshing(false);
	}

	/**
	 * Reads alertMsgs directly rather than a copy. The constructor casts the context to
	 * MessageBoxFA, so the fragment must be hosted by that activity or a ClassCastException is
	 * thrown.
	 */
	private class MessageAdapter extends BaseAdapter {

		private MessageBoxFA activity;

		public MessageAdapter(Context c) {
			activity = (MessageBoxFA) c;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// With an empty list no row view is built and null is returned.
			if (position < 0 || alertMsgs.size() <= 0) {
				return null;
			}
			if (v == null) {
				// Reuses the recycled row when one is passed; otherwise it inflates msglistitem
				// without a parent.
				v = inflater.inflate(R.layout.msglistitem, null);
			}

			TextView titleView = (TextView) v.findViewById(R.id.title_tv);
			TextView msgView = (TextView) v.findViewById(R.id.msg_tv);
			TextView timeView = (TextView) v.findViewById(R.id.time_tv);
			titleView.setText(alertMsgs.get(position).getTitle());
			msgView.setText(alertMsgs.get(position).getMsg());
			timeView.setText(alertMsgs.get(position).getTime());

			return v;
		}

		@Override
		public int getCount() {
			return alertMsgs.size();
		}

		@Override
		public Object getItem(int position) {
			return alertMsgs.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are list positions, not the database _id, so they shift after a delete.
			return position;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

	}

}
