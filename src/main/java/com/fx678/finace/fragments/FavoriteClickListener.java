package com.fx678.finace.fragments;

import android.view.View;
import android.widget.Toast;

import com.fx678.finace.data.NewsKeep;
import com.xibushiyou.finace.R;

/**
 * Toggles the current news item in or out of the keep store and flips the favorite button's text,
 * icon and flag to match.
 */
class FavoriteClickListener implements View.OnClickListener {

    @Override
    public synchronized void onClick(View v) {
        // Disabled for the whole toggle and re-enabled at the end, so the container is clickable
        // again even though the work runs synchronously.
        ns.favoriteContainer.setClickable(false);
        if (ns.isFavorite) {
            // 取消收藏
            ns.keepStore.open();
            Toast.makeText(ns.getActivity(), "取消收藏！", Toast.LENGTH_SHORT).show();
            // Removal is keyed only by newsId, so any stored entry with that id is deleted.
            ns.keepStore.deleteById(ns.newsId);
            ns.keepStore.close();

            ns.favoriteText.setText("收藏");
            ns.favoriteIcon.setBackgroundDrawable(ns.getResources().getDrawable(
                    R.drawable.ic_action_important));
        } else {
            // 添加收藏
            NewsKeep keep = new NewsKeep();
            keep.setAuthor(ns.author);
            keep.setNews_id(ns.newsId);
            keep.setNewscontent(ns.content);
            keep.setNewstime(ns.time);
            keep.setNewstitle(ns.title);
            keep.setType("新闻");

            ns.keepStore.open();
            // The stored record is a full copy of the article, so the favorites list can show it
            // without refetching.
            ns.keepStore.insert(keep);
            ns.keepStore.close();

            ns.favoriteText.setText("已收藏");
            ns.favoriteIcon.startAnimation(ns.favoriteAnim);
            ns.favoriteIcon.setBackgroundDrawable(ns.getResources().getDrawable(
                    R.drawable.ic_action_important_keeped));
            Toast.makeText(ns.getActivity(), "添加至《我的收藏》!", Toast.LENGTH_SHORT).show();
        }
        // Flipped only after the store call; if open, insert or delete throws, isFavorite and
        // clickability stay unchanged.
        ns.isFavorite = !ns.isFavorite;
        ns.favoriteContainer.setClickable(true);
    }

    FavoriteClickListener(NewsDetailFragment f) {
        this.ns = f;
    }

    final NewsDetailFragment  ns;
}
