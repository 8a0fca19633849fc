/*
 * Shows a candlestick chart for one instrument and keeps its newest candle in step with live
 * quotes. onCreateView reads the instrument from the arguments, adds a KLineView and starts
 * LoadKDataTask, whose worker thread fills kDataList through fetchKData before message 902 makes
 * UiHandler call refreshChart. Between onResume and onPause a PriceSubscriber is given the same
 * handler, and quotes reaching it as message 903 go to updateLastCandle for day, week and month or
 * to updateIntraday otherwise. The package's listeners read and write kDataList, period,
 * candleCount, priceData and loading directly, and fetchKData and updateIntraday both synchronize
 * on the fragment.
 */
package com.fx678.finace.kline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.fx678.finace.callback.LoadListener;
import com.fx678.finace.callback.MessageCallback;
import com.fx678.finace.data.KData;
import com.fx678.finace.data.PriceData;
import com.fx678.finace.quote.PriceSubscriber;
import com.fx678.finace.utils.AppUtils;
import com.fx678.finace.utils.HashUtils;
import com.fx678.finace.utils.KDataLoader;
import com.fx678.finace.utils.PriceFormatter;
import com.fx678.finace.utils.TimeUtils;
import com.fx678.finace.view.KLineView;
import com.xibushiyou.finace.R;

import java.util.List;

public class KLineFragment extends Fragment {
	
	private View contentView;		
	/**
	 * Created once in onCreateView and kept with the cached view; the zoom, choice-line and period
	 * listeners call it directly.
	 */
	KLineView chartView;
	private LinearLayout klineLayout;
	private String decimal;
	/**
	 * Visible candle count handed to setData; starts at 45 and the zoom listeners move it in steps
	 * of 9 between 27 and 153.
	 */
	int candleCount=45;
	private ImageButton zoomInButton;
	private ImageButton zoomOutButton;
	ImageButton choiceLineButton;
	Button timeSelButton;
	private ImageButton indexSelButton;
	/**
	 * Used for the quote subscription, the request URL, filtering quotes in UiHandler and as the
	 * key saved to the optional list.
	 */
	String code;
	String name;
	String exchange;
	/**
	 * From the "selected" argument; this, not exchange, is passed as the exchange value when
	 * history is loaded, while exchange is what gets saved to the optional list.
	 */
	String selected;
	/**
	 * Sent as the request's type value and matched against the keys in updateIntraday and
	 * UiHandler; TimeItemListener replaces it from periodKeys.
	 */
	String period="day";
	private String lastClose;
	List<KData> kDataList;
	/**
	 * From the "last" argument; used as the newest candle's close when no stored last price
	 * exists.
	 */
	private String last;
	private PriceFormatter priceFormatter = new PriceFormatter();
	/**
	 * Latest quote for this code, stored by UiHandler before each update call and read later by
	 * AppendTickTask.onPostExecute.
	 */
	PriceData priceData;
	private String[] chooseTimeTexts;
	/**
	 * Indexed by position in the period dialog, so its order has to match the chosetime array
	 * whose labels TimeItemListener shows.
	 */
	String[] periodKeys = { "day", "week", "min5", "min15", "min30", "min60", "hr2", "hr4"};
	String[] indicatorNames = {"MACD","VOL","RSI","BOLL","KDJ","OBV","CCI","PSY"};
	SharedPreferences optionalPrefs;
	SharedPreferences lastPricePrefs;
	/**
	 * Built during field initialization, so its Handler base binds to the looper of the thread
	 * constructing the fragment; worker threads reach the UI through it via sendMessage.
	 */
	final Handler handler = new UiHandler(this);
	private LoadListener loadDataListener;
	/**
	 * Value of "last_price" in "prefs_lastprice"; an empty string means none is stored.
	 */
	String lastPrice;
	
	private boolean initialized;
	
	private PriceSubscriber quoteSubscriber;
	private MessageCallback udpListener;

	/**
	 * True while AppendTickTask reloads the list; UiHandler drops quotes meanwhile so none edits a
	 * list that is being replaced.
	 */
	boolean loading=false;
	
	
	/**
	 * The host must implement both MessageCallback and LoadListener; a failed cast is rethrown
	 * with the activity's name, so attaching to any other activity fails at once.
	 */
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    try {
	    	udpListener=(MessageCallback)activity;
	    	this.loadDataListener=(LoadListener) activity;
	        
	    } catch (ClassCastException e) {
	        throw new ClassCastException(activity.toString()	  + " must implement OnUDPListener,loadDataListener"); 
	     }
	}
	

	/**
	 * Stops the subscriber created by the preceding onResume, which the lifecycle always runs
	 * first.
	 */
	@Override
	public void onPause(){
		super.onPause();
		quoteSubscriber.stop();
		
	}
	
	/**
	 * A fresh subscriber is built on every resume with the current code and the shared handler;
	 * AppUtils.init() runs before it starts.
	 */
	@Override
	public void onResume(){
		super.onResume();
		// 订阅单品行情数据
		quoteSubscriber = new PriceSubscriber(code, udpListener,
				priceFormatter, handler);
		AppUtils.init();
		quoteSubscriber.start();
	}
	
		
	
	/**
	 * Binds five toolbar buttons from the layout to listeners that all hold this fragment.
	 */
	private void initViews(View contentView) {
		zoomInButton=(ImageButton)contentView.findViewById(R.id.zoomin);
		zoomInButton.setOnClickListener(new ZoomInListener(this));
		zoomOutButton=(ImageButton)contentView.findViewById(R.id.zoomout);
		zoomOutButton.setOnClickListener(new ZoomOutListener(this));
		choiceLineButton=(ImageButton)contentView.findViewById(R.id.choiceline);
		choiceLineButton.setOnClickListener(new ChoiceLineListener(this));
		timeSelButton=(Button)contentView.findViewById(R.id.timeSel);
		timeSelButton.setOnClickListener(new TimeSelectListener(this));
		indexSelButton=(ImageButton)contentView.findViewById(R.id.indexSel);
		indexSelButton.setOnClickListener(new IndexSelectListener(this));
	}
	
	
	/**
	 * Draws nothing while the list is null or empty, as after a failed load; the init flag is
	 * raised before setData, as the zoom and quote paths also do.
	 */
	public void refreshChart() {
		if(kDataList==null||kDataList.size()<=0){
			return;
		}
		chartView.setInitFlag(true);	
		chartView.setData(kDataList, candleCount);
	}
	
	/**
	 * Runs on worker threads; synchronized so parallel load and append tasks replace kDataList one
	 * at a time and updateIntraday cannot run midway.
	 */
	private synchronized void fetchKData(String exchange, String code,String period) {
			
			String time = TimeUtils.getServerTime(getActivity());
			// Placeholders are filled in turn for exchange, code, period and server time; the key
			// is last, a hash of exchange, formatted time and two constant strings.
			String url="http://quotes.example/kline.php?excode=PA_EX&code=PA_CODE&type=PA_TYPE&time=PA_TIME&token=YOUR_API_TOKEN&key=PA_KEY".replaceFirst("PA_EX", exchange);
			url=url.replace("PA_CODE", code);
			url=url.replace("PA_TYPE", period);
			url=url.replace("PA_TIME", time);
			url=url.replaceFirst("PA_KEY",HashUtils.hash(exchange+TimeUtils.formatKeyTime(time)+"YOUR_API_TOKEN"+"YOUR_API_SECRET"));
			KDataLoader kDataLoader=new KDataLoader();
			kDataList=kDataLoader.load(url);
			// On an empty result size()-1 is -1 and get throws; LoadKDataTask reports that as
			// message 900, AppendTickTask only clears loading.
			KData lastCandle = kDataList.get(kDataList.size()-1);

			// MODE_MULTI_PROCESS makes the preferences reload from disk, so a price written by
			// another process is picked up.
			lastPricePrefs=getActivity().getSharedPreferences("prefs_lastprice",Context.MODE_MULTI_PROCESS);
			lastPrice=lastPricePrefs.getString("last_price", "");
			
			// A stored price wins; with none stored the argument is used, e.g. stored "" and last
			// "12.34" gives close "12.34".
			if(!lastPrice.equals("")){

				kDataList.get(kDataList.size()-1).setK_close(lastPrice);
		 	}else{

		 		kDataList.get(kDataList.size()-1).setK_close(last);
		 	}
	}

	
	/**
	 * The positive button leads to AddOptionalListener, which saves on a separate thread; the
	 * negative button only dismisses.
	 */
	protected void confirmAddToOptional() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        builder.setMessage("确认要添加到我的自选吗？");
        
        builder.setTitle("提示");
        
        builder.setPositiveButton("确认", new  AddOptionalListener(this));
        
        builder.setNegativeButton("取消",new CancelListener(this));
        
        builder.create().show();
	}

	/**
	 * Posts a bare code to UiHandler so worker threads get UI work done on the handler's thread:
	 * 900 load failure, 902 redraw, 915 added, 916 already present.
	 */
	void sendMessage(int what){
		this.handler.sendEmptyMessage(what);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// On every view creation the stored last price is reapplied to the newest candle of an
		// already loaded list.
		lastPricePrefs=getActivity().getSharedPreferences("prefs_lastprice",Context.MODE_MULTI_PROCESS);
		lastPrice=lastPricePrefs.getString("last_price", "");
		
		if(kDataList!=null&&kDataList.size()>0){
		   if(!lastPrice.equals("")){
			   kDataList.get(kDataList.size()-1).setK_close(lastPrice);
		   }
		}
		
		
		// Arguments, views, chart and the first history load happen only on the first call; later
		// calls reuse contentView and its chart.
		if(contentView==null){
			contentView = inflater.inflate(R.layout.f_line_k, container, false);
			Bundle bundle = getArguments();
			code = bundle.getString("code");
			exchange = bundle.getString("ex");
			name = bundle.getString("name");
		    decimal = bundle.getString("decimal");
		    last=bundle.getString("last");
		    selected=bundle.getString("selected");
		    lastClose = bundle.getString("lastclose");    
		    chooseTimeTexts= this.getResources().getStringArray(R.array.chosetimetext);
			initViews(contentView);
			klineLayout=(LinearLayout)contentView.findViewById(R.id.klinelayout);
			chartView = new KLineView(getActivity(),decimal);
			klineLayout.addView(chartView);
			loadHistory(selected,code,period);
		}
		// Will allow re-using the content view if non-null.
		ViewGroup parent=(ViewGroup)contentView.getParent();
		// A view can belong to only one parent, so the cached view is detached from its former
		// container before being returned again.
		if (parent != null) {
			parent.removeView(contentView);
		}
		return contentView;
	}
	
	/**
	 * Parameters are exchange, code and period in fetchKData order; from Honeycomb on the
	 * thread-pool executor lets this task run beside other AsyncTasks instead of queuing on the
	 * serial default.
	 */
	@SuppressLint("NewApi")
	final void loadHistory(String ex, String code,String type){
		LoadKDataTask loadTask = new LoadKDataTask();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
		loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ex, code, type);
		}else{
			loadTask.execute(ex,code,type);
		}
	}
	
	/**
	 * Same executor choice as loadHistory; the candle snapshot and next candle time go to the
	 * constructor, the parameters only drive the reload.
	 */
	@SuppressLint("NewApi")
	private void startAppendTask(String ex, String code, String type, KData lastCandle, Long lastTime) {
		AppendTickTask appendTask = new AppendTickTask(lastCandle, lastTime);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
		appendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ex, code, type);
		}else{
			appendTask.execute(ex,code,type);
		}
	}
	
	/**
	 * Used for day, week and month: the newest candle is swapped for a new object stamped with the
	 * quote time, keeping the old open and date.
	 */
	public void updateLastCandle(PriceData lastData) {
		
		if(kDataList==null||kDataList.size()<=0){
			return;
		}
		
		KData lastCandle = kDataList.get(kDataList.size()-1);
		KData newCandle=new KData();
		
		newCandle.setK_timeLong(String.valueOf(Long.valueOf(lastData.getPrice_quotetime())));
		
		newCandle.setK_open(lastData.getPrice_open());
		newCandle.setK_open(lastCandle.getK_open());
		newCandle.setK_close(lastData.getPrice_last());
		newCandle.setK_date(lastCandle.getK_date());
		
		// High and low only widen to include the last price, e.g. high 10.5, low 10.0 and last
		// 10.7 give high 10.7, low 10.0.
		if(priceFormatter.toFloat(lastData.getPrice_last())>priceFormatter.toFloat(lastCandle.getK_high())){
			newCandle.setK_high(lastData.getPrice_last());
		}else{
			newCandle.setK_high(lastCandle.getK_high());
		}
		if(priceFormatter.toFloat(lastData.getPrice_last())<priceFormatter.toFloat(lastCandle.getK_low())){
			newCandle.setK_low(lastData.getPrice_last());
		}else{
			newCandle.setK_low(lastCandle.getK_low());
		}
		// Remove then add keeps the list size unchanged.
		kDataList.remove(kDataList.size()-1);
		kDataList.add(newCandle);
		chartView.setInitFlag(true);
		// While getRight2edge() is true the list is still updated but setData is skipped.
		if(!chartView.getRight2edge()){
			chartView.setData(kDataList, candleCount);
		}
	}
	
    final synchronized void updateIntraday(PriceData lastData){
    	if(kDataList==null||kDataList.size()<=0){
			return;
		}

    	if(lastData==null){
    		return;
    	}
    	
    	KData  lastCandle =kDataList.get(kDataList.size() - 1);
		// Interval in seconds per period, e.g. min15 gives 900, hr2 7200, day 86400; week and
		// month use fixed constants, and an unknown period leaves 0.
		int _periodInterval=0;
		if("min1".equals(period)){
			_periodInterval=60;
		}else if("min5".equals(period)){
	    	_periodInterval=5*60;
	    }else if("min15".equals(period)){
	    	_periodInterval=15*60;
	    }else if("min30".equals(period)){
	    	_periodInterval=30*60;
	    }else if("min60".equals(period)){
	    	_periodInterval=60*60;
	    }else if("hr2".equals(period)){
	    	_periodInterval=60*60*2;
	    }else if("hr4".equals(period)){
	    	_periodInterval=60*60*4;
	    }else if("day".equals(period)){
	    	_periodInterval=24*60*60;
	    }else if("week".equals(period)){
	    	_periodInterval=640800;
	    }else if("month".equals(period)){
	    	_periodInterval=19864800;
	    }
		
		Long lastTime=Long.parseLong(lastCandle.getK_timeLong());	
		Long newTime=Long.valueOf(Long.parseLong(lastData.getPrice_quotetime()));
		// A quote at or after the newest candle's time starts a reload plus append, the new candle
		// stamped lastTime + interval, e.g. 1000000 with min5 gives 1000300; an earlier quote
		// updates the newest candle in place.
		if(newTime-lastTime>=0){
			startAppendTask(selected, code, period, lastCandle, lastTime+_periodInterval);	
		}else{
			// newcandle and lastCandle are the same list element, so only close and, when
			// exceeded, high or low actually change.
			KData newcandle  = kDataList.get(kDataList.size() - 1);
			newcandle.setK_open(lastCandle.getK_open());
			newcandle.setK_timeLong(String.valueOf(Long.valueOf(lastCandle.getK_timeLong())));
			newcandle.setK_date(lastCandle.getK_date());
			newcandle.setK_close(lastData.getPrice_last());
			if (priceFormatter.toFloat(lastData.getPrice_last()) > priceFormatter.toFloat(lastCandle.getK_high())) {
				newcandle.setK_high(lastData.getPrice_last());
				
			} else {
				newcandle.setK_high(lastCandle.getK_high());
				
			}
			if (priceFormatter.toFloat(lastData.getPrice_last()) < priceFormatter.toFloat(lastCandle.getK_low())) {
				newcandle.setK_low(lastData.getPrice_last());
			} else {
				newcandle.setK_low(lastCandle.getK_low());
			}
				
           chartView.setInitFlag(true);
           // Passes the candle's low and high to setPriceRange instead of calling setData.
           chartView.setPriceRange(priceFormatter.toFloat(newcandle.getK_low()), priceFormatter.toFloat(newcandle.getK_high()));
		}
		
    }
    
    /**
	 * An asynchronous task loads kData. When finished it repaints the chart.
	 */
    class LoadKDataTask extends AsyncTask<String, Void, Void>{
    	
    	/**
    	 * Runs on the UI thread and tells the host loading began; onFinish in onPostExecute pairs
    	 * with it.
    	 */
    	protected void onPreExecute(){
			super.onPreExecute();
			loadDataListener.onLoadStart();
    	}
    	
    	/**
    	 * Any exception from download or parsing is caught and reported as 900; the task still
    	 * completes.
    	 */
    	protected Void doInBackground(String... params) {
			try {
				fetchKData(params[0], params[1], params[2]);
			} catch (Exception e) {
				e.printStackTrace();
				// loading failed
				sendMessage(900);				
			}
			return null;
    	}
    	
    	/**
    	 * Runs after success or failure alike: the host always gets onFinish, and 902 leads to
    	 * refreshChart, which ignores an empty list.
    	 */
    	protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			loadDataListener.onFinish();
			// repaint the chart
			sendMessage(902);			
		}
    }
    
    /**
	 * An asynchronous task reloads kData, then appends a new candle from the latest price
	 * and repaints the chart.
	 */
    
    class AppendTickTask extends AsyncTask<String, Void, Void> {
		/**
		 * Snapshot of the newest candle taken before the reload; candleTime is the timestamp for
		 * the appended candle.
		 */
		private KData lastCandle;
		private Long candleTime;
		public AppendTickTask(KData candle, Long _candleTime) {
			lastCandle = candle;
			candleTime = _candleTime;
		}
		protected void onPreExecute() {
			super.onPreExecute();
			// Set before the reload starts so UiHandler ignores quotes until onPostExecute clears
			// it.
			loading = true;
		}
		protected Void doInBackground(String... params) {
			try {
				fetchKData(params[0], params[1], params[2]);
			} catch (Exception e) {
				// Cleared early on failure; onPostExecute still runs afterwards.
				loading = false;
				e.printStackTrace();
			}
			return null;
		}
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			KData newCandle=new KData();
			// The new candle opens at the previous close, with close, high and low starting at the
			// latest quote's last price.
			newCandle.setK_open(lastCandle.getK_close());
			newCandle.setK_timeLong(candleTime+"");
			newCandle.setK_date(priceFormatter.formatDate(candleTime+""));
			newCandle.setK_close(priceData.getPrice_last());
			newCandle.setK_high(priceData.getPrice_last());
			newCandle.setK_low(priceData.getPrice_last());
			if (priceFormatter.toFloat(priceData.getPrice_last()) > priceFormatter.toFloat(lastCandle.getK_high())) {
				newCandle.setK_high(priceData.getPrice_last());
			}
			if (priceFormatter.toFloat(priceData.getPrice_last()) < priceFormatter.toFloat(lastCandle.getK_low())) {
				newCandle.setK_low(priceData.getPrice_last());
			}
		   // Caps the list at 160 by dropping the oldest only when exactly 160 are present, e.g.
		   // 160 becomes 159, then 160 after the add.
		   if(kDataList.size()==160){
				kDataList.remove(0);
			}
			kDataList.add(newCandle);
			
			chartView.setInitFlag(true);
			// repaint the chart
			sendMessage(902);
			// Cleared only after the redraw is queued, so quotes resume against the extended list.
			loading = false;
		}
	}
}
