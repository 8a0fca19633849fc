/*
 * Shows a home list that starts with one ad row, then notices, top news and news, with each group
 * under a heading row, and reloads that list on every resume. onAttach binds the host's callback.
 * onCreateView reads the ad settings from shared preferences and attaches the adapter. onResume
 * starts NewsLoadTask, which fetches and parses the home data off the main thread and then
 * recomputes the row bounds the adapter indexes by. Clicks reach onViewClick through
 * RowClickListener, which carries the row position so the handler can find the matching item or ad
 * link.
 */
package com.fx678.finace.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fx678.finace.callback.PairResultCallback;
import com.fx678.finace.m1006.country.CountryData;
import com.fx678.finace.model.NewsItem;
import com.fx678.finace.model.SynthesisResponse;
import com.fx678.finace.model.TopNewsItem;
import com.fx678.finace.activitys.WebView_baseA;
import com.fx678.finace.m1012.ui.NewsDetailViewFA;
import com.fx678.finace.utils.AdLauncher;
import com.fx678.finace.utils.NetworkUtils;
import com.fx678.finace.utils.NewsJsonParser;
import com.xibushiyou.finace.R;

import java.util.ArrayList;

/**
 * Fragment for the news
 *
 */
public class HomeFragment extends Fragment {

    private SharedPreferences prefs;
    private String t1Url;
    private String t2Url;
    private String t3Url;
    private String t1Title;
    private String t2Title;
    private String t3Title;
    private SynthesisResponse newsData;
    private LayoutInflater inflater;
    /**
     * Rows before the first notice: the ad row at 0 and the notice heading at 1.
     */
    private int headerCount = 2;
    /**
     * Index of the first top news row. It stays -1 until a load succeeds, so before then no
     * position equals topNewsStart - 1 or newsStart - 1.
     */
    private int topNewsStart = -1;//起始位置
    private int newsStart = -1;
    private CountryData iconMapper;
    /**
     * Only row 0 is shown before the first successful load; onPostExecute raises this to cover
     * every list.
     */
    private int totalCount = 1; // the first row until a load

    private NewsAdapter adapter;
    private ListView listView;
    /**
     * Set in onAttach from the host activity; loadAdSettings reports the G9 ad text and URL to it.
     */
    PairResultCallback adListener;
    private AdLauncher adHelper;
    private TextView adTextView;
    /**
     * Empty until loadAdSettings finds a G9 entry; bindAdText skips the update while it is empty.
     */
    private String adText ="";


    // Memory cache for bitmaps
    private static final int MAX_MEMORY =
            (int) Runtime.getRuntime().maxMemory();
    /**
     * One fifth of the heap limit in KB, the unit LruBitmapCache counts in.
     */
    private static final int CACHE_SIZE = MAX_MEMORY / 1024 / 5; // use 1/5 memory;
    /**
     * Static, so one cache is shared by every instance of this fragment. It is sized in KB: for
     * example, a 64 MB heap limit gives 67108864 / 1024 / 5 = 13107 KB.
     */
    public static LruCache<String, Bitmap>
            IMAGE_CACHE = new LruBitmapCache(CACHE_SIZE);

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the fragment fetches the data again and redraws
        // the lists.
        loadNews();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The hosting activity must implement the ad listener callback.
     *
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // onAttach runs before onCreateView, so adListener is already set when loadAdSettings
            // calls it.
            adListener = (PairResultCallback) activity;

        } catch (ClassCastException e) {
            // The hosting activity is not implementing the
            // required callback interface
            throw new ClassCastException(activity.toString()
                    + " must implement OnADListener");
        }
    }

    /**
     * Setup the layout
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.home_list,
                container,
                false);

        // Starts empty with a null code, so the adapter keeps only row 0 until a load parses a
        // success code.
        newsData = new SynthesisResponse();

        // getView inflates every row with this stored inflater.
        this.inflater = LayoutInflater.from(getActivity());

        adapter = new NewsAdapter();

        adHelper = new AdLauncher();

        iconMapper = new CountryData();

        // Order matters: loadAdSettings fills adText while adTextView is still unbound on the
        // first call, and the first row's bindAdText then shows it.
        loadAdSettings();
        initListView(rootView);

        return rootView;
    }

    private void initListView(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.listview);
        listView.setAdapter(adapter);

    }

    private void loadNews() {

        NewsLoadTask task = new NewsLoadTask();
        // From Honeycomb on, execute runs tasks one after another; the thread pool executor lets
        // this load run in parallel with other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null);
        } else {
            task.execute(null, null);
        }



    }

    private void loadImage(String url, ImageView view, int placeHolder ) {
        Glide.with(this)
                .load(url)
                .placeholder(placeHolder)
                .into(view);

    }

    /**
     * onPreExecute builds the request timestamp on the main thread. doInBackground fetches and
     * parses the data into newsData. onPostExecute recomputes the row bounds on the main thread
     * before redrawing.
     */
    public class NewsLoadTask extends AsyncTask<String, Void, Void> {

        private NewsJsonParser parser;
        private NetworkUtils requester;
        private String timestamp;


        @Override
        protected Void doInBackground(String... params) {
            //news和信息
            try {
                // Any exception from the request or the parse is swallowed, so newsData keeps its
                // previous value and onPostExecute sees the old code.
                String response = requester.requestSynthesis(timestamp);

                newsData = parser.parseSynthesis(response);

            } catch (Exception e) {
                // keep the previous data on failure
            }

            return null;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            parser = new NewsJsonParser();
            requester = new NetworkUtils();

            // The stored unixtimedif offset, in seconds, shifts the device clock toward server
            // time; it is 0 when absent.
            SharedPreferences prefs = getActivity().getSharedPreferences("htsetting", Context.MODE_MULTI_PROCESS);
            //服务器时间 使用当前时间加上时间差
            long current = System.currentTimeMillis() / 1000 + prefs.getInt("unixtimedif", 0);
            // For example, a clock of 1000 s with an offset of 5 gives the timestamp string
            // "1005".
            timestamp = String.valueOf((int) current);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Only a response whose code is "0" changes the row layout; any other code, or a
            // failed load, leaves the previous rows in place.
            if ("0".equals(newsData.getCode())) {

                // headerCount is reset before the other bounds are derived from it.
                headerCount = 2;
                // Example: 3 notices and 5 top news give topNewsStart 6 and newsStart 12; a
                // heading row stands before the top news and before the news.
                topNewsStart = headerCount + newsData.getNotices().size() + 1;
                newsStart = topNewsStart + newsData.getTopNews().size() + 1;
                // Each list adds its size; with 3 notices, 5 top news and 10 news, totalCount is
                // 12 + 10 = 22.
                totalCount = newsStart + newsData.getNewsItems().size();

                adapter.notifyDataSetChanged();
            }
        }
    }

    private class NewsAdapter extends BaseAdapter {
        public NewsAdapter() {

        }

        /**
         * Row 0 inflates the home layout and rebinds the ad text; then the notices, the top news
         * and the news, each list after its heading row.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            // Every call inflates a fresh view and ignores convertView, because the rows use
            // several layouts while the adapter reports a single view type.
            if (position == 0) {
                convertView = inflater.inflate(R.layout.home_fragment, null);

                // Inflating row 0 again also rebinds adTextView to the newest view, which
                // loadAdSettings writes to later.
                bindAdText(convertView);
                convertView.findViewById(R.id.vf).setOnClickListener(new RowClickListener(position));

                return convertView;
            }
            // Heading rows are position 1 (below headerCount), the row just before topNewsStart
            // and the row just before newsStart.
            if (position < headerCount || position == topNewsStart - 1 || position == newsStart - 1) {
                convertView = inflater.inflate(R.layout.home_section, null);
                TextView title = (TextView) convertView.findViewById(R.id.section_title);
                if (position == topNewsStart - 1) {
                    title.setText("头条");
                    // showAdSlot leaves the ad view as the layout defines it when t2Title is null.
                    showAdSlot((TextView) convertView.findViewById(R.id.ad_topnews), t2Title, position);
                } else if (position == newsStart - 1) {
                    title.setText("要闻");
                    showAdSlot((TextView) convertView.findViewById(R.id.ad_remind), t3Title, position);
                } else {
                    title.setText("公告");
                }
            } else if (position < topNewsStart) {
                // Notice rows lie between headerCount and the top news heading; for example,
                // position 2 reads notice 0.
                convertView = inflater.inflate(R.layout.home_notice_item, null);
                ((TextView) convertView).setText(newsData.getNotices().get(position - headerCount).getTitle());
                convertView.setOnClickListener(new RowClickListener(position));
            } else if (position < newsStart) {
                // position - topNewsStart maps the first top news row to index 0.
                TopNewsItem item = newsData.getTopNews().get(position - topNewsStart);
                convertView = inflater.inflate(R.layout.home_topnews_item, null);
                ((TextView) convertView.findViewById(R.id.topnews_title)).setText(item.getTitle());
                ((TextView) convertView.findViewById(R.id.topnews_time)).setText(item.getTime());
                // Glide shows the default image until the top news picture has loaded.
                loadImage(item.getImage(), (ImageView) convertView.findViewById(R.id.topnews_image), R.drawable.newslist_img_default);
                convertView.setOnClickListener(new RowClickListener(position));
            } else {
                // The last block runs up to totalCount, so position - newsStart stays inside the
                // news list.
                NewsItem item = newsData.getNewsItems().get(position - newsStart);
                convertView = inflater.inflate(R.layout.home_news_item, null);
                ((TextView) convertView.findViewById(R.id.news_title)).setText(item.getTitle());
                setTextOrHide((TextView) convertView.findViewById(R.id.news_summary), item.getSummary());
                ((TextView) convertView.findViewById(R.id.news_time)).setText(item.getTime());
            }
            return convertView;
        }

        /** An ad slot shows only when loadAdSettings read its title. */
        private void showAdSlot(TextView view, String title, int position) {
            // A slot becomes visible and clickable only here; with a null title it keeps the
            // visibility its layout gives it.
            if (title != null) {
                view.setText(title);
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(new RowClickListener(position));
            }
        }


        private void setTextOrHide(TextView view, String content) {
            // A summary of exactly "-" means there is none, so the view is removed from the layout
            // instead of showing the dash.
            if ("-".equals(content)) {
                view.setVisibility(View.GONE);
            } else {
                view.setText(content);
                view.setVisibility(View.VISIBLE);
            }
        }

        private void setIconOrHide(ImageView view, String content) {
            // The view is hidden when the name has no code in the mapper or is "0"; when a code
            // exists but has no flag, the view is left as it is.
            if (iconMapper.getNameToCode().get(content) == null || "0".equals(content)) {
                view.setVisibility(View.GONE);
            } else {
                if (iconMapper.getCountryFlags().get(iconMapper.getNameToCode().get(content)) != null) {

                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(iconMapper.getCountryFlags().get(iconMapper.getNameToCode().get(content)));
                }
            }
        }

        public int getCount() {
            // Sets how many rows getView is asked for; it follows the bounds set in onPostExecute.
            return totalCount;
        }

        public Object getItem(int position) {
            // Rows are built directly from newsData in getView, so no item object is returned.
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    /** Hands a row's click to onViewClick with the row's position. */
    private class RowClickListener implements View.OnClickListener {
        private final int position;

        RowClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            onViewClick(view, position);
        }
    }

    public void onViewClick(View view, int position) {
        // Dispatches on the clicked view's id; ids not listed fall through and do nothing.
        switch (view.getId()) {
            case R.id.notice_title:
                Intent intentUrlOne = new Intent(getActivity(), WebView_baseA.class);
                // position - headerCount gives the notice index, in the same way getView placed
                // the notice.
                intentUrlOne.putExtra("web_url", newsData.getNotices().get(position - headerCount).getUrl());
                intentUrlOne.putExtra("web_title", "公告");
                startActivity(intentUrlOne);

                break;
            case R.id.vf:

                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "ADVERT_HOME_T1");
                // Each ad case records an analytics event, then opens the URL and title that
                // loadAdSettings stored for that slot.
                adHelper.openWebPage(getActivity(), t1Url, t1Title);

                break;
            case R.id.ad_topnews:

                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "ADVERT_HOME_T2");
                adHelper.openWebPage(getActivity(), t2Url, t2Title);
                break;
            case R.id.ad_remind:

                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "ADVERT_HOME_T3");
                adHelper.openWebPage(getActivity(), t3Url, t3Title);
                break;
            case R.id.layout_topnews:
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // For example, with topNewsStart at 6, row 8 opens top news item 2.
                int num = position - topNewsStart;
                TopNewsItem item = newsData.getTopNews().get(num);
                openNewsDetail(item.getId(), item.getTitle(), item.getTime(), item.getImage());

                break;
            default:
                break;

        }
    }

    /**
     * Wraps one item in lists of a single element, so the detail screen opens with that item
     * alone, at position "0", in a fixed top news column.
     */
    public void openNewsDetail(String id, String title, String time, String image) {
        ArrayList<String> ids = new ArrayList<String>();
        ids.add(id);

        ArrayList<String> titles = new ArrayList<String>();
        titles.add(title);

        ArrayList<String> times = new ArrayList<String>();
        times.add(time);

        ArrayList<String> images = new ArrayList<String>();
        images.add(image);

        ArrayList<String> columns = new ArrayList<String>();
        // The column is fixed, so every item opened from this screen is shown under the same
        // column.
        columns.add("NEWS_TOU_TIAO");

        Intent intent = new Intent(getActivity(), NewsDetailViewFA.class);

        intent.putStringArrayListExtra("newsData_ids", ids);
        intent.putStringArrayListExtra("newsData_titles", titles);
        intent.putStringArrayListExtra("newsData_times", times);
        intent.putStringArrayListExtra("newsData_images", images);
        intent.putStringArrayListExtra("newsData_columns", columns);

        intent.putExtra("news_column", "NEWS_TOU_TIAO");
        intent.putExtra("news_position", "0");
        startActivity(intent);
        // Passing 0, 0 turns off the transition animation into the detail screen.
        getActivity().overridePendingTransition(0, 0);
    }

    private void bindAdText(View rootView) {
        // Keeps a reference to the latest ad row's text view so that loadAdSettings can update it
        // later.
        adTextView = (TextView) rootView.findViewById(R.id.tv_09);

        if (!adText.equals("")) {
            adTextView.setText(adText);

        }
    }

    //advert_home_t1	ADVERT_HOME_T1
    //advert_home_t2	ADVERT_HOME_T2
    //advert_home_t3	ADVERT_HOME_T3
    private void loadAdSettings() {

        // MODE_MULTI_PROCESS makes the read reflect values written to this file by other
        // processes.
        prefs = getActivity().getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS);

        // A slot is loaded only when its key entry equals its own slot name; otherwise its URL and
        // title stay null, and the t2 and t3 slots stay hidden.
        if ("ADVERT_HOME_T1".equals(prefs.getString("keyADVERT_HOME_T1", ""))) {
            t1Url = prefs.getString("urlADVERT_HOME_T1", "");
            // When the key matches but no title is stored, the title falls back to a fixed
            // default, which still makes the slot visible.
            t1Title = prefs.getString("titleADVERT_HOME_T1", "jsonkey");
        }
        if ("ADVERT_HOME_T2".equals(prefs.getString("keyADVERT_HOME_T2", ""))) {
            t2Url = prefs.getString("urlADVERT_HOME_T2", "");
            t2Title = prefs.getString("titleADVERT_HOME_T2", "jsonkey");
        }
        if ("ADVERT_HOME_T3".equals(prefs.getString("keyADVERT_HOME_T3", ""))) {
            t3Url = prefs.getString("urlADVERT_HOME_T3", "");
            t3Title = prefs.getString("titleADVERT_HOME_T3", "jsonkey");
        }

        //获取G9更新的文字
        if ("ADVERT_HOME_G9".equals(prefs.getString("keyADVERT_HOME_G9", ""))) {
            String jsonKey = prefs.getString("titleADVERT_HOME_G9", "jsonkey");

            String rUrl = prefs.getString("urlADVERT_HOME_G9", "");
            if (jsonKey != null) {
                // Reports the G9 text and URL to the host activity before keeping the text for row
                // 0.
                adListener.onResult(jsonKey, rUrl);
                adText=jsonKey;

                // On the first call from onCreateView, adTextView is still null, so the text
                // reaches the screen only through bindAdText; later calls also need a non-empty
                // URL to update the view directly.
                if(adTextView!=null&&!"".equals(rUrl)) {
                    adTextView.setText(adText);
                }
            }
        }
    }

}
