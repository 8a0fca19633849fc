/*
 * Displays an adviser's profile from an AdviserInfo object taken from the intent's
 * "personal_details" extra. Five of its string fields are copied into text views, and Glide loads
 * an image into a circular view from the value returned by getType(). The intent must carry that
 * extra, because info is used without a null check.
 */
package com.fx678.finace.activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.fx678.finace.mxxxx.account.AdviserInfo;
import com.fx678.finace.utils.CircleImageView;
import com.xibushiyou.finace.R;

public class Personal_Details extends AppCompatActivity {

	private TextView nameView;
	private TextView titleView;
	private TextView introView;
	private TextView timeView;
	private TextView specialtyView;
	private CircleImageView avatar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_details);

		Toolbar toolbar = (Toolbar) this.findViewById(R.id.my_awesome_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		avatar = (CircleImageView) this.findViewById(R.id.pd_img);
		introView = (TextView) this.findViewById(R.id.pd_jianjie);
		titleView = (TextView) this.findViewById(R.id.pd_touxian);
		timeView = (TextView) this.findViewById(R.id.pd_time);
		specialtyView = (TextView) this.findViewById(R.id.pd_shanchang);
		nameView = (TextView) this.findViewById(R.id.pd_name);

		// The cast assumes the extra was stored as a Serializable AdviserInfo; any other type
		// makes it throw ClassCastException.
		AdviserInfo info = (AdviserInfo) getIntent().getSerializableExtra(
				"personal_details");

		introView.setText(info.getAvatar());
		nameView.setText(info.getName());
		specialtyView.setText(info.getMail());
		timeView.setText(info.getMobile());
		titleView.setText(info.getLine());
		// Fake bold draws the name heavier through the paint, without needing a bold typeface.
		nameView.getPaint().setFakeBoldText(true);

		loadAvatar(info.getType(), avatar);

	}

	private void loadAvatar(String url, CircleImageView imageView) {
		// Glide ties the request to this activity's lifecycle, so the load is dropped once the
		// activity is destroyed.
		com.bumptech.glide.Glide.with(this).load(url).into(imageView);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
