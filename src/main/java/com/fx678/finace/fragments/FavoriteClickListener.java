/*
 * Toggles whether the shown news item is saved as a favorite, by writing it to or deleting it from
 * the fragment's keep store and then updating the label, icon and toast to match. It reads and
 * writes the fragment's fields directly. Before each click, isFavorite must match the stored
 * state, because it picks the branch and is flipped at the end.
 */
package com.fx678.finace.fragments;

import android.view.View;
import android.widget.Toast;

import com.fx678.finace.data.NewsKeep;
import com.xibushiyou.finace.R;

class FavoriteClickListener implements View.OnClickListener {

    @Override
    public synchronized void onClick(View v) {
        // The container stays unclickable for the whole update and is re-enabled only after
        // isFavorite flips, so the store change and the flag change are both done before it
        // accepts another tap.
        fragment.favoriteContainer.setClickable(false);
        if (fragment.isFavorite) {
            // 取消收藏
            fragment.keepStore.open();
            Toast.makeText(fragment.getActivity(), "取消收藏！", Toast.LENGTH_SHORT).show();
            fragment.keepStore.deleteById(fragment.newsId);
            fragment.keepStore.close();

            fragment.favoriteText.setText("收藏");
            fragment.favoriteIcon.setBackgroundDrawable(fragment.getResources().getDrawable(
                    R.drawable.ic_action_important));
        } else {
            // 添加收藏
            NewsKeep keep = new NewsKeep();
            keep.setAuthor(fragment.author);
            keep.setNews_id(fragment.newsId);
            keep.setNewscontent(fragment.content);
            keep.setNewstime(fragment.time);
            keep.setNewstitle(fragment.title);
            keep.setType("新闻");

            fragment.keepStore.open();
            fragment.keepStore.insert(keep);
            fragment.keepStore.close();

            fragment.favoriteText.setText("已收藏");
            fragment.favoriteIcon.startAnimation(fragment.favoriteAnim);
            fragment.favoriteIcon.setBackgroundDrawable(fragment.getResources().getDrawable(
                    R.drawable.ic_action_important_keeped));
            Toast.makeText(fragment.getActivity(), "添加至《我的收藏》!", Toast.LENGTH_SHORT).show();
        }
        fragment.isFavorite = !fragment.isFavorite;
        fragment.favoriteContainer.setClickable(true);
    }

    FavoriteClickListener(NewsDetailFragment f) {
        this.fragment = f;
    }

    final NewsDetailFragment  fragment;
}
