/*
 * Shows one news article and can save it as a single image. onCreateView takes the article id from
 * the "link" argument, scans the newskeep table to mark the article as kept, then starts
 * ArticleLoadTask on the thread pool. The task fills the text fields off the main thread and then
 * sends message 902 to handler. generateLongImage draws the title view and the laid-out content
 * into one bitmap, saves it under the article id, and reopens canGenerateLongImage for the next
 * press.
 */
package com.fx678.finace.fragments;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.fx678.finace.database.DatabaseConstants;
import com.fx678.finace.database.NewsDao;
import com.fx678.finace.utils.NetworkUtils;
import com.fx678.finace.utils.ScreenshotUtils;
import com.xibushiyou.finace.R;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Older copy of NewsDetailFragment: arg "link" (news.asp?id=ID) answers {title, time, author,
 * content}; the bar below saves the article as one long image and keeps it in the newskeep table.
 */
public class LongImageNewsDetailFragment extends Fragment {

    /**
     * This handler is built together with the fragment, on the main thread, and receives the 902
     * message the loader sends from its worker thread.
     */
    final Handler handler = new LongImageNewsDetailHandler(this);
    /**
     * generateLongImage sets this back to true when it finishes, whether or not the save worked.
     */
    boolean canGenerateLongImage = true, isFavorite;
    /**
     * The text fields are written by ArticleLoadTask on a background thread. They are only safe to
     * read once message 902 has arrived.
     */
    String newsId, newsTitle, newsTime, newsContent, author;
    View loadingView, bottomView, favoriteButton, favoriteIcon;
    TextView longImageLabel, titleView, timeView, sourceView, contentView, favoriteText;
    Animation favoriteAnimation;
    /**
     * A NewsDao. It is closed right after the kept check below; NewsDao.open reopens it for later
     * use.
     */
    NewsDao dbHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.newsdetail_f2, container, false);
        loadingView = v.findViewById(R.id.loading);
        titleView = (TextView) v.findViewById(R.id.news_title);
        timeView = (TextView) v.findViewById(R.id.news_time);
        sourceView = (TextView) v.findViewById(R.id.news_source);
        contentView = (TextView) v.findViewById(R.id.news_content);
        bottomView = v.findViewById(R.id.news_actionbar);
        longImageLabel = (TextView) v.findViewById(R.id.news_chart);
        favoriteButton = v.findViewById(R.id.news_keep);
        favoriteIcon = v.findViewById(R.id.news_keep_icon);
        favoriteText = (TextView) v.findViewById(R.id.news_keep_text);
        favoriteAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);

        String link = getArguments().getString("link");
        // For a link such as news.asp?id=42 this gives "42". Without an id it is null: no row then
        // matches, and the image file is named "null.jpg".
        newsId = Uri.parse(link).getQueryParameter("id");

        dbHelper = new NewsDao(getActivity());
        Cursor cursor = dbHelper.queryAll();
        // The loop has no break, so every kept row is read even after a match; duplicate rows just
        // set the flag again.
        while (cursor.moveToNext()) {
            if (cursor.getString(cursor.getColumnIndex(DatabaseConstants.NEWS_ID)).equals(newsId)) {
                isFavorite = true;
            }
        }
        // The cursor is closed before the DAO so that the database is not closed under an open
        // cursor.
        cursor.close();
        dbHelper.close();
        if (isFavorite) {
            favoriteText.setText("已收藏");
            favoriteIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_action_important_keeped));
        }

        longImageLabel.setOnClickListener(new LongImageClickListener(this));
        favoriteButton.setOnClickListener(new LongImageFavoriteClickListener(this));
        // THREAD_POOL_EXECUTOR lets this load run in parallel instead of waiting in the default
        // serial AsyncTask queue.
        new ArticleLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, link);
        return v;
    }

    /** Draws the title and the whole content into one image, saves it, then allows the next one. */
    void generateLongImage() {
        // getLayout can be null before the content has been laid out, so this may only run once
        // the article is on screen.
        Layout text = contentView.getLayout();
        // The width comes from the text layout and the height adds both parts. For example, a
        // title of 120 px plus content of 3000 px gives a 3120 px tall image.
        Bitmap image = Bitmap.createBitmap(text.getWidth(), titleView.getHeight() + text.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(Color.WHITE);
        titleView.draw(canvas);
        // The canvas is shifted down by the title's height so the content is drawn below it
        // instead of over it.
        canvas.translate(0, titleView.getHeight());
        text.draw(canvas);
        String path = new ScreenshotUtils().getSaveDir(getActivity()) + "/" + newsId + ".jpg";
        try {
            ScreenshotUtils.saveBitmap(image, path);
            Toast.makeText(getActivity(), "长图已保存：" + path, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(getActivity(), "长图保存失败", Toast.LENGTH_SHORT).show();
        }
        // The label and the flag are restored after both the success path and the failure path.
        longImageLabel.setText("长图");
        canGenerateLongImage = true;
    }

    /** Fills the article fields and posts 902. */
    class ArticleLoadTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            try {
                JSONObject article = new JSONObject(new NetworkUtils().httpGet(params[0]));
                newsTitle = article.getString("title");
                newsTime = article.getString("time");
                author = article.getString("author");
                newsContent = article.getString("content");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Message 902 is sent even when the load fails. Fields after the failing step stay
            // null, and the handler must cope with that.
            handler.sendEmptyMessage(902);
            return null;
        }
    }
}
