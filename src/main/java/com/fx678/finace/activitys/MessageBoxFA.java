/*
 * Hosts the message-box layout under a toolbar whose up arrow closes the screen; the content comes
 * entirely from the layout.
 */
package com.fx678.finace.activitys;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.xibushiyou.finace.R;

/**
 * 消息盒子: hosts AlertMsgFragment, the list of price-alert messages.
 */
public class MessageBoxFA extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messageboxfa);

		Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
		setSupportActionBar(toolbar);
		// The up arrow shows here, and onOptionsItemSelected turns its android.R.id.home item into
		// finish().
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any other menu item goes to the default handling.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
