/*
 * Shows the user's closed trades for one day, filtered by product code and trade direction.
 * LoadHistoryTask fetches the raw lines on a worker thread into rawRecords. It posts status 900 if
 * the request throws and 902 once it ends, through the handler. refreshList parses the lines that
 * contain '|', builds one map per trade and keeps those that match the code, direction and date
 * filters. HistoryAdapter then draws those rows. The spinner and date picker listeners are handed
 * this activity, and a pull-down or the saved date triggers another load.
 */
package com.fx678.finace.trading.tactivitys;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fx678.finace.data.CalData;
import com.fx678.finace.trading.network.CodeListProvider;
import com.fx678.finace.trading.network.RecordParser;
import com.fx678.finace.trading.network.TradingApiClient;
import com.fx678.finace.trading.storage.TradeInfo;
import com.fx678.finace.trading.storage.TradingKeys;
import com.fx678.finace.utils.PriceFormatter;
import com.google.analytics.tracking.android.EasyTracker;
import com.xibushiyou.finace.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the swipe listener so a pull-down calls onRefresh and reloads.
 */
public class Tab_HistoryA extends ActionBarActivity
                          implements SwipeRefreshLayout.OnRefreshListener{
    //Activity=====================================================================================
    //Views========================================================================================
    Button searchButton;
    private ListView historyList;
    private Spinner codeSpinner;
    private Spinner buySellSpinner;
    private ProgressDialog refreshDialog;
    private LayoutInflater inflater;

    //Others=======================================================================================
     String[] codeNames;                                                                            //品种代码
     String[] buySellOptions;                                                                       //Spinner中持仓类型
     List<CalData> calData;
     /**
      * Selected day as yyyy-MM-dd, matched as a prefix of each trade's close time.
      */
     String selectedDate = "";
     /**
      * Written by LoadHistoryTask on its worker thread; null until a load succeeds, and it keeps
      * its previous value if the request throws.
      */
     private ArrayList<String> rawRecords;
     /**
      * Rebuilt from rawRecords on every refreshList call.
      */
     private ArrayList<TradeInfo> parsedRecords;
     /**
      * Rows that passed the filters; HistoryAdapter reads its rows from this list and shows none
      * while it is null.
      */
     private List<Map<String,Object>> historyRows;
     private CodeListProvider dataHelper;
     private PriceFormatter priceFormatter = new PriceFormatter();

     private SwipeRefreshLayout swipeRefresh;                                                       //下拉刷新

    //历史记录的筛选条件===========================================================================
    String codeFilter = "all";
    /**
     * "2" disables the direction filter; otherwise it must equal the row's buysell value, "0" for
     * buy or "1" for sell.
     */
    String buySellFilter = "2";

    private Calendar calendar;
    /**
     * year, month and day hold the picker's start date; month is 0-based as Calendar.MONTH gives
     * it.
     */
    int year;
    int month;
    int day;

    //Parameters===================================================================================
    private String username;                                                                        //登录的用户名
    private String marketCode;

    int greyColor = Color.argb(255,116,116,116);                                                    //交易灰色


    //===Lifecycle==================================================================================
    @Override
    protected void onStart(){
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onStop(){
        super.onStop();
        EasyTracker.getInstance().activityStop(this);

    }

    //Handler======================================================================================
    final Handler handler = new HistoryHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_tab_ttrade);

        historyList = (ListView) this.findViewById(R.id.callistview);
        searchButton = (Button) this.findViewById(R.id.searchbtn);  // 选择日期的按钮

        // Used by HistoryAdapter to inflate row views.
        inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Intent i = getIntent();
        username = i.getStringExtra("username");
        // The market code selects both the product list and the API client's market.
        marketCode = this.getIntent().getStringExtra("marketcode");

        dataHelper = new CodeListProvider();
            /*获取品种代码*/
        codeNames = CodeListProvider.getCodes(this, marketCode);

            /*获取平仓类型*/
        buySellOptions = this.getResources().getStringArray(R.array.tab_ttrade_spinner_buysell);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1,CodeListProvider.getCodeNames(this, marketCode));//下拉列表种的品种编码加名称

        codeSpinner = (Spinner)this.findViewById(R.id.code_sp);
        codeSpinner.setAdapter(adapter);
        // Both selection listeners are given this activity.
        codeSpinner.setOnItemSelectedListener(new HistoryCodeSelectedListener(this));

        buySellSpinner = (Spinner)this.findViewById(R.id.buysell_sp);
        buySellSpinner.setOnItemSelectedListener(new HistoryBuySellSelectedListener(this));


        //下拉刷新
        initSwipeRefresh();


        initProgressDialog();
        // Needs searchButton, and sets year, month, day and selectedDate to today.
        initToday();


        //查找历史明细
        if (savedInstanceState != null) {
            selectedDate = savedInstanceState.getString("date");
            searchButton.setText(selectedDate);
        }

        // The request asks for all the user's closed trades (record type "3"); refreshList keeps
        // those of the selected date.
        loadHistory(selectedDate);

    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keeps the chosen day across recreation.
        outState.putString("date", selectedDate);
    }


    //显示日期
    private void showDatePicker(){
        // The picker opens on the year, month and day fields.
        DatePickerDialog dpd = new DatePickerDialog(this, new HistoryDateSetListener(this),year, month, day);
        dpd.show();
    }


    //将日期格式化为字符串
    final String formatDate(int y, int m, int d){
        String str = null;

        //组装日期
        if(m < 9) {
            str = y + "-0" + (m + 1);
        }else{
            str = y + "-" + (m + 1);
        }

        if(d < 10){
            str += "-0" + d;
        }else{
            str += "-" + d;
        }

        return str;
    }

    //下拉刷新控件初始化
    private void initSwipeRefresh(){
        swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.swipe_container);
        //设置下拉刷新监听
        swipeRefresh.setOnRefreshListener(this);
        // All four colors of the refresh indicator are the same primary color.
        swipeRefresh.setColorScheme(R.color.primary,
                R.color.primary,
                R.color.primary,
                R.color.primary);

        // Only this one adapter is ever set, which refreshList relies on when it casts.
        HistoryAdapter adapter = new HistoryAdapter();
        historyList.setAdapter(adapter);//手动加载Adapter
    }

    //loadingLayer
    public void initProgressDialog()
    {
        refreshDialog = new ProgressDialog(this);
        refreshDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        refreshDialog.setMessage("数据刷新中...");
        // The user can dismiss the dialog.
        refreshDialog.setCancelable(true);
    }

    //以今天的日期初始化，并设置给按钮
    public void initToday()
    {
        // Reads the current date in the device's default time zone.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        selectedDate = formatDate(year, month, day);
        searchButton.setText(selectedDate);
    }

    //异步查询
    private void loadHistory(String date){
        LoadHistoryTask task = new LoadHistoryTask();
        // On API 11 and later the task runs on the thread pool instead of the serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{date, null, null});
        else
            task.execute(new String[]{date, null, null});
    }

    //向Handler应答信息
    private void postStatus(int status)
    {
        // Status codes: 900 when the request throws, 901 when refreshList finds no records and 902
        // when a load finishes.
        handler.sendEmptyMessage(status);
    }

    /*刷新成交明细列表*/
    public void refreshList()
    {
        // A missing result leaves historyRows as it was, so the list keeps its old rows.
        if (rawRecords == null)
        {
            postStatus(901);
        } else
        {
            //解析全部数据
            parsedRecords = new ArrayList<TradeInfo>();
            RecordParser parser = new RecordParser();
            for(String line:rawRecords)
            {
                // Skips lines with no '|' or with '|' at index 0, so "|x" is dropped.
                if(line.indexOf("|") > 0)
                {
                    parsedRecords.add(parser.parseTradeInfo(line));
                }
            }

            // Rebuilt on each call, so changing a filter only needs another refreshList.
            historyRows = new ArrayList<Map<String,Object>>();
            Map<String,Object> map ;

            String code;
            String buySell;

            for(int i = 0; i < parsedRecords.size(); i++)
            {
                map = new HashMap<String,Object>();
                TradeInfo info = parsedRecords.get(i);

                code = info.getCode();
                buySell = info.getBuySell();

                map.put("id", info.getId());
                map.put("tradeid", info.getTradeId());
                map.put("ticketid", info.getTicketId());
                map.put("ordertype", info.getOrderType());
                map.put("closetime", info.getCloseTime());
                map.put("code", code);
                map.put("buysell", buySell);
                // Units are formatted with FORMAT_0_DECIMALS and prices with FORMAT_2_DECIMALS; a
                // non-numeric field throws NumberFormatException out of refreshList.
                map.put("units", TradingKeys.FORMAT_0_DECIMALS.format(Double.parseDouble(info.getUnits())));
                map.put("openprice", TradingKeys.FORMAT_2_DECIMALS.format(Double.parseDouble(info.getOpenPrice())));
                map.put("closeprice", TradingKeys.FORMAT_2_DECIMALS.format(Double.parseDouble(info.getClosePrice())));
                // Kept as the raw string; getView parses it to pick the color.
                map.put("profitloss", info.getProfitLoss());
                map.put("commission", info.getCommission());
                map.put("keepprice", TradingKeys.FORMAT_2_DECIMALS.format(Double.parseDouble(info.getKeepPrice())));


                // The row is kept only if it closed on the selected date and both filters pass. "all"
                // matches every code, ignoring case, and "2" matches every direction.
                if(("all".equalsIgnoreCase(codeFilter) || this.codeFilter.equalsIgnoreCase(code)) &&
                   ("2".equals(buySellFilter) || buySellFilter.equals(buySell)) &&
                   info.getCloseTime().startsWith(selectedDate))
                {
                    historyRows.add(map);
                }
            }
        }
        ((HistoryAdapter)this.historyList.getAdapter()).notifyDataSetChanged();
    }

    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.backbtn:
                // Inside TMainA this is the tab container, so its double-press logout rule
                // applies.
                this.getParent().onBackPressed();
                break;
            case R.id.searchbtn:
                showDatePicker();
                break;
        }
    }

    //实现下来刷新的方法
    @Override
    public void onRefresh() {
        // Reloads the current day, using the filters as they stand.
        loadHistory(selectedDate);
    }
    @Override
    public void onBackPressed() { this.getParent().onBackPressed(); }


    //===ViewHolder/Adapter======================================================================
    private class ViewHolder
    {
        public TextView codeText;                                                                   //品种
        public TextView profitText;                                                                 //盈亏
        public TextView buySellText;                                                                //持仓类型(买入卖出)
        public TextView unitsText;                                                                  //平仓手数
        public TextView closePriceText;                                                             //平仓价格
        public TextView closeTimeText;                                                              //平仓时间
        public TextView ticketText;                                                                 //凭证
        public TextView commissionText;                                                             //手续费
    }

    //Adapter
    private class HistoryAdapter extends BaseAdapter
    {
        public HistoryAdapter()
        {
            super();
        }

        public int getCount()
        {
            // Zero rows until the first refreshList.
            return historyRows != null ? historyRows.size() : 0;
        }

        public Object getItem(int position)
        {
            return null;
        }

        public long getItemId(int position)
        {
            return 0;
        }

        //创建视图
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // A view is inflated only when none is recycled, and its holder is kept in the tag so
            // later calls skip findViewById.
            if (convertView  == null){
                holder = new ViewHolder();
                convertView  = inflater.inflate(R.layout.t_ttradeitem, null);
                holder.codeText = (TextView) convertView.findViewById(R.id.code_tv);
                holder.profitText = (TextView) convertView.findViewById(R.id.profitloss_tv);
                holder.buySellText = (TextView) convertView.findViewById(R.id.buysell_tv);
                holder.unitsText = (TextView) convertView.findViewById(R.id.units_tv);
                holder.closePriceText = (TextView) convertView.findViewById(R.id.closeprice_tv);
                holder.closeTimeText = (TextView) convertView.findViewById(R.id.closetime_tv);
                holder.ticketText = (TextView) convertView.findViewById(R.id.ticketid_tv);
                holder.commissionText = (TextView) convertView.findViewById(R.id.commission_tv);
                convertView .setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //品种
            holder.codeText.setText((String) historyRows.get(position).get("code"));

            //盈亏
            String profit = (String) historyRows.get(position).get("profitloss");
            holder.profitText.setText(profit);
            // Positive profit uses up_color, while zero and losses use down_color; "12.5" is up
            // and "0" is down. A non-numeric value throws here.
            if(Double.parseDouble(profit) > 0){
                holder.profitText.setTextColor(getResources().getColor(R.color.up_color));
            }else{
                holder.profitText.setTextColor(getResources().getColor(R.color.down_color));
            }

            //买卖方向
            String buysell = (String) historyRows.get(position).get("buysell");
            // "0" is shown as buy and "1" as sell.
            if("0".equals(buysell)){
                holder.buySellText.setText("买");
            }
            else if("1".equals(buysell)){
                holder.buySellText.setText("卖");
            }

            //手数
            holder.unitsText.setText((String) historyRows.get(position).get("units"));
            //平仓价格
            holder.closePriceText.setText((String) historyRows.get(position).get("closeprice"));
            //平仓时间
            holder.closeTimeText.setText((String) historyRows.get(position).get("closetime"));
            //凭证标号
            holder.ticketText.setText((String) historyRows.get(position).get("ticketid"));
            //手续费
            holder.commissionText.setText((String) historyRows.get(position).get("commission"));

            return convertView;
        }

        //更新数据
        @Override
        public void notifyDataSetChanged(){
            super.notifyDataSetChanged();
        }
    }

    //===Task=======================================================================================
    //异步
    class LoadHistoryTask extends AsyncTask<String,Void,Void>
    {
        protected Void doInBackground(String... params)
        {
            // Runs on the worker thread.
            return loadRecords(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            onLoadDone(result);
        }

        protected Void loadRecords(String... params)
        {
            Void result = null;
            try {
                // A new client is made for each load, with the application context and the market
                // code.
                TradingApiClient client = new TradingApiClient(getApplicationContext(), marketCode);
                rawRecords = client.getOrderLines(username, "3");
            }
            catch(Exception e)
            {
                // Posted from the worker thread; onPostExecute still runs afterwards, so 902
                // follows.
                postStatus(900);
            }
            return result;
        }

        protected void onLoadDone(Void result){
            super.onPostExecute(result);
            // Stops the indicator that onPreExecute started.
            swipeRefresh.setRefreshing(false);
            // Sent after every load, whether it succeeded or failed.
            postStatus(902);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the worker starts.
            swipeRefresh.setRefreshing(true);
        }

    }

}
