/*
 * Toggles whether the current news item is saved as a favorite. A click either deletes the saved
 * row keyed by the fragment's newsId, or inserts a NewsKeep built from the fragment's fields. It
 * then updates the shared fragment's label, icon and isFavorite flag, and the helper is opened
 * once per click and closed in each branch.
 */
package com.fx678.finace.fragments;

import android.view.View;
import android.widget.Toast;

import com.fx678.finace.data.NewsKeep;
import com.xibushiyou.finace.R;

class LongImageFavoriteClickListener implements View.OnClickListener {
	final LongImageNewsDetailFragment fragment;

	LongImageFavoriteClickListener(LongImageNewsDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.dbHelper.open();
		// The button stays unclickable until isFavorite has been flipped at the end, so a second
		// tap cannot run a branch against stale state.
		fragment.favoriteButton.setClickable(false);
		if (fragment.isFavorite) {
			Toast.makeText(fragment.getActivity(), "\u53D6\u6D88\u6536\u85CF\uFF01", Toast.LENGTH_SHORT).show();
			fragment.dbHelper.deleteById(fragment.newsId);
			fragment.dbHelper.close();
			fragment.favoriteText.setText("\u6536\u85CF");
		
			fragment.favoriteIcon.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.ic_action_important));
		} else {
			NewsKeep newskeep = new NewsKeep();
			newskeep.setAuthor(fragment.author);
			newskeep.setNews_id(fragment.newsId);
			newskeep.setNewscontent(fragment.newsContent);
			newskeep.setNewstime(fragment.newsTime);
			newskeep.setNewstitle(fragment.newsTitle);
			newskeep.setType("\u65B0\u95FB");
			fragment.dbHelper.insert(newskeep);
			fragment.dbHelper.close();
			fragment.favoriteText.setText("\u5DF2\u6536\u85CF");
			fragment.favoriteIcon.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.ic_action_important_keeped));
			fragment.favoriteIcon.startAnimation(fragment.favoriteAnimation);
			Toast.makeText(fragment.getActivity(), "\u6DFB\u52A0\u81F3\u300A\u6211\u7684\u6536\u85CF\u300B!", Toast.LENGTH_SHORT).show();
		}
	
		// Flipping after either branch keeps isFavorite in step with the database, so the next
		// click takes the opposite branch.
		fragment.isFavorite = !fragment.isFavorite;
		fragment.favoriteButton.setClickable(true);
	}
}
