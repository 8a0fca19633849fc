/*
 * Shows a swipe-refreshable list of news titles and times read from the URL passed in "URL_NEWS",
 * with a footer row that appends further pages. RefreshNewsTask fetches the first page off the UI
 * thread and replaces newsList, while AppendNewsTask fetches a later page and appends it. After
 * either task, listData is rebuilt from newsList for the adapter. Fetch errors reach
 * NewsListHandler as message 1, which shows an error dialog, and a pull to refresh goes through
 * message 903 back to loadNews. The helper classes read newsList, listView, loadMoreText,
 * pageIndex and pageUrlPrefix directly.
 */
package com.fx678.finace.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fx678.finace.data.InforPojo;
import com.fx678.finace.utils.NetworkUtils;
import com.fx678.finace.utils.PriceFormatter;
import com.fx678.finace.view.ViewFinder;
import com.xibushiyou.finace.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class NewsListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Loads one later page in the background and appends it to newsList, while the footer shows a
     * progress bar in place of its text.
     */
    class AppendNewsTask extends AsyncTask<String, Void, Void> {
        /**
         * Stays null if the fetch failed, and in that case newsList is left as it was.
         */
        List<InforPojo> page;

        @Override
        protected Void doInBackground(String... params) {
            return fetchMore(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            showAppendedNews(result);
        }

        /**
         * 获取更多新闻
         */
        protected Void fetchMore(String... params) {
            try {
                // Only fetched here; showAppendedNews appends it on the UI thread, where the
                // adapter and the taps read newsList.
                page = newsLoader.fetchNews(params[0]);
            } catch (Exception e) {
                // On failure, the background thread posts message 1, which the handler answers
                // with the error dialog; the post-execute step still runs afterwards.
                e.printStackTrace();
                sendMessageWhat(handler, 1);
            }
            return null;
        }

        /**
         * 显示从网络上拿回来的数据
         */
        protected void showAppendedNews(Void result) {
            refreshLayout.setRefreshing(false);
            super.onPostExecute(result);
            loadMoreText.setVisibility(View.VISIBLE);
            loadMoreProgress.setVisibility(View.GONE);

            // Every row map is rebuilt from the whole list, not just the new page, so listData
            // stays index-aligned with newsList for getView and the tap listener.
            if (newsList != null) {
                if (page != null) newsList.addAll(page);
                listData = new ArrayList<Map<String, Object>>();
                // Date reads each time value as epoch milliseconds, and the output is in GMT+8, so
                // a time of 0 becomes "1970-01-01 08:00:00".
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 时间格式
                formatter.setTimeZone(TimeZone.getTimeZone("GMT+8")); // 设置时区为亚洲/北京

                for (int i = 0; i < newsList.size(); i++) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    InforPojo infor = newsList.get(i);
                    String t = formatter.format(new Date(infor.getTime_()));
                    map.put(typeHeadKey, infor.getTitle_());
                    map.put(typeTimeKey, t);
                    listData.add(map);
                }
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onPreExecute() {
            refreshLayout.setRefreshing(true);
            super.onPreExecute();
            loadMoreText.setVisibility(View.GONE);
            loadMoreProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Serves rows from listData, where each row's map holds the title and the formatted time, and
     * reuses a recycled row view when one is given.
     */
    private class NewsListAdapter extends BaseAdapter {

        public NewsListAdapter(Context context) {
            super();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (position >= 0 && newsList.size() > 0) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(
                            R.layout.m1010_newslistitems, null);
                }
                TextView tv = (TextView) ViewFinder.findView(convertView, R.id.newsHead);
                TextView tvtime = (TextView) ViewFinder.findView(convertView, R.id.newsTime);
                Map<String, Object> map = listData.get(position);
                tv.setText((String) map.get(typeHeadKey));
                tvtime.setText((String) map.get(typeTimeKey));
            } else {
                convertView = null;
            }
            return convertView;
        }

        @Override
        public int getCount() {
            return listData == null ? 0 : listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, the same numbers the tap listener uses to index
            // newsList.
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    /**
     * Loads the first page in the background and replaces newsList with it, hiding the list until
     * the result is shown.
     */
    class RefreshNewsTask extends AsyncTask<String, Void, Void> {
        List<InforPojo> page;

        @Override
        protected Void doInBackground(String... params) {
            return fetchFirstPage(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            showNews(result);
        }

        /**
         * 获取第一页新闻
         */
        protected Void fetchFirstPage(String... params) {
            try {
                page = newsLoader.fetchNews(params[0]);
                // Keeps at most 20 items, matching count=20 in the later page URLs; for example,
                // 35 fetched items are cut to the first 20.
                if (page != null && page.size() > 20) {
                    page = page.subList(0, 20);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendMessageWhat(handler, 1);
            }
            return null;
        }

        /**
         * 显示从网络上拿回来的数据
         */
        protected void showNews(Void result) {
            refreshLayout.setRefreshing(false);
            super.onPostExecute(result);
            // newsList is replaced here, on the UI thread, as the next page is appended
            if (page != null) newsList = page;
            // refreshList runs even when the fetch failed, so the list hidden in onPreExecute
            // becomes visible again with its old items.
            refreshList();
        }

        @Override
        protected void onPreExecute() {
            refreshLayout.setRefreshing(true);
            super.onPreExecute();
            listView.setVisibility(View.INVISIBLE);
        }

    }

    private final String     typeKey      = "newsType";
    /**
     * These are the keys of each row map: typeHeadKey for the title and typeTimeKey for the
     * formatted time.
     */
    private final String     typeHeadKey  = "newsTypeHead";
    private final String     typeTimeKey  = "newsTypeTime";
    /**
     * Holds one map per newsList item at the same index, rebuilt in full after every load.
     */
    List<Map<String, Object>> listData;
    private NewsListAdapter  adapter;

    ListView                 listView;

    private ProgressBar      loadMoreProgress;

    // 新闻翻页基地址
    String                   pageUrlPrefix;

    TextView                 loadMoreText;

    private PriceFormatter   newsLoader;

    /**
     * Null until the first successful fetch; a refresh replaces it and each appended page grows
     * it.
     */
    List<InforPojo>          newsList;

    // 新闻列表最新一页的地址
    String                   newsUrl  = null;

    private SwipeRefreshLayout refreshLayout;

    // 初始页码为2
    int                      pageIndex     = 2;

    /**
     * Created with the fragment, it receives message 1 from the background fetches and message 903
     * from onRefresh.
     */
    final Handler            handler  = new NewsListHandler(NewsListFragment.this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        newsLoader = new PriceFormatter();
        loadNews(newsUrl); // load news
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The argument "URL_NEWS" must be present or replace throws.
        newsUrl = getArguments().getString("URL_NEWS");
        // For example, a URL ending in "list.xml" gives a prefix ending in
        // "list.asp?count=20&page=".
        pageUrlPrefix = newsUrl.replace(".xml", ".asp?count=20&page=");

        View v = inflater.inflate(R.layout.tab_news_f, container, false);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorScheme(
                R.color.primary,
                R.color.primary,
                R.color.primary,
                R.color.primary);
        initListView(v);
        // 标题栏
        getActivity().findViewById(R.id.title).setOnClickListener(new ScrollToTopListener(NewsListFragment.this));
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initListView(View v) {
        adapter = new NewsListAdapter(getActivity()); // 新闻列表
        listView = (ListView) v.findViewById(R.id.newslistview);
        // 新闻列表脚部布局
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer layout holds the "more" text and the progress bar that replaces it while a
        // page is appended.
        View footView = layoutInflater.inflate(R.layout.freshnewsfoot, null, false);
        loadMoreText = (TextView) footView.findViewById(R.id.newsmore);
        loadMoreProgress = (ProgressBar) footView.findViewById(R.id.newsmore_pb);
        // 默认隐藏"加载更多"进度条，显示文字
        loadMoreProgress.setVisibility(View.GONE);
        // The footer is added before setAdapter, as older platform versions require, and because
        // it comes last it takes position newsList.size() in item clicks.
        listView.addFooterView(footView);
        // 为新闻列表适配数据源
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new NewsItemClickListener(NewsListFragment.this));
    }

    /**
     * 加载新闻
     */
    @SuppressLint("NewApi")
    void loadNews(String link) {
        // Without a network, no task starts: the refresh spinner is stopped and the footer text
        // shows a network notice instead.
        if (NetworkUtils
                .isNetworkAvailable(getActivity())) {
            RefreshNewsTask task = new RefreshNewsTask();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // honeycomb-3.0
                // On API 11 and later, the pool executor lets tasks run in parallel instead of one
                // after another; the task reads only the first argument, the link.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, link, null, null);
            } else {
                task.execute(link, null, null);
            }
        } else {
            refreshLayout.setRefreshing(false);
            if (loadMoreText != null) {
                loadMoreText.setText("（●—●）您的网络环境比较差...");
            }
        }
    }

    /**
     * Starts an AppendNewsTask for one page URL, choosing the executor the same way as loadNews
     * but skipping the network check.
     */
    @SuppressLint("NewApi")
    final  void loadMoreNews(String link) {
        AppendNewsTask task = new AppendNewsTask();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // honeycomb-3.0
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, link, null, null);
        } else {
            task.execute(link, null, null);
        }
    }

    /**
     * 刷新列表
     */
    public void refreshList() {
        listView.setVisibility(View.VISIBLE);
        if (newsList != null) {
            listData = new ArrayList<Map<String, Object>>();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 时间格式
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+8")); // 设置时区为亚洲/北京
            for (int i = 0; i < newsList.size(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                InforPojo infor = newsList.get(i);
                String t = formatter.format(new Date(infor.getTime_()));
                map.put(typeHeadKey, infor.getTitle_());
                map.put(typeTimeKey, t);
                listData.add(map);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 发送消息
     */
    private void sendMessageWhat(Handler handler, int what) {
        Message msg = new Message();
        msg.what = what;
        // The handler delivers the message on its own looper thread, so this method can be called
        // from a background task.
        handler.sendMessage(msg);
    }

    /**
     * 提示异常对话框
     */
    protected void showErrorDialog(String message, int code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The dialog text depends on the code alone: code 1 gives the load-failure notice, and any
        // other code gives a dialog with only the button.
        switch (code) {
        case 1:
            builder.setMessage("数据加载失败，请稍候重试");
            break;
        default:
            break;
        }
        builder.setNegativeButton("确认", new NewsErrorDismissListener(NewsListFragment.this));
        builder.create().show();
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // 加载新闻
            handler.sendEmptyMessage(903);
            // Resetting to 2 makes the next "more" tap fetch page 2 again, continuing from the
            // fresh first page.
            pageIndex = 2;
            if (loadMoreText != null) {
                loadMoreText.setText("更多...");
            }
        } else {
            // 关闭刷新标志
            refreshLayout.setRefreshing(false);
            if (loadMoreText != null) {
                loadMoreText.setText("（●—●）您的网络环境比较差...");
            }
        }
    }

}
