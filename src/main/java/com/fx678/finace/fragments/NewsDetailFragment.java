/*
 * Shows one news article with share and keep actions. onCreateView reads the "link" argument,
 * takes its id to decide canShare, and scans the newskeep table through keepStore to show the kept
 * state. It then wires the share and keep listeners and starts ArticleLoadTask on the thread pool.
 * The task fills title, time, author and content off the main thread, then sends message 902 to
 * handler, which turns them into the shown text.
 */
package com.fx678.finace.fragments;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.fx678.finace.database.DatabaseConstants;
import com.fx678.finace.database.NewsDao;
import com.fx678.finace.utils.NetworkUtils;
import com.xibushiyou.finace.R;

import org.json.JSONObject;

/**
 * One feed article of activitys.NewsDetailViewFA: arg "link" (news.asp?id=ID) answers
 * {title, time, author, content}; the bar below shares it and keeps it in the newskeep table.
 */
public class NewsDetailFragment extends Fragment {

    /**
     * This handler is created with the fragment on the main thread and receives the loader's
     * message 902 from the background thread.
     */
    final Handler handler = new NewsDetailHandler(this);
    boolean canShare, isFavorite;
    /**
     * The text fields are written by the background task. Read them only after message 902.
     */
    String newsId, title, time, content, author;
    View loadingView, actionBar, favoriteContainer, favoriteIcon;
    TextView titleView, timeView, sourceView, contentView, favoriteText;
    Animation favoriteAnim;
    /**
     * keepStore is closed at the end of the kept check in onCreateView; NewsDao.open reopens it
     * before any later insert or delete.
     */
    NewsDao keepStore;
    private String link;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.newsdetail_f, container, false);
        loadingView = v.findViewById(R.id.loading);
        titleView = (TextView) v.findViewById(R.id.news_title);
        timeView = (TextView) v.findViewById(R.id.news_time);
        sourceView = (TextView) v.findViewById(R.id.news_source);
        contentView = (TextView) v.findViewById(R.id.news_content);
        actionBar = v.findViewById(R.id.news_actionbar);
        favoriteContainer = v.findViewById(R.id.news_keep);
        favoriteIcon = v.findViewById(R.id.news_keep_icon);
        favoriteText = (TextView) v.findViewById(R.id.news_keep_text);
        favoriteAnim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);

        link = getArguments().getString("link");
        newsId = Uri.parse(link).getQueryParameter("id");
        // For news.asp?id=42, newsId is "42" and canShare is true. A link without an id gives
        // null, so canShare is false and no kept row can match.
        canShare = newsId != null;

        keepStore = new NewsDao(getActivity());
        Cursor cursor = keepStore.queryAll();
        // Every row is scanned with no early exit. The flag only ever turns true here, so repeated
        // matches change nothing.
        while (cursor.moveToNext()) {
            if (cursor.getString(cursor.getColumnIndex(DatabaseConstants.NEWS_ID)).equals(newsId)) {
                isFavorite = true;
            }
        }
        // The cursor is closed before the DAO it came from.
        cursor.close();
        keepStore.close();
        if (isFavorite) {
            favoriteText.setText("已收藏");
            favoriteIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_action_important_keeped));
        }

        v.findViewById(R.id.news_share).setOnClickListener(new ShareClickListener(this));
        favoriteContainer.setOnClickListener(new FavoriteClickListener(this));
        // THREAD_POOL_EXECUTOR keeps this download from queuing behind other AsyncTasks on the
        // default serial executor.
        new ArticleLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, link);
        return v;
    }

    /** Fills the article fields and posts 902; content stays null when the load fails. */
    class ArticleLoadTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            try {
                JSONObject article = new JSONObject(new NetworkUtils().httpGet(params[0]));
                title = article.getString("title");
                time = article.getString("time");
                author = article.getString("author");
                content = article.getString("content");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Message 902 is sent after success and failure alike. After a failure the fields from
            // the failing step onward remain null.
            handler.sendEmptyMessage(902);
            return null;
        }
    }
}
