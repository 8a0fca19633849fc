/*
 * Shows a list of advisers fetched from the server. onCreate starts TeacherLoadTask, which builds
 * a ServerApi in onPreExecute and calls fetchTeams on a background thread. Back on the main thread
 * it stores the result in teachers and sends message 1 to the handler. TeacherAdapter reads the
 * outer teachers list directly and keeps one TeacherViewHolder per recycled row.
 */
package com.fx678.finace.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.finace.net.ServerApi;
import com.fx678.finace.mxxxx.account.AdviserInfo;
import com.fx678.finace.utils.CircleImageView;
import com.xibushiyou.finace.R;

import java.util.List;

public class TeacherTeamA extends AppCompatActivity {

	ListView listView = null;
	TeacherAdapter adapter;
	/**
	 * Null until the load task delivers; deliverTeachers writes it on the main thread.
	 */
	List<AdviserInfo> teachers = null;
	/**
	 * Receives message 1 once teachers has been set; TeacherTeamHandler holds the handling.
	 */
	Handler handler = new TeacherTeamHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_team);
		Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// The task result comes back on the main thread after onCreate returns, so listView and
		// adapter below are assigned before it arrives.
		this.loadTeachers();

		listView = (ListView) findViewById(R.id.team_listview);
		adapter = new TeacherAdapter(this);
		listView.setOnItemClickListener(new TeacherItemClickListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			finish();
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@SuppressLint("NewApi")
	private void loadTeachers() {
		TeacherLoadTask task = new TeacherLoadTask();
		// From Honeycomb on, executeOnExecutor with the thread pool lets this task run alongside
		// other AsyncTasks instead of queuing behind them on the serial executor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "", "");
		} else {
			task.execute("", "");
		}
	}

	private void loadAvatar(String url, ImageView iv) {
		// Glide.with(this) ties the image request to this activity's lifecycle.
		com.bumptech.glide.Glide.with(this).load(url).into(iv);
	}

	class TeacherAdapter extends BaseAdapter {

		LayoutInflater inflater;
		Context context;

		public TeacherAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TeacherViewHolder holder;
			// Rows are inflated once and then reused, and the holder kept in the tag avoids
			// repeated findViewById calls.
			if (convertView == null) {
				holder = new TeacherViewHolder();
				convertView = inflater.inflate(R.layout.teacher_team_item, null);
				holder.avatar = (CircleImageView) convertView.findViewById(R.id.teacher_img);
				holder.specialtyView = (TextView) convertView.findViewById(R.id.teacher_shanchang);
				holder.nameView = (TextView) convertView.findViewById(R.id.teacher_name);
				holder.titleView = (TextView) convertView.findViewById(R.id.teacher_touxian);
				convertView.setTag(holder);
			} else {
				holder = (TeacherViewHolder) convertView.getTag();
			}
			if (TeacherTeamA.this.teachers != null) {
				// Specialty text comes from getMail, the title from getLine and the avatar URL
				// from getType. A specialty over 20 characters is cut to its first 18 plus "... ":
				// 25 characters show 18 and the ellipsis, while 20 or fewer show in full with a
				// trailing newline.
				final String specialty = TeacherTeamA.this.teachers.get(position).getMail();
				holder.nameView.setText(TeacherTeamA.this.teachers.get(position).getName());
				holder.titleView.setText("--" + TeacherTeamA.this.teachers.get(position).getLine());
				holder.specialtyView.setText("擅长:"
						+ (specialty.length() > 20 ? TeacherTeamA.this.teachers.get(position).getMail().substring(0, 18)
								+ "... " : TeacherTeamA.this.teachers.get(position).getMail() + "\n"));
				TeacherTeamA.this.loadAvatar(TeacherTeamA.this.teachers.get(position).getType(), holder.avatar);
			}
			return convertView;
		}

		public int getCount() {
			// Expects teachers to be set; getItem and getItemId return fixed placeholders.
			return teachers.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}
	}

	class TeacherViewHolder {
		TextView titleView;
		TextView specialtyView;
		TextView nameView;
		CircleImageView avatar;
	}

	class TeacherLoadTask extends AsyncTask<String, Integer, List<AdviserInfo>> {
		private ServerApi repository;

		@Override
		protected List<AdviserInfo> doInBackground(String... params) {
			return fetchTeachers(params);
		}

		@Override
		protected void onPostExecute(List<AdviserInfo> result) {
			deliverTeachers(result);
		}

		protected List<AdviserInfo> fetchTeachers(String... params) {
			return repository.fetchTeams();
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before doInBackground, so repository exists when
			// fetchTeachers uses it.
			repository = new ServerApi();
		}

		protected void deliverTeachers(List<AdviserInfo> result) {
			// onPostExecute calls this on the main thread, so the assignment and the message both
			// happen there.
			teachers = result;
			Message msg = Message.obtain();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}

}
