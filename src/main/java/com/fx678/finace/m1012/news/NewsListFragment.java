/*
 * Shows one column's news list, with pull to refresh and a footer that loads more. Pages are
 * fetched on a background task and handed back through NewsListHandler: 903 loads the first page,
 * 902 shows loaded items, 931 records a read id and 932 greys read titles, so list changes happen
 * in handler messages. Read ids live in shared preferences, and the column NEWS_SHOU_CANG instead
 * reads favourites from NewsDao, with no footer or paging. A load finishing while paused is
 * dropped and redone on resume.
 */
package com.fx678.finace.m1012.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fx678.finace.callback.LoadListener;
import com.fx678.finace.m1012.net.NewsApi;
import com.fx678.finace.m1012.data.NewsModel;
import com.fx678.finace.m1012.db.NewsDao;
import com.fx678.finace.m1012.ui.NewsDetailViewFA;
import com.fx678.finace.utils.NetworkUtils;
import com.fx678.finace.view.ViewFinder;
import com.xibushiyou.finace.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewsListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refreshLayout;
    private TextView moreText;
    private ProgressBar moreProgressBar;
    private ListView listView;
    /**
     * Read by NewsItemClickListener and NewsListHandler; its item list is null until the first
     * showNews and is then shared and mutated in place for later pages.
     */
    NewsListAdapter adapter;
    /**
     * The column key from the arguments, set in onViewCreated; methods below call equals on it, so
     * it must be set before they run.
     */
    String column = null;
    final Handler handler = new NewsListHandler(this);
    private SharedPreferences prefs;

    private boolean paused = false;
    // The id of a page dropped while paused, loaded again on resume; null when none was dropped.
    private String droppedId = null;
    private NewsApi newsApi;
    private int subTextColor;

    private LoadListener callback;

    /**
     * Read ids are one comma-joined string, matched as whole ids.
     */
    public void markAsRead(String news_id) {
        // Ids are recorded only once the list has been filled at least once.
        if (adapter != null && adapter.getItems() != null) {
            String raw = prefs.getString("read_news_id", "");
            if (!Arrays.asList(raw.split(",")).contains(news_id)) {
                // Starting from empty, id 42 is stored as ",42" and id 7 then as ",42,7".
                raw = raw + "," + news_id;
                prefs.edit().putString("read_news_id", raw).commit();
            }
        }
    }

    /**
     * Only ever sets readState to 1; items are never marked unread here. The same whole-id match
     * as markAsRead applies.
     */
    public synchronized void refreshReadStates() {
        if (adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0) {
            List<String> readIds = Arrays.asList(prefs.getString("read_news_id", "").split(","));

            // Each item whose id is in the stored list is set read; the adapter then redraws so
            // the greyed titles appear.
            for (int i = 0; i < adapter.getItems().size(); i++) {
                if (readIds.contains(adapter.getItems().get(i).getNews_id())) {
                    adapter.getItems().get(i).setReadState(1);
                }
            }
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any activity that is not a LoadListener leaves callback null, and loadNews then fails at
        // callback.onLoadStart().
        try {
            callback = (LoadListener) activity;
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_news_f, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read once here and used by setTitleColor for read titles.
        subTextColor = getResources().getColor(R.color.text_color_dark_sub);
        // MODE_MULTI_PROCESS makes getSharedPreferences check the file for changes even when it is
        // already loaded.
        prefs = getActivity().getSharedPreferences("prefs_read_news", Context.MODE_MULTI_PROCESS);
        // Must come before initViews and the first load, which both compare column.
        column = getArguments().getString("news_column");

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorScheme(R.color.orange_600, R.color.orange_600, R.color.orange_600, R.color.orange_600);
        initViews(view);

        // 903: load the first page
        handler.sendEmptyMessage(903);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before the reload so its result is not dropped again.
        paused = false;
        if (droppedId != null) {
            // droppedId is the id that page was loaded after, "0" for the first page, so the same
            // page is requested again.
            loadNews(column, droppedId);
            droppedId = null;
        }
        // Favourites are re-read on every resume, so items kept or removed on the detail page show
        // up; showNews clears and refills the list for this column.
        if (column.equals("NEWS_SHOU_CANG")) {
            NewsDao newsDao = new NewsDao(getActivity());
            ArrayList<NewsModel> keptNews = newsDao.getKeptNews();
            newsDao.close();

            showNews(keptNews);

        }
        // 932: refresh read states
        handler.sendEmptyMessage(932);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Views are nulled so a task finishing after destroy stops at the null checks in
        // handleResult and showNews.
        moreText = null;
        moreProgressBar = null;
        listView = null;
        refreshLayout = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, handleResult stops after clearing the refresh spinner, so pages loaded
        // meanwhile are dropped and loaded again on resume.
        paused = true;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void initViews(View view) {

        adapter = new NewsListAdapter(getActivity());
        listView = (ListView) view.findViewById(R.id.newslistview);

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.freshnewsfoot, null, false);

        moreText = (TextView) contentView.findViewById(R.id.newsmore);
        moreProgressBar =  (ProgressBar) contentView.findViewById(R.id.newsmore_pb);
        moreProgressBar.setVisibility(View.GONE);
        moreText.setVisibility(View.GONE);

        // Only paged columns get a footer; NewsItemClickListener reads position == size as a
        // footer tap, which cannot happen without it.
        if (!column.equals("NEWS_SHOU_CANG")) {
            listView.addFooterView(contentView);
        }
        // The footer is added before setAdapter, which older ListView versions require.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new NewsItemClickListener(this));
    }


    public void openNewsDetail(ArrayList<NewsModel> news, int position) {
        int size = news.size();
        ArrayList<String> newsData_ids = new ArrayList<>();
        ArrayList<String> newsData_titles = new ArrayList<>();
        ArrayList<String> newsData_times = new ArrayList<>();
        ArrayList<String> newsData_images = new ArrayList<>();
        ArrayList<String> newsData_columns = new ArrayList<>();

        // Five parallel lists with one entry per item in list order, so the detail screen can page
        // through all items; position picks the one shown first.
        for (int i = 0; i < size; i++) {
            newsData_ids.add(news.get(i).getNews_id());
            newsData_titles.add(news.get(i).getNews_title());
            newsData_times.add(news.get(i).getNews_time());
            newsData_images.add(news.get(i).getNews_image());
            newsData_columns.add(news.get(i).getNews_column());
        }

        Intent intent = new Intent(getActivity(), NewsDetailViewFA.class);

        // prepare bundle
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("newsData_ids", newsData_ids);
        bundle.putStringArrayList("newsData_titles", newsData_titles);
        bundle.putStringArrayList("newsData_times", newsData_times);
        bundle.putStringArrayList("newsData_images", newsData_images);
        bundle.putStringArrayList("newsData_columns", newsData_columns);

        bundle.putString("news_column",newsData_columns.get(position));
        // The column sent along is this list's column, except that an item of column OTCB_N_13
        // keeps its own.
        if ("OTCB_N_13".equals(news.get(position).getNews_column())) {
            bundle.putString("news_column", "OTCB_N_13");
        } else {
            bundle.putString("news_column", column);
        }

        // Passed as a string, e.g. "3" for the fourth item.
        bundle.putString("news_position", position+"");
        // pass bundle into intent
        intent.putExtras(bundle);

        startActivity(intent);
    }


    @SuppressLint("NewApi")
    void loadNews(String newsColumn, String newsId) {
        // The favourites column needs no network: it stops the spinner and shows the stored items
        // at once.
        if ("NEWS_SHOU_CANG".equals(newsColumn)) {
            refreshLayout.setRefreshing(false);

            NewsDao newsDao = new NewsDao(getActivity());
            ArrayList<NewsModel> keptNews = newsDao.getKeptNews();
            newsDao.close();
            showNews(keptNews);

        } else {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {

                callback.onLoadStart();

                // "0" marks the first page: the current items are cleared and the list hidden
                // until showNews makes it visible; any other id is the last item's id, and only
                // the footer shows progress.
                if (newsId.equals("0")) {
                    if (adapter != null && adapter.getItems() != null) {
                        adapter.getItems().clear();
                    }
                    listView.setVisibility(View.INVISIBLE);
                } else {
                    moreText.setVisibility(View.GONE);
                    moreProgressBar.setVisibility(View.VISIBLE);
                }

                NewsLoadTask loadTask = new NewsLoadTask();
                // On newer Android versions execute() runs tasks one after another, so the pool
                // executor lets loads for several column pages run side by side.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    // Only the first two entries are read by fetchNews.
                    loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{newsColumn, newsId, null});
                } else {
                    loadTask.execute(new String[]{newsColumn, newsId, null});
                }

            } else {
                showNetworkError();
            }
        }
    }

    private void showNetworkError() {

        // For the favourites column the footer is built but never added to the list, so the
        // message does not show there.
        refreshLayout.setRefreshing(false);
        if (moreText!=null) {
            moreText.setText("（●—●） 您的网络环境比较差...");
            moreProgressBar.setVisibility(View.GONE);
            moreText.setVisibility(View.VISIBLE);
        }
    }


    private void loadImage(String link, ImageView imageView, int defImage) {

        // Glide binds the request to this fragment's lifecycle and shows defImage until the image
        // arrives.
        com.bumptech.glide.Glide.with(this).load(link).placeholder(defImage).into(imageView);
    }

    class NewsListAdapter extends BaseAdapter {

        /**
         * Null until setItems; getCount treats null as empty.
         */
        ArrayList<NewsModel> items;

        public NewsListAdapter(Context context) {

        }

        public ArrayList<NewsModel> getItems() {
            return items;
        }

        public void setItems(ArrayList<NewsModel> items) {
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (position >= 0 && items.size() > 0) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.m1010_newslistitems, null);
                }
                TextView newsHead = (TextView) ViewFinder.findView(convertView, R.id.newsHead);
                TextView newsTime = (TextView) ViewFinder.findView(convertView, R.id.newsTime);
                ImageView newsImage = (ImageView) ViewFinder.findView(convertView, R.id.newsImage);

                newsHead.setText(items.get(position).getNews_title());
                setTitleColor(newsHead, items.get(position).getReadState());

                newsTime.setText(items.get(position).getNews_time());

                // Items with no image link hide the image view, so a recycled row does not keep an
                // earlier picture visible.
                if (items.get(position).getNews_image() != null && !items.get(position).getNews_image().equals("")) {
                    loadImage(items.get(position).getNews_image(), newsImage, R.drawable.newslist_img_default);
                    newsImage.setVisibility(View.VISIBLE);
                } else
                    newsImage.setVisibility(View.GONE);
            } else {
                convertView = null;
            }
            return convertView;
        }

        private void setTitleColor(TextView newsHead, int readState) {
            // Read titles are dimmed only outside the favourites column, where every row keeps the
            // normal colour.
            if (readState == 1 && !column.equals("NEWS_SHOU_CANG")) {
                newsHead.setTextColor(subTextColor);
            } else {
                newsHead.setTextColor(getResources().getColor(R.color.text_color_dark));
            }
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

    }

    class NewsLoadTask extends AsyncTask {

        private NewsApi api;
        /**
         * The id the request was made after; handleResult stores it when paused so onResume can
         * repeat the same page.
         */
        private String newsId = "0";

        @Override
        protected Object doInBackground(Object[] objectParams) {
            // The cast holds because loadNews passes a String[] as the whole varargs array.
            String[] params = (String[]) objectParams;
            return fetchNews(params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResult((String) o);
        }

        protected String fetchNews(String... params) {

            String url = null;

            try {
                newsId = params[1];
                // buildUrl takes the column and the id after which to load; loadNews uses "0" for
                // the first page.
                url = api.buildUrl(params[0], params[1]);

                return api.fetch(url);

            } catch (Exception e) {
                e.printStackTrace();
                sendMessage(handler, 1);
            }

            return null;
        }

        protected void handleResult(String rs) {

            if(refreshLayout==null||moreText==null||moreProgressBar==null) return;

            refreshLayout.setRefreshing(false);

            // The load callback gets no onFinish on this path.
            if (paused) {
                droppedId = newsId;
                return;
            }

            super.onPostExecute(rs);

            moreText.setVisibility(View.VISIBLE);
            moreProgressBar.setVisibility(View.GONE);

            // An "error" body ends the load without parsing.
            if ("error".equals(rs)){
                callback.onFinish();
                return;
            }


            int status_code = api.getStatusCode(rs);
            // Status 0 means success; any other code shows the server's message in a toast and
            // leaves the list as it is.
            if (status_code==0) {

                ArrayList<NewsModel> loadedNews = (ArrayList) api.parseNews(rs, column);


                // 不足一页时，没有更多了
                if (loadedNews != null && loadedNews.size() >= 0 && loadedNews.size() < 30) {
                    moreText.setText("已全部加载完!");
                    moreProgressBar.setVisibility(View.GONE);
                }

                // Posted through the handler, so showNews runs in a later message rather than
                // inside this callback.
                Message message = handler.obtainMessage();
                message.obj = loadedNews;
                message.what = 902;
                handler.sendMessage(message);

            } else {
                Toast.makeText(getActivity(), api.getErrorMessage(rs), Toast.LENGTH_LONG).show();
            }

            callback.onFinish();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the main thread before doInBackground uses it; fetchNews and handleResult
            // both rely on it.
            api = new NewsApi(getActivity());
        }

    }

    public void showNews(ArrayList<NewsModel> rs) {

        // Returns when the views were nulled by onDestroy.
        if(listView==null){
            return;
        }

        listView.setVisibility(View.VISIBLE);

        if (rs != null) {

            ArrayList<NewsModel> currentNews = adapter.getItems();
            // The first list received becomes the adapter's own list, so later pages are appended
            // to that same object.
            if (currentNews == null) {
                adapter.setItems(rs);
            } else {
                // Favourites replace the list; other columns append, which is how footer pages
                // grow it.
                if (column.equals("NEWS_SHOU_CANG")) {
                    currentNews.clear();
                }
                currentNews.addAll(rs);
                adapter.setItems(currentNews);
            }
            if (!column.equals("NEWS_SHOU_CANG")) {
                // Reapplied after each load, so items just added are greyed if their ids were
                // read.
                refreshReadStates();
            }

            refreshLayout.setRefreshing(false);
            adapter.notifyDataSetChanged();

        }
    }

    private void sendMessage(Handler handler, int message_type) {
        Message message = new Message();
        message.what = message_type;
        handler.sendMessage(message);
    }

    @Override
    public void onRefresh() {

        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // Reloads from the first page; refreshLayout's own spinner shows meanwhile.
            handler.sendEmptyMessage(903);

            // While paused the result will be dropped, so the footer is reset to its 加载更多 text.
            if (paused && moreText != null) {
                moreText.setText("加载更多...");
                moreProgressBar.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
            }

        } else {
            showNetworkError();
        }

    }

}
