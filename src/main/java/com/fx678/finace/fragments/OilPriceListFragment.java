/*
 * Shows quotes in two side-by-side lists over one shared prices list: a fixed name column and a
 * price column with linked header and body scroll views. onCreateView reads the "selected" and
 * "controller" arguments and starts LoadPricesTask, which fetches on a worker thread, swaps in the
 * new list on the UI thread and sends 902 so the handler sizes both lists. onResume starts a
 * PriceSubscriber; the handler's 903 case runs updatePrice on a new thread, which flags changed
 * rows and sends 891, and 800 ms later 892 clears the flag. Taps in either column reach
 * showDetail, which hands the row to the host activity.
 */
package com.fx678.finace.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fx678.finace.callback.LoadListener;
import com.fx678.finace.customprice.db.CustomPriceDao;
import com.fx678.finace.data.Const;
import com.fx678.finace.data.PriceData;
import com.fx678.finace.quote.PriceSubscriber;
import com.fx678.finace.utils.AppUtils;
import com.fx678.finace.utils.DensityUtils;
import com.fx678.finace.utils.HashUtils;
import com.fx678.finace.utils.KDataLoader;
import com.fx678.finace.utils.PriceFormatter;
import com.fx678.finace.utils.TimeUtils;
import com.fx678.finace.view.SyncHorizontalScrollView;
import com.fx678.finace.view.ViewFinder;
import com.xibushiyou.finace.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class OilPriceListFragment extends Fragment {


    private LayoutInflater inflater;
    private ListView priceListView,nameListView;
    private LoadListener loadListener;

    /**
     * Implemented by the host activity, which onAttach enforces; showDetail fills it from the
     * tapped PriceData plus the code chosen by controllerType.
     */
    public interface PriceSelectListener{

         void onPriceSelected(String code, String name, String selected, String ex,
                String decimal, String last, String open, String high, String low,
                String lastClose, String updown, String updownrate, String quoteTime,
                String pStart, String pMiddle, String pEnd, String pDraw);
    }

    private PriceSelectListener selectListener;

    /**
     * scrollState starts at 0, equal to stateOk, and only bindScrollViews moves it to stateError;
     * nothing in this class moves it back.
     */
    private int stateOk = 0;
    private int stateError = 1;

    /**
     * Row backgrounds are picked by position % rowColors.length, so even rows get the first color
     * and odd rows the second.
     */
    private int[] rowColors = new int[] {0xE1151515, 0xE10F0F0F};

    private int updateCount = 0;

    /**
     * OilPriceListHandler uses Handler's no-argument constructor, so it binds to the Looper of the
     * thread that constructs the fragment; worker threads post through it to reach that thread.
     */
    final Handler handler = new OilPriceListHandler(this);


    private DecimalFormat[] decimalFormats = new DecimalFormat[] { Const.ZERO_DECIMALS, Const.ONE_DECIMAL, Const.TWO_DECIMALS, Const.THREE_DECIMALS, Const.FOUR_DECIMALS };

    private SyncHorizontalScrollView headScrollView;
    private SyncHorizontalScrollView bodyScrollView;

    private LinearLayout listContainer;
    private PriceSubscriber quoteSubscriber;

    private int headerColor;

    /**
     * Taken from the "selected" argument. For "list" it is the exchange code used in the list URL
     * and by the subscriber. For "custom" it is the code list, which onResume overwrites.
     */
    private String selectedCodes;
    private int scrollState;
    private PriceFormatter quoteParser;
    /**
     * Taken from the "controller" argument; only "list" and "custom" are handled. Any other value
     * makes fetchPrices return null and onResume subscribe with empty codes.
     */
    String controllerType;
    /**
     * Indexed by the color codes set in updatePrice: 0 up, 1 down, 2 unchanged. Any other index
     * stored in a PriceData throws when its row is drawn.
     */
    private int[] trendColors;

    private PriceData selectedPrice;

    /**
     * Package-private so OilPriceListHandler can redraw it; null is checked there and in
     * clearUpdateFlag.
     */
    PriceAdapter priceAdapter;
    private PriceNameAdapter nameAdapter;


    /**
     * Replaced wholesale by LoadPricesTask on the UI thread, where the adapters read it; updatePrice
     * reads it on a worker thread.
     */
    List<PriceData> prices;

    @Override
    public void onPause() {
        super.onPause();

        // Stops the subscriber created by the matching onResume; each onResume builds a new one.
        quoteSubscriber.stop();

    }

    @Override
    public void onResume() {
        super.onResume();

        // This default stays when controllerType matches neither branch, so the subscriber gets an
        // empty code string.
        String codes = "";
        // A null selectedCodes also passes this test, since only the empty string is excluded.
        if("custom".equals(controllerType) && !"".equals(selectedCodes)){
            CustomPriceDao customPriceDao = new CustomPriceDao(getActivity());
            // In custom mode the argument is replaced by fixed codes: the list is reloaded with
            // two codes, while the subscriber gets only the second. The DAO is opened and closed
            // with no call in between.
            codes = "DZO100";
            selectedCodes = "DZCE|DZO100";
            customPriceDao.close();

            loadData(selectedCodes);

        }else if("list".equals(controllerType)){
            codes = selectedCodes;
        }

        // A new subscriber is built on each resume and given the parser and the shared handler.
        quoteSubscriber = new PriceSubscriber(codes, null,  quoteParser, handler);
        AppUtils.init();
        quoteSubscriber.start();
    }

    /**
     * If either scroll view is missing from the layout, the pair is left unlinked and scrollState
     * becomes stateError. Otherwise each view is handed the other through setScrollView.
     */
    private void bindScrollViews(View root) {

        headScrollView = (SyncHorizontalScrollView)root.findViewById(R.id.scrollListHead);
        bodyScrollView = (SyncHorizontalScrollView)root.findViewById(R.id.scrollList);

        if ((headScrollView == null) || (bodyScrollView == null)) {
            this.scrollState = this.stateError;
        }

        if (this.scrollState == this.stateOk) {
            headScrollView.setSmoothScrollingEnabled(true);
            bodyScrollView.setSmoothScrollingEnabled(true);

            headScrollView.setScrollView(bodyScrollView);
            bodyScrollView.setScrollView(headScrollView);
        }
    }

    /**
     * Must run after prices is assigned, because both adapters read prices.size(). Both click
     * listeners lead to showDetail with the same row guard.
     */
    private void bindListViews(View root) {
        listContainer = ((LinearLayout)root.findViewById(R.id.listHigh));
        nameListView = (ListView)root.findViewById(R.id.priceNameListView);
        priceListView = (ListView)root.findViewById(R.id.priceListView);
        priceAdapter = new PriceAdapter();
        priceListView.setAdapter(priceAdapter);
        nameAdapter = new PriceNameAdapter();
        nameListView.setAdapter(nameAdapter);

        priceListView.setOnItemClickListener(new OilPriceItemClickListener(this));
        nameListView.setOnItemClickListener(new OilPriceNameClickListener(this));
    }

    /**
     * Precondition: index is below prices.size(), which both click listeners check. For "custom",
     * selectedCodes "A|x,B|y" with index 1 gives entries {"A|x", "B|y"}, fields {"B", "y"} and
     * code "B". For "list", code is the whole selectedCodes; for any other type it stays empty.
     */
    void showDetail(int index)
    {
        // This local hides the selectedPrice field, which this method leaves untouched.
        PriceData selectedPrice = prices.get(index);
        String code = "";
        if("list".equals(controllerType)){
            code = selectedCodes;
        }else if("custom".equals(controllerType)){
            // The -1 limit keeps trailing empty entries, so entry positions line up with row
            // positions. If selectedCodes has fewer comma entries than there are rows, entries[index]
            // throws.
            String[] entries = selectedCodes.split(",",-1);
            String[] fields = entries[index].split("\\|",-1);
            code = fields[0];
        }

        // The same code value is passed as both selected and ex.
        selectListener.onPriceSelected(selectedPrice.getPrice_code()
                ,selectedPrice.getPrice_name()
                , code, code
                ,selectedPrice.getPrice_Decimal()
                ,selectedPrice.getPrice_last(), selectedPrice.getPrice_open(), selectedPrice.getPrice_high()
                ,selectedPrice.getPrice_low(), selectedPrice.getPrice_lastclose(), selectedPrice.getPrice_updown()
                ,selectedPrice.getPrice_updownrate(), selectedPrice.getPrice_quotetime(), selectedPrice.getP_start()
                ,selectedPrice.getP_middle(), selectedPrice.getP_end(), selectedPrice.getP_draw());
    }

    /**
     * Runs on the AsyncTask worker thread and returns the loaded prices, or null for another
     * controllerType.
     */
    private List<PriceData> fetchPrices(String codes) {
        // "list" : codes is the exchange code
        // "custom" : codes are the custom codes separated by "|"
        String time = TimeUtils.getServerTime(getActivity());
        String path = "";
        if("list".equals(controllerType)){
            // Placeholders are swapped one by one with replaceFirst. The key hashes the exchange
            // code, the key-formatted server time, the token and the salt, concatenated in that
            // order.
            path = "http://quote-api.example/list.php?excode=PA_EX&time=PA_TIME&token=YOUR_TOKEN&key=PA_KEY";
            path = path.replaceFirst("PA_EX",codes)
                    .replaceFirst("PA_TIME",time);
            path = path.replaceFirst("PA_KEY", HashUtils.hash(codes+TimeUtils.formatKeyTime(time)+"YOUR_TOKEN"+"YOUR_KEY_SALT"));
            return new KDataLoader().loadPrices(path);
        }else if("custom".equals(controllerType)){
         path = "http://quote-api.example/custom.php?excode=custom&code=PA_CUSTOMS&time=PA_TIME&token=YOUR_TOKEN&key=PA_KEY";
            // Each "|" is encoded as %7C after the codes are inserted, and the template itself has
            // none. For example, "DZCE|DZO100" appears in the URL as "DZCE%7CDZO100".
            path = path.replaceFirst("PA_CUSTOMS",codes)
                    .replace("|", "%7C")
                    .replaceFirst("PA_TIME",time);
            // Unlike list mode, the hash input starts with the literal "custom" rather than the
            // codes.
            path = path.replaceFirst("PA_KEY",HashUtils.hash("custom"+TimeUtils.formatKeyTime(time)+"YOUR_TOKEN"+"YOUR_KEY_SALT"));
            return new KDataLoader().loadPrices(path);
        }
        // A null here has the same effect as null from a caught exception in fetchInBackground:
        // finishFetch keeps the current list.
        return null;
    }





    /**
     * Called from the worker in fetchInBackground and from onPostExecute; either way the handler
     * delivers the code on its own thread.
     */
    private void sendMessageCode(int messageCode) {
        handler.sendEmptyMessage(messageCode);
    }
    /**
     * Runs on an OilPriceUpdateThread worker thread. For each row with the same code but a different
     * quote time, it recomputes change, rate, last, high and low, and sets color indexes: 0 for
     * up, 1 for down, 2 for unchanged. Example: last close 100, last 101.5 gives an updown of 1.5
     * and a rate of 1.50.
     */
    public void updatePrice(PriceData item){
        // Read once: a reload may swap the field for a shorter list while this loop runs.
        List<PriceData> prices = this.prices;
        // An empty list means no row can match, so no message is sent.
        if(prices.size() > 0){
            int updIdx = -1;
            for(int i = 0 , n = prices.size(); i < n ; i++){
                PriceData p = prices.get(i);
                // A tick whose quote time equals the row's is skipped, so repeated ticks do not
                // re-flag a row. If several rows share the code, all are updated and updIdx keeps
                // the last.
                if(p.getPrice_code().equals(item.getPrice_code()) && !p.getPrice_quotetime().equals(item.getPrice_quotetime()) ){
                    updIdx = i;
                    p.setUdp_flag(true);//设置需要更新
                    //更新涨跌和涨跌幅
                    double priceLastClose = Double.parseDouble(p.getPrice_lastclose());
                    double priceLast = Double.parseDouble(item.getPrice_last());
                    // High and low are read before this tick is applied, so the high and low
                    // colors below are computed against these earlier values.
                    double priceHigh = Double.parseDouble(p.getPrice_high());
                    double priceLow = Double.parseDouble(p.getPrice_low());
                    double upDown = priceLast - priceLastClose;
                    // A last close of zero or below gives a rate of 0 instead of dividing by it.
                    double upDownRate = priceLastClose > 0 ? upDown / priceLastClose *100 : 0;

                    // A Price_Decimal of "0" to "4" selects the matching format; null or any other
                    // string keeps four decimals.
                    DecimalFormat decimalFormat = Const.FOUR_DECIMALS; // default 4 decimals
                    if(p.getPrice_Decimal() != null){
                        if("0".equals(p.getPrice_Decimal())){
                            decimalFormat = Const.ZERO_DECIMALS;
                        }else if("1".equals(p.getPrice_Decimal())){
                            decimalFormat = Const.ONE_DECIMAL;
                        }else if("2".equals(p.getPrice_Decimal())){
                            decimalFormat = Const.TWO_DECIMALS;
                        }else if("3".equals(p.getPrice_Decimal())){
                            decimalFormat = Const.THREE_DECIMALS;
                        }else if("4".equals(p.getPrice_Decimal())){
                            decimalFormat = Const.FOUR_DECIMALS;
                        }
                    }

                    p.setPrice_updown(String.valueOf(decimalFormat.format(upDown)));
                    // The rate always uses two decimals, whatever the instrument's precision.
                    p.setPrice_updownrate(String.valueOf(Const.TWO_DECIMALS.format(upDownRate)));
                    p.setPrice_quotetime(item.getPrice_quotetime());
                    p.setPrice_last(String.valueOf(decimalFormat.format(priceLast)));

                    //最高和最低价格也要比对
                    if(priceLast > priceHigh){
                        p.setPrice_high(String.valueOf(decimalFormat.format(priceLast)));
                    }
                    if(priceLast < priceLow){
                        p.setPrice_low(String.valueOf(decimalFormat.format(priceLast)));
                    }

                    //颜色设置

                    //最新
                    int priceLastColor = 2;
                    // Example: a last of 101.5 against a close of 100 gives an upDown of 1.5, so
                    // the last, change and rate colors all become 0.
                    if(upDown > 0){
                        priceLastColor = 0;
                    }else if(upDown < 0){
                        priceLastColor = 1;
                    }
                    p.setLast_textcolor(priceLastColor);
                    p.setLast_bgcolor(priceLastColor);
                    //涨跌
                    p.setUpdown_textcolor(priceLastColor);
                    p.setUpdown_bgcolor(priceLastColor);
                    //涨跌幅
                    p.setUpdownrate_textcolor(priceLastColor);
                    p.setUpdownrate_bgcolor(priceLastColor);
                    //开盘
                    int priceOpenColor = 2;
                    // Open is colored by comparing it with last close, not with the new last.
                    double po = Double.parseDouble(p.getPrice_open());
                    if(po > priceLastClose){
                        priceOpenColor = 0;
                    }else if(po < priceLastClose){
                        priceOpenColor = 1;
                    }
                    p.setOpen_textcolor(priceOpenColor);
                    p.setOpen_bgcolor(priceOpenColor);
                    //最高
                    int priceHighColor = 2;
                    if(priceHigh > priceLastClose){
                        priceHighColor = 0;
                    }else if(priceHigh < priceLastClose){
                        priceHighColor = 1;
                    }
                    p.setHigh_textcolor(priceHighColor);
                    p.setHigh_bgcolor(priceHighColor);
                    //最低
                    int priceLowColor = 2;
                    if(priceLow > priceLastClose){
                        priceLowColor = 0;
                    }else if(priceLow < priceLastClose){
                        priceLowColor = 1;
                    }
                    p.setLow_textcolor(priceLowColor);
                    p.setLow_bgcolor(priceLowColor);
                }
            }
            // At most one 891 message is sent per call, carrying the last matched row; the handler
            // redraws and schedules the flag clear for that row.
            if(updIdx != -1){
                Message msg = handler.obtainMessage();
                msg.what = 891;
                msg.arg1 = updIdx;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Runs on the handler's thread for 892. An index of -1, or one at or above prices.size(),
     * changes no row because the loop finds no match, but the price column is still redrawn.
     */
    public void clearUpdateFlag(int updateIndex){
        int priceCount = prices.size();
        if(priceCount > 0 ){
            if(updateIndex > -1){
                //更新当前的index
                for(int i = 0 , n = priceCount; i < n; i++){
                    if(updateIndex == i){
                        prices.get(i).setUdp_flag(false);
                    }
                }
            }
        }
        if(priceAdapter != null)
            priceAdapter.notifyDataSetChanged();
    }

    /**
     * Runs for 902 after every load. Both lists get a fixed height of 40 dp per row: if dpToPx
     * returns 80 for 40 dp, five rows give 400 px. It also shows the container that onPreExecute
     * hid. Skipped when the fragment has no activity.
     */
    public void resizeLists(){

        if(getActivity() != null){
            listContainer.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams priceParams = priceListView.getLayoutParams();
            priceParams.height = DensityUtils.dpToPx(getActivity(), 40) * prices.size();
            priceListView.setLayoutParams(priceParams);

            ViewGroup.LayoutParams nameParams = nameListView.getLayoutParams();
            nameParams.height = DensityUtils.dpToPx(getActivity(), 40) * prices.size();
            nameListView.setLayoutParams(nameParams);

            priceAdapter.notifyDataSetChanged();
            nameAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The host activity must implement both PriceSelectListener and LoadListener; otherwise
     * attaching fails with a ClassCastException naming the activity.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);


        try {
            this.selectListener = ((OilPriceListFragment.PriceSelectListener)activity);
            this.loadListener = ((LoadListener)activity);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnItemSelectedListener,LoadDataListener");
        }
    }

    /**
     * Arguments must be set before the fragment is shown, since both codes are read from them
     * here. prices gets an empty list before the views are bound, so the adapters count zero rows
     * until the first load finishes.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        headerColor = getActivity().getResources().getColor(R.color.green_500);
        this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        trendColors  = new int[]{
                getResources().getColor(R.color.up_color)
                ,getResources().getColor(R.color.down_color)
                ,getResources().getColor(R.color.even_color)
        };

        selectedCodes = getArguments().getString("selected");
        controllerType = getArguments().getString("controller");
        View root = inflater.inflate(R.layout.studioteacherlist_fg, container, false);
        prices = new ArrayList();
        quoteParser = new PriceFormatter();
        bindScrollViews(root);
        bindListViews(root);

        loadData(selectedCodes);

        return root;
    }

    /**
     * On API 11 and up the task runs on the shared thread pool, so loads can overlap instead of
     * queueing on the serial executor. Only the first parameter is read.
     */
    private void loadData(String codes) {
        LoadPricesTask task = new LoadPricesTask();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { codes ,null ,null});
        }
        else
            task.execute(new String[] { codes ,null ,null });
    }

    /**
     * Sends an empty 892 message, whose arg1 is 0, so the handler clears the update flag of row 0
     * and redraws.
     */
    class PriceRefreshTask  extends TimerTask
    {
        PriceRefreshTask()
        {
        }

        public void run()
        {
            handler.sendEmptyMessage(892);
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker. The list
     * container is hidden while loading and shown again by resizeLists once 902 arrives.
     */
    class LoadPricesTask extends AsyncTask<String, Void, List<PriceData>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadListener.onLoadStart();
            listContainer.setVisibility(View.GONE);
        }

        @Override
        protected List<PriceData> doInBackground(String... params) {
            return fetchInBackground(params);
        }

        @Override
        protected void onPostExecute(List<PriceData> result) {
            finishFetch(result);
        }

        protected List<PriceData> fetchInBackground(String... params) {
            try {
                return fetchPrices(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from the fetch is printed and reported to the handler as 900, then
                // null is returned.
                sendMessageCode(900);
            }
            return null;
        }

        protected void finishFetch(List<PriceData> v) {
            super.onPostExecute(v);
            // Replaced here on the UI thread, where the adapters read it; null keeps the old list.
            if (v != null) {
                prices = v;
                priceAdapter.notifyDataSetChanged();
                nameAdapter.notifyDataSetChanged();
            }

            // onFinish and message 902 follow whether or not a list arrived, so resizeLists also
            // runs over the old data.
            loadListener.onFinish();

            sendMessageCode(902);
        }
    }
    @Override
    public void onDestroy() {

        super.onDestroy();
    }








    /**
     * Counts rows from prices, as PriceAdapter does, so both columns have the same length. Every
     * row shows the same fixed label rather than the price's name; getItem returns null and every
     * id is 0.
     */
    private class PriceNameAdapter extends BaseAdapter{

        public int getCount() {
            return prices.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if(view == null){
                view = inflater.inflate(R.layout.pricenameitem,null);
            }
            TextView priceName = (TextView) ViewFinder.findView(view,R.id.pricename);
            priceName.setText("天贸油");

            // Uses the same alternation as the price column, so both halves of a row get matching
            // backgrounds.
            int trendColorsIndex = position % rowColors.length;

            view.setBackgroundColor(rowColors[trendColorsIndex]);


            return view;
        }

        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    /**
     * Draws the price column; the private constructor leaves creation to the enclosing fragment.
     */
    class PriceAdapter extends BaseAdapter
    {

        private PriceAdapter(){

        }

        public int getCount()
        {
            return prices.size();
        }

        public Object getItem(int position)
        {
            return getPrice(position);
        }

        public long getItemId(int position)
        {
            return 0;
        }

        public PriceData getPrice(int position) {
            return prices.get(position);
        }

        /**
         * Reuses a recycled row when given one, otherwise inflates a new one, then fills every
         * column from prices at position. Rows flagged by updatePrice show the last price on a
         * trend-colored background; other rows use trend-colored text on a transparent background.
         */
        public View getView(final int position, View view, ViewGroup parent)
        {
            View currentView = view;
            if (currentView == null)
                currentView = inflater.inflate(R.layout.priceitemgg, null);
            TextView textLast = (TextView)ViewFinder.findView(currentView, R.id.last);
            TextView textLow = (TextView)ViewFinder.findView(currentView, R.id.low);
            TextView textClose = (TextView)ViewFinder.findView(currentView, R.id.close);
            TextView textUpDown = (TextView)ViewFinder.findView(currentView, R.id.updown);
            TextView textUpdownRate = (TextView)ViewFinder.findView(currentView, R.id.updownrate);
            TextView textHigh = (TextView)ViewFinder.findView(currentView, R.id.high);
            TextView textOpen = (TextView)ViewFinder.findView(currentView, R.id.open);
            textLast.setText(getPrice(position).getPrice_last());
            textLow.setText(getPrice(position).getPrice_low());
            textClose.setText(getPrice(position).getPrice_lastclose());
            textUpDown.setText(getPrice(position).getPrice_updown());
            textUpdownRate.setText(getPrice(position).getPrice_updownrate());
            textHigh.setText(getPrice(position).getPrice_high());
            textOpen.setText(getPrice(position).getPrice_open());

            // Last close is always drawn in the neutral color.
            textClose.setTextColor(getResources().getColor(R.color.even_color));

            if(getPrice(position).isUdp_flag()){
                //根据更新的值进行颜色的修改

                textLast.setBackgroundColor(trendColors[getPrice(position).getLast_textcolor()]);
                // On the colored background, an unchanged row (color 2) gets grey_900 text, and an
                // up or down row gets even_color text.
                if(getPrice(position).getUpdown_textcolor() == 2){
                    textLast.setTextColor(getResources().getColor(R.color.grey_900));
                }else{
                    textLast.setTextColor(getResources().getColor(R.color.even_color));
                }
                textUpDown.setTextColor(trendColors[getPrice(position).getUpdown_textcolor()]);
                textUpdownRate.setTextColor(trendColors[getPrice(position).getUpdownrate_textcolor()]);


            }else{ // normal

                // 透明背景，文字用涨跌颜色
                textLast.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                textLast.setTextColor(trendColors[getPrice(position).getLast_textcolor()]);

                textUpDown.setTextColor(trendColors[getPrice(position).getUpdown_textcolor()]);
                textUpdownRate.setTextColor(trendColors[getPrice(position).getUpdownrate_textcolor()]);
            }

            textOpen.setTextColor(trendColors[getPrice(position).getOpen_textcolor()]);
            textHigh.setTextColor(trendColors[getPrice(position).getHigh_textcolor()]);
            textLow.setTextColor(trendColors[getPrice(position).getLow_textcolor()]);

            // Example: position 3 gives 3 % 2 = 1, the second row color.
            int trendColorsIndex = position % rowColors.length;

            currentView.setBackgroundColor(rowColors[trendColorsIndex]);


            return currentView;
        }

        public void notifyDataSetChanged()
        {
            super.notifyDataSetChanged();
        }
    }
}
