/*
 * Shows an economic calendar for one day, chosen from a 20-day radio bar around today or a date
 * picker, with pull-to-refresh to reload it. Choosing a day sets selectedDate and calls
 * loadCalendar, which runs CalendarLoadTask off the main thread. The task's result lands in
 * calDataList, and a REFRESH_LIST message on the shared handler makes refreshList filter it into
 * calItems, the row maps that CalendarAdapter draws. Listeners and background code post message
 * codes to that handler rather than touching views, so UI updates run on the main thread in
 * posting order.
 */
package com.fx678.finace.m1006.view;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fx678.finace.data.CalData;
import com.fx678.finace.m1006.country.CountryData;
import com.fx678.finace.utils.DensityUtils;
import com.fx678.finace.utils.HashUtils;
import com.fx678.finace.utils.NetworkUtils;
import com.fx678.finace.utils.PriceFormatter;
import com.fx678.finace.utils.TimeUtils;
import com.fx678.finace.view.ViewFinder;
import com.google.analytics.tracking.android.EasyTracker;
import com.umeng.analytics.MobclickAgent;
import com.xibushiyou.finace.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class M1006FA extends FragmentActivity implements SwipeRefreshLayout.OnRefreshListener{
    private LayoutInflater inflater;
    private CountryData dataSource;
    private ListView calendarListView;
    private RadioGroup typeRadioGroup;
    // 顶部日历条
    private RadioGroup marklistRadioGroup;
    Button searchButton;
    HorizontalScrollView marklistScroll;
    /**
     * Ids of the 20 date-bar buttons; index i here matches dayCalendars index i, and
     * MarkListCheckListener maps the ids back to the same indexes.
     */
    private int[] dayButtonIds = new int[] {R.id.text1,R.id.text2,R.id.text3,
            R.id.text4,R.id.text5,R.id.text6,R.id.text7,R.id.text8,R.id.text9,R.id.text10,
            R.id.text11,R.id.text12,R.id.text13,R.id.text14,R.id.text15,R.id.text16,R.id.text17,
            R.id.text18,R.id.text19,R.id.text20};
    // 顶部日期列表
    private ArrayList<Calendar> dayCalendars = new ArrayList<Calendar>();
    /**
     * Events from the last accepted load, before filtering; null until a load returns a list, and
     * left as it was when a load returns none.
     */
    List<CalData> calDataList;
    /**
     * Rows the adapter shows, rebuilt by refreshList with one map per event under keys such as
     * Country, Item and unixtime; while it is null getCount reports 0.
     */
    private List<Map<String, Object>> calItems;

    private Calendar calendar;
    /**
     * Date the picker opens on and onDaySelected formats; month is zero-based, as in Calendar.
     */
    private int year;
    private int month;
    private int day;
    /**
     * When false, onDaySelected keeps year, month and day as they are instead of copying the date
     * of the bar entry.
     */
    boolean dateInRange = true;
    /**
     * Current day as year-MM-dd; a finished load whose date differs from it is dropped in
     * onPostExecute, and the value is saved across recreation.
     */
    String selectedDate = "";

    private float windowWidth;
    private PriceFormatter priceFormatter = new PriceFormatter();

    /**
     * Index of the last bar button reported checked, -1 for none; MarkListCheckListener compares
     * against it to skip repeats.
     */
    int selectedIndex = -1;
    SwipeRefreshLayout swipeContainer;
    /**
     * True lists events already published; false lists only those whose actual value is still the
     * pending marker.
     */
    boolean showPublished = true;
    int  greyColor = Color.argb(255,0x74,0x74,0x74);

    //广告位
    private Button advertButton;
    private SharedPreferences preferences;
    /**
     * Filled in onCreate only when the stored advert key matches; AdvertClickListener reads them
     * on click.
     */
    String advertUrl,advertTitle;

    @Override
    protected void onStart() {
        super.onStart();

        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        EasyTracker.getInstance().activityStop(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        //友盟统计代码
        MobclickAgent.onResume(this);       //统计时长
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /*********************************handler interface****************************/
    @SuppressWarnings("HandlerLeak")
    final Handler handler = new CalendarHandler(this);
    /**
     * Order matters here: views are bound before initDates writes the button labels, initDates
     * sets selectedDate to today before a saved date can replace it, and the adapter is set before
     * loadCalendar because refreshList casts the list's adapter.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_calendar);

        // windowWidth has to be read before the delayed SHIFT_DATES message calls scrollOffsetFor.
        initWindowWidth();
        bindMarkListViews();
        calendarListView = (ListView)findViewById(R.id.callistview);
        searchButton = (Button)findViewById(R.id.searchbtn);
        inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		/*创建国家数据对象，提供国家名与国旗图标的对应关系*/
        dataSource = new CountryData();

		/*指定searchButton按钮绑定一个监听器*/
        searchButton.setOnClickListener(new SearchClickListener(this));

        //初始化日期Button集合
        initDates();

        //下拉刷新
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeContainer.setOnRefreshListener(this);
        // 设置下拉刷新的按钮的颜色
        swipeContainer
                .setColorScheme(R.color.primary, R.color.primary,R.color.primary,
                        R.color.primary);

        //广告位
        advertButton = (Button) findViewById(R.id.openAD);
        // 直接从文件中获取广告信息，是否展示广告的标记
        preferences = getSharedPreferences("com.fx678.finance.ad", MODE_MULTI_PROCESS);
        // 设置广告位按钮
        advertButton.setVisibility(View.GONE);
        advertTitle = "";
        // The advert shows only when the stored key equals ADVERT_CALENDAR; a missing key reads as
        // empty and keeps the button hidden. MODE_MULTI_PROCESS makes the preferences file be
        // reread if another process changed it.
        if ("ADVERT_CALENDAR".equals(preferences.getString("keyADVERT_CALENDAR",""))){
            advertButton.setVisibility(View.VISIBLE);
            advertUrl = preferences.getString("urlADVERT_CALENDAR","");
            advertTitle = preferences.getString("titleADVERT_CALENDAR","广告位");
            advertButton.setText(advertTitle);
            // 监听按钮
            advertButton.setOnClickListener(new AdvertClickListener(this));
        }

        typeRadioGroup= (RadioGroup)findViewById(R.id.login_type_rg);
        //RadioGroup切换监听
        typeRadioGroup.setOnCheckedChangeListener(new PublishedCheckListener(this));

        //调用填充ListView控件的方法
        setupAdapter();

        // initDates already posted today's month label; this second REFRESH_SEARCHBTN is handled
        // after it, so the restored date's month is the one shown.
        if (savedInstanceState != null) {
            selectedDate = savedInstanceState.getString("date");
            postMessage(MESSAGE.REFRESH_SEARCHBTN, selectedDate);
        }
        loadCalendar(selectedDate);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("date", selectedDate);
    }

    /**
     * Opens on the fields year, month and day, which hold the last date picked or chosen on the
     * bar.
     */
    final void showDatePicker() {
        DatePickerDialog datePicker = new DatePickerDialog(this,
                new DatePickerListener(),
                year,
                month,
                day);
        datePicker.show();
    }

    //选择日期：在日历条范围内则选中对应日期，否则直接查询该日期
    class DatePickerListener implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int newYear, int newMonth, int newDay) {
            year = newYear ;
            month = newMonth ;
            day = newDay ;
            // 判断是否在时间范围内
            for(int i=0;i<20;i++) {
                // Scans the 20 bar dates for an exact year, month and day match; on a hit the
                // button is checked and the bar's listener does the loading.
                if(newYear== dayCalendars.get(i).get(Calendar.YEAR)&&newMonth==dayCalendars.get(i).get(Calendar.MONTH)
                        && newDay == dayCalendars.get(i).get(Calendar.DAY_OF_MONTH)) {
                    // Checking a button that is already checked does not fire the group's
                    // listener, so re-picking the day already shown loads nothing.
                    marklistRadioGroup.check(dayButtonIds[i]);
                    dateInRange = true;
                    return;
                }
            }
            //不在时间范围内，提示用户
            dateInRange = false;
            // Outside the bar the picked day is loaded here directly, and only when its formatted
            // date differs from selectedDate, so the same day is not fetched twice.
            marklistRadioGroup.clearCheck();
            Toast toast = Toast.makeText(M1006FA.this, "日期导航条无法显示，但数据已查询完毕。", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, DensityUtils.dpToPx(M1006FA.this, 60.0F));
            toast.show();
            if(!formatDate(year, month, day).equals(selectedDate)) {
                selectedDate = formatDate(year, month, day);
                loadCalendar(selectedDate);
                postMessage(MESSAGE.REFRESH_SEARCHBTN, selectedDate);
            }
        }
    }

    //格式化日期字符串
    private String formatDate(int year, int month, int day) {
        String date;
        // month is zero-based, so month < 9 means a one-digit month: month 8 gives -09 and month 9
        // gives -10. Days below 10 get the same pad, so day 5 gives -05. The handler splits this
        // padded form, and the loader sends it.
        if(month<9) {
            date = year+"-0"+(month+1);
        } else {
            date = year+"-"+(month+1);
        }
        if(day<10) {
            date += ("-0"+day);
        } else {
            date += ("-"+day);
        }
        return date;
    }

	/*填充ListView控件的方法。*/
    private void setupAdapter() {
        //获得ListView控件的BaseAdapter
        CalendarAdapter adapter = new CalendarAdapter();
        //为lv列表控件设置BaseAdapter
        calendarListView.setAdapter(adapter);
    }

    /**
     * Rows come straight from calItems by position; getItem returns null and getItemId 0, so
     * nothing can be looked up through them. The activity field is what AddEventClickListener
     * reaches through.
     */
    class CalendarAdapter extends BaseAdapter {
        final M1006FA activity = M1006FA.this;

        @Override
        public int getCount() {
            if (calItems != null) {
                return calItems.size();
            } else {
                return 0;
            }
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Row views are recycled, so colours are reset to dark before the importance check;
            // otherwise a view reused from a high-importance row would stay red.
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.calendaritem, null);
            }
            TextView calCountry = (TextView)ViewFinder.findView(convertView, R.id.calcountry);
            TextView calItem = (TextView)ViewFinder.findView(convertView, R.id.calitem);
            TextView calImportance = (TextView)ViewFinder.findView(convertView, R.id.calimportance);
            TextView calLastValue = (TextView)ViewFinder.findView(convertView, R.id.callastvalue);
            TextView calPrediction = (TextView)ViewFinder.findView(convertView, R.id.calprediction);
            TextView calActual = (TextView)ViewFinder.findView(convertView, R.id.calactual);
            TextView time = (TextView)ViewFinder.findView(convertView, R.id.time);
            ImageView imgImportance = (ImageView)ViewFinder.findView(convertView, R.id.img_importance);
            ImageView imgCountry = (ImageView)ViewFinder.findView(convertView, R.id.img_country);
            Button add2calendar = (Button)ViewFinder.findView(convertView, R.id.add2calendar);

            TextView tvQianzhi = (TextView)ViewFinder.findView(convertView, R.id.tv_qianzhi);
            TextView tvYuce = (TextView)ViewFinder.findView(convertView, R.id.tv_yuce);
            TextView tvShiji= (TextView)ViewFinder.findView(convertView, R.id.tv_shiji);

            // 默认黑色
            calItem.setTextColor(getResources().getColor(R.color.text_color_dark));
            tvQianzhi.setTextColor(getResources().getColor(R.color.text_color_dark));
            tvYuce.setTextColor(getResources().getColor(R.color.text_color_dark));
            tvShiji.setTextColor(getResources().getColor(R.color.text_color_dark));
            calImportance.setTextColor(getResources().getColor(R.color.text_color_dark));
            calLastValue.setTextColor(getResources().getColor(R.color.text_color_dark));
            calPrediction.setTextColor(getResources().getColor(R.color.text_color_dark));
            calActual.setTextColor(getResources().getColor(R.color.text_color_dark));

            // Importance text 高, 中 or 低 (high, medium, low) selects the icon; only 高 also turns
            // the texts and the alarm button red.
            String imp =  (String) calItems.get(position).get("Importance");
            add2calendar.setBackgroundResource(R.drawable.ic_extension_next_alarm);
            if ("高".equals(imp)) {
                calItem.setTextColor(getResources().getColor(R.color.text_color_red_dark));
                calImportance.setTextColor(getResources().getColor(R.color.text_color_red_light));
                tvQianzhi.setTextColor(getResources().getColor(R.color.text_color_red_light));
                tvYuce.setTextColor(getResources().getColor(R.color.text_color_red_light));
                tvShiji.setTextColor(getResources().getColor(R.color.text_color_red_light));
                calLastValue.setTextColor(getResources().getColor(R.color.text_color_red_light));
                calPrediction.setTextColor(getResources().getColor(R.color.text_color_red_light));
                calActual.setTextColor(getResources().getColor(R.color.text_color_red_light));
                imgImportance.setBackgroundResource(R.drawable.m1005_l3);
                add2calendar.setBackgroundResource(R.drawable.ic_extension_next_alarm_red);
            } else if ("中".equals(imp)) {
                imgImportance.setBackgroundResource(R.drawable.m1005_l2);
            } else if ("低".equals(imp)) {
                imgImportance.setBackgroundResource(R.drawable.m1005_l1);
            }

            //使用Map中的key获得Map对象中的数据
            calCountry.setText((String) calItems.get(position).get("Country"));
            calItem.setText((String) calItems.get(position).get("Item"));
            calImportance.setText((String) calItems.get(position).get("Importance"));
            calLastValue.setText((String) calItems.get(position).get("LastValue"));
            calPrediction.setText((String) calItems.get(position).get("Prediction"));
            calActual.setText((String) calItems.get(position).get("Actual"));

            //设置TextView时间
            time.setText((String) calItems.get(position).get("Time"));

            // The country name maps to a code, and the code maps to a flag drawable; a name
            // missing from the first map hides the flag.
            if (dataSource.getNameToCode().get((String) calItems.get(position).get("Country")) != null) {
                imgCountry.setVisibility(View.VISIBLE);
                imgCountry.setImageResource(dataSource.getCountryFlags().get(
                        dataSource.getNameToCode().get((String) calItems.get(position).get("Country"))));
            } else {
                imgCountry.setVisibility(View.GONE);
            }
            if (showPublished) {
                add2calendar.setVisibility(View.GONE);
            } else {
                add2calendar.setVisibility(View.GONE);
            }

            // A new listener on each bind captures this row's position, so a recycled view does
            // not keep the position of the row it showed before.
            add2calendar.setOnClickListener( new AddEventClickListener(this, position));
            return convertView;
        } // end getView
    } // end adapter


    //填充日期数组
    public void initDates() {
        // year, month, day and selectedDate all start at today.
        calendar = Calendar.getInstance();

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DATE);

        selectedDate = formatDate(year, month, day);

        // Bar entry i is today plus i-9 days, so index 9 is today and the bar runs from 9 days
        // back to 10 days ahead.
        for(int i=0; i<20; i++) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, i-9);
            dayCalendars.add(cal);
        }

        for (int j = 0; j < 20; j++) {
            // Each label is the day of month, a line break, then the weekday, for example 5 over
            // 周一.
            RadioButton dayButton = (RadioButton)findViewById(dayButtonIds[j]);
            dayButton.setText(dayCalendars.get(j).get(Calendar.DATE)+"\n"+ weekdayName(dayCalendars.get(j).get((Calendar.DAY_OF_WEEK))));
        }
        postMessage(MESSAGE.REFRESH_SEARCHBTN, selectedDate);
        // The scroll is posted with a 200 ms delay, so it runs after onCreate returns;
        // scrollOffsetFor(10) centres index 9, which is today.
        handler.sendEmptyMessageDelayed(MESSAGE.SHIFT_DATES, 200);
    }

    //获得星期的中文表示。
    private String[] weekdayNames = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the -1 to index weekdayNames.
     */
    private String weekdayName(int weekday) {
        return weekdayNames[weekday-1];
    }

    /*加载/刷新ListView控件的方法*/
    @SuppressLint("NewApi")
    void loadCalendar(String date) {
        // With no network the task is never started, and the handler stops the refresh spinner and
        // shows a toast instead.
        CalendarLoadTask task = new CalendarLoadTask();
        if (NetworkUtils.isNetworkAvailable(this)) {
            // From Honeycomb on, plain execute() runs tasks one at a time; the thread pool lets a
            // new day's load start while an older one is still running, and onPostExecute discards
            // the older result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {date, null, null});
            } else
                task.execute(new String[] {date, null, null});
        } else {
            sendStatus(MESSAGE.CHECK_NETWORK);
        }
    }


    /**
     * Fetches the day's events in the background; onPostExecute puts them into calDataList and
     * requests a list refresh, even after a failure, unless another date was selected meanwhile.
     */
    class CalendarLoadTask extends AsyncTask<String, Void, Void> {
        String date;
        List<CalData> loaded;
        protected Void doInBackground(String... params) {
            try {
                date = params[0];
                String time = TimeUtils.getServerTime(M1006FA.this);
                // The request key is the hash of the date, a formatted form of the server time and
                // a fixed suffix, and the raw server time is sent beside it.
                String secure = TimeUtils.formatKeyTime(time);
                String key = params[0] + secure + "API_KEY_SALT_PLACEHOLDER";
                String hashKey = HashUtils.hash(key);
                String url = "http://calendar.feed.example/news/calendar.php?date=" + params[0] + "&time=" + time + "&key=" + hashKey;
                loaded = priceFormatter.fetchCalendar(url);
            } catch (Exception e) {
                // Posting through the handler is how this worker thread reports failure, since the
                // message is handled on the main thread; loaded stays null.
                sendStatus(MESSAGE.REFRESH_FAILED);
            }
            return null;
        }
        protected void onPostExecute(Void arg) {
            // the load of a day no longer selected is dropped; the selected day's load shows
            if (!selectedDate.equals(date)) return;
            if (loaded != null) calDataList = loaded;
            swipeContainer.setRefreshing(false);
            super.onPostExecute(arg);
            calendarListView.setVisibility(View.VISIBLE);
            // 加载完毕，刷新列表
            sendStatus(MESSAGE.REFRESH_LIST);
        }
        /**
         * Runs on the main thread before the fetch, starting the spinner and hiding the list;
         * onPostExecute undoes both when its date is still selected.
         */
        protected void onPreExecute() {
            swipeContainer.setRefreshing(true);
            calendarListView.setVisibility(View.GONE);
            super.onPreExecute();
        }
    }

    /**
     * Sends a bare code that needs no extra data; it can be called from any thread, because the
     * handler runs it on the main thread.
     */
    final void sendStatus(int status) {
        handler.sendEmptyMessage(status);
    }

	/*刷新searchButton的方法*/
    private void postMessage(int msgType, String date) {
        // Sends msgType with the date string in msg.obj; the REFRESH_SEARCHBTN case in the handler
        // splits that string to get the month.
        Message msg = handler.obtainMessage();
        msg.what = msgType;
        msg.obj = date;
        handler.sendMessage(msg);
    }

    /* 刷新列表 */
    public void refreshList() {
        if (calDataList != null) {
            calItems = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < calDataList.size(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                CalData cal = calDataList.get(i);
                // Pending events carry the actual value 待公布: the published view skips them, and
                // the pending view keeps only them. Rebuilding from calDataList lets the filter
                // switch without a reload.
                if (showPublished) {
                    if ("待公布".equals(cal.getCalActual())) continue;
                } else {
                    if (!"待公布".equals(cal.getCalActual())) continue;
                }
                map.put("Country", cal.getCalCountry());
                map.put("Item", cal.getCalItem());
                map.put("Importance", cal.getCalImportance());
                map.put("LastValue", cal.getCalLastValue());
                map.put("Prediction", cal.getCalPrediction());
                map.put("Actual", cal.getCalActual());
                map.put("Time", cal.getCalTime());
                map.put("unixtime", cal.getCalUnixTime());
                calItems.add(map);
            }
            // Published rows are shown in reverse of the loaded order, while pending rows keep the
            // loaded order.
            if (showPublished) Collections.reverse(calItems);
        } else {
            // Nothing has been loaded yet, so a toast is shown; the adapter is still notified
            // below and shows whatever calItems already holds.
            sendStatus(MESSAGE.REFRESH_FAILED_EMPTY);
        }
        //顺便刷新下list
        ((CalendarAdapter)calendarListView.getAdapter()).notifyDataSetChanged();
    }

    /* 标题栏按钮事件 */
    public void onClick(View v) {
        // Flips the same flag that PublishedCheckListener sets, updates the button label, then
        // rebuilds the list.
        switch (v.getId()) {
            case R.id.btn_choose:    //切换已发布和未发布
                showPublished = !showPublished;
                ((Button)findViewById(R.id.btn_choose)).setText(showPublished ? "已发布" : "未发布");
                sendStatus(MESSAGE.REFRESH_LIST);
                break;
        }
    }

    /* 添加日历事件提醒 */
    final void addToCalendar(int position) {

        Calendar beginTime = Calendar.getInstance();
        // unixtime is in seconds, so it is multiplied by 1000 to get milliseconds; a value of 60
        // becomes 60000.
        beginTime.setTimeInMillis(Long.parseLong(calItems.get(position).get("unixtime").toString())*1000);
        try {
            // The insert goes through a chooser; any exception is caught, logged, and reported
            // with a toast.
            startActivity(Intent.createChooser(new Intent(Intent.ACTION_INSERT)
                            .setData(CalendarContract.Events.CONTENT_URI)
                            .putExtra(CalendarContract.Events.HAS_ALARM, 1) //设置事件
                            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
                            .putExtra(CalendarContract.Events.TITLE, calItems.get(position).get("Country").toString() + " " + calItems.get(position).get("Item").toString())
                            .putExtra(CalendarContract.Events.DESCRIPTION, "示例资讯-财经日历")
                            .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY),
                    "设置日历事件提醒")
            );
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "无日历工具可以设置事件提醒", Toast.LENGTH_SHORT).show();
        }
    }

    //绑定元素，radioGroup监听器(日历条)
    private void bindMarkListViews() {
        // Must run before initDates, whose delayed SHIFT_DATES message scrolls marklistScroll.
        marklistScroll = (HorizontalScrollView) findViewById(R.id.marklist_hsv);
        marklistRadioGroup = (RadioGroup) findViewById(R.id.marklist_rg);
        marklistRadioGroup.setOnCheckedChangeListener(new MarkListCheckListener(this));
    }

    private void initWindowWidth() {
        windowWidth = getWindowManager().getDefaultDisplay().getWidth();
    }

    /**
     * Returns the scroll x that centres bar button viewId-1, with buttons 50 dp wide. viewId*w is
     * that button's right edge, minus half a button gives its centre, minus half the window width.
     * With w = 100 px and a 720 px window, viewId 10 gives 1000-50-360 = 590; negative results
     * clamp to 0.
     */
    final int scrollOffsetFor(int viewId) {
        float viewWidth = DensityUtils.dpToPx(this, 50.0F);
        float scrollBy = viewId * viewWidth - viewWidth / 2 - windowWidth / 2;
        return scrollBy > 0 ? (int)scrollBy : 0;
    }

    /**
     * A negative position, meaning no bar button is checked, does nothing. A load and a label
     * update follow only when the formatted date differs from selectedDate.
     */
    final void onDaySelected(int position) {
        if (position >= 0) {
            Calendar c = dayCalendars.get(position);
            if (dateInRange) {
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DATE);
            }
            if(!formatDate(year, month, day).equals(selectedDate)) {
                selectedDate = formatDate(year, month, day);
                loadCalendar(selectedDate);
                postMessage(MESSAGE.REFRESH_SEARCHBTN, selectedDate);
            }
        }
    }


    /**
     * Codes shared by the activity, the listeners and CalendarHandler; they must stay distinct for
     * the switch in the handler.
     */
    class MESSAGE {
        final static int REFRESH_SEARCHBTN = 0x380;
        final static int REFRESH_LIST = 0x386;
        final static int REFRESH_FAILED = 0x384;
        final static int REFRESH_FAILED_EMPTY = 0x385;
        final static int CHECK_NETWORK = 0x383;
        final static int SCHEDULED_REFRESH = 0x387;
        final static int SHIFT_DATES = 0x381;
        final static int MARKLIST_CLICK = 0x39E;
        final static int SELECT_YEAR = 0x374;

    }

    /**
     * Hands the back press to the parent activity, so this screen is expected to run embedded
     * under a parent.
     */
    public void onBackPressed() {
        getParent().onBackPressed();
    }
    /**
     * 开始刷新动作
     */
    @Override
    public void onRefresh() {
        // Reloads the selected day; onPreExecute of the task keeps the spinner shown while it
        // runs.
        loadCalendar(selectedDate);
    }
    /**
     * Indexed by zero-based month to label the search button.
     */
    String[] monthNames = new String[]{"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};
}
