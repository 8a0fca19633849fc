/*
 * Hosts two tabs, a live news list and an investment strategy page, each in its own container. The
 * root view and its button listeners are set up once and reused. Each tab's child fragment is
 * created the first time the tab is shown and then kept, so later switches only swap container
 * visibility. The live tab is shown when the activity is created. Tab button clicks switch tabs
 * and make the current tab's button unclickable, and the close button hides or shows the whole
 * view.
 */
package com.fx678.finace.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fx678.finace.m1012.news.NewsListFragment;
import com.fx678.finace.utils.AppUtils;
import com.xibushiyou.finace.R;

/**
 * ticker 页面：直播与投资两个tab
 * 
 */
public class TickerFragment extends Fragment {


	/**
	 * Implemented by the host activity. TickerCloseListener casts the activity to it and calls
	 * onToggle(true) when the ticker is hidden.
	 */
	public static interface TickerToggleListener {
		void onToggle(boolean flag);
	}
	View rootView;
	ImageView liveIndicator;
	ImageView investIndicator;
	FrameLayout liveContainer;
	FrameLayout investContainer;
	Button liveButton;
	Button investButton;
	private Button closeButton;
	/**
	 * True while the root view is shown; TickerCloseListener flips it on each click.
	 */
	boolean visible=true;
	/**
	 * Created lazily by the show methods and then kept, so each tab's content is built once.
	 */
	Fragment liveFragment = null;
	Fragment investFragment;

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		AppUtils.init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A kept root view is returned as it is, so the listeners are attached only once.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.f_line_tick, container, false);

			liveIndicator = (ImageView) rootView
					.findViewById(R.id.img_tickzhibo);
			investIndicator = (ImageView) rootView
					.findViewById(R.id.img_tickcheyue);

			liveContainer = (FrameLayout) rootView.findViewById(R.id.news_data);
			investContainer = (FrameLayout) rootView
					.findViewById(R.id.Touzhi_celye);

			// 点击事件
			closeButton = (Button) rootView.findViewById(R.id.btn_tick_close);
			closeButton.setOnClickListener(new TickerCloseListener(this));


			liveButton = (Button) rootView.findViewById(R.id.btn_tick_zhibo);
			liveButton.setOnClickListener(new TickerLiveClickListener(this));
			investButton = (Button) rootView.findViewById(R.id.btn_tick_cheyue);
			investButton.setOnClickListener(new TickerInvestClickListener(this));

		}

		return rootView;
	}


	//创建完成后显示直播tab
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after onCreateView, so the buttons and containers that showLiveTab uses already
		// exist.
		showLiveTab();
		super.onActivityCreated(savedInstanceState);
	}

	//显示直播的tab
	final void showLiveTab() {
		if (liveFragment == null) {
			liveFragment = new NewsListFragment();
			// On first creation the live button stops taking clicks because the live tab is now
			// current.
			liveButton.setClickable(false);
			Bundle bundle = new Bundle();
			bundle.putString("news_column", "NEWS_ZHI_BO");
			liveFragment.setArguments(bundle);
			FragmentTransaction ft = getChildFragmentManager()
					.beginTransaction();
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.replace(R.id.news_data, liveFragment);
			// commitAllowingStateLoss lets the transaction proceed even after state has been
			// saved; the change is then lost if that state is restored.
			ft.commitAllowingStateLoss();
			liveContainer.setVisibility(View.VISIBLE);
			investContainer.setVisibility(View.GONE);
		} else {
			liveContainer.setVisibility(View.VISIBLE);
			investContainer.setVisibility(View.GONE);
		}
	}

	//显示投资的tab
	final void showInvestTab() {
		if (investFragment == null) {
			investFragment = new InvestStrategyFragment();

			FragmentTransaction ft = getChildFragmentManager()
					.beginTransaction();
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.replace(R.id.Touzhi_celye, investFragment);
			ft.commitAllowingStateLoss();
			investContainer.setVisibility(View.VISIBLE);
			liveContainer.setVisibility(View.GONE);
		} else {
			investContainer.setVisibility(View.VISIBLE);
			liveContainer.setVisibility(View.GONE);
		}
	}

}
