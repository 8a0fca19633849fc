/*
 * Handles taps on the news list. A tap on a news item marks its id as read through the list
 * handler and opens the detail pages for the whole list, and a tap on the footer loads the next
 * page. Taps outside these ranges are ignored, and any exception is printed and dropped.
 */
package com.fx678.finace.m1012.news;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.fx678.finace.m1012.data.NewsModel;

import java.util.ArrayList;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final NewsListFragment fragment;
    NewsItemClickListener(NewsListFragment newsListFragment) {
        fragment=newsListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            ArrayList<NewsModel> rs = fragment.adapter.getItems();
            if (rs != null) {
                // With 30 items, positions 0 to 29 are news and the footer sits at 30, which the
                // else branch below matches.
                if (rs.size() > position && position >= 0) {
                    Message m = fragment.handler.obtainMessage();
                    // 931: mark news as read
                    m.what = 931;
                    m.obj = rs.get(position).getNews_id();
                    fragment.handler.sendMessage(m);

                    fragment.openNewsDetail(rs, position);


                } else if (rs.size() > 0 && rs.size() == position) {
                    // footer clicked: load the next page after the last item
                    String newsId = rs.get(rs.size() - 1).getNews_id();
                    fragment.loadNews(fragment.column, newsId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
