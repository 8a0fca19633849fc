/*
 * Handles taps on the news list. A tap on a news row opens the detail screen with every row's
 * link, and a tap on the footer row loads the next page.
 */
package com.fx678.finace.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.fx678.finace.activitys.NewsDetailViewFA;

import java.util.ArrayList;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
    NewsItemClickListener(NewsListFragment f) {
        this.f = f;
    }
    /**
     * 项目被点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // News rows take positions 0 to size-1, and the footer added after them sits at
            // position size, which the next branch matches.
            if (f.newsList.size() > position && position >= 0) {
                // 跳转到新闻详情
                int len = f.newsList.size();
                ArrayList<String> linkList = new ArrayList<String>();
                for (int i = 0; i < len; i++) {
                    linkList.add( f.newsList.get(i).getLink_() );
                }
                Intent intent = new Intent(f.getActivity(), NewsDetailViewFA.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("link", linkList); // 新闻超链接列表
                // The position is passed as a string, such as "3" for the fourth row, alongside
                // the full link list, in which it indexes the tapped row's link.
                bundle.putString("position", "" + position); // 点击对应位置
                bundle.putString("URL_NEWS", f.newsUrl); // 新闻列表地址
                intent.putExtras(bundle);
                f.startActivity(intent);
            } else if (f.newsList.size() > 0 && f.newsList.size() == position) {
                // 操作"加载更多"
                if ( f.pageIndex < 50) {
                    f.loadMoreNews( f.pageUrlPrefix + f.pageIndex++);
                } else {
                    Toast.makeText( f.getActivity(), "已全部加载完", Toast.LENGTH_SHORT).show();
                     f.loadMoreText.setText("已全部加载完!");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    final NewsListFragment  f;
}
