/*
 * Runs a simulated trading game on historical K-line bars. A background task loads a bar series,
 * then a KlineView plays it while the player opens one long or short position at a time and closes
 * it. Each bar arrives through the KlineListener callback onKlineTick, which allows one trade and
 * forwards the bar to the handler. Buy and sell open or close the position and fold its return
 * into a running balance. showResultDialog turns that balance into a percentage and level, while
 * other tasks submit the score or save and share a screenshot.
 */
package com.fx678.finace.m2001.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fx678.finace.data.Const;
import com.fx678.finace.data.KGData;
import com.fx678.finace.m2001.api.CommentApi;
import com.fx678.finace.m2001.data.M2001Data;
import com.fx678.finace.m2001.listener.KlineListener;
import com.fx678.finace.m2001.listener.StepControl;
import com.fx678.finace.m2001.listener.TradeListener;
import com.fx678.finace.share.upload.ShareUploader;
import com.fx678.finace.utils.NetworkUtils;
import com.fx678.finace.utils.ProgressHelper;
import com.fx678.finace.utils.ScreenshotUtils;
import com.google.analytics.tracking.android.EasyTracker;
import com.xibushiyou.finace.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * K线模拟交易游戏:根据历史K线选择做多、做空和平仓时机
 */
@SuppressWarnings("ResourceType")
public class M2001KGameA extends Activity implements KlineListener, StepControl, TradeListener
{

  KlineView klineView;
  private ProgressHelper progressHelper;
  List<KGData> klineList;
  //传递参数
  private String excode, code, excodeName, klineType;
  private String mode = "1";//游戏模式
  TextView profitText;
  private TextView positionText;
  private ProgressDialog progressDialog;
  private Handler handler = new GameMessageHandler(this);
  String decimal;
  //私有属性
  private int initialCapital = 100000;
  /**
   * Every game starts from initialCapital 100000. A balance of 0 means no position has been closed
   * yet, so the next close compounds from initialCapital instead.
   */
  private int balance, newBalance;//当前的金额,最新的金额
  float currentPrice;//当前价格
  //收益/盈亏
  private float entryPrice, profitRate;
  private Button buyButton, sellButton;
  ImageButton backButton;
  private LinearLayout klineLayout, rootLayout;
  /**
   * Counts fetch starts; only the run that sees 1 also fetches server time and resets exiting.
   */
  int loadCount = 0;
  NetworkUtils networkUtil = new NetworkUtils();
  M2001EndDialog resultDialog;
  DecimalFormat percentFormat = Const.FOUR_DECIMALS;
  CommentApi dataRepository = new CommentApi(this);
  /**
   * Set by showResultDialog from percentToLevel and sent by submitScore.
   */
  int levelIndex = 0;
  /**
   * Percent gain over initialCapital; for example, balance 112000 gives 12.0.
   */
  float profitPercent2scores = 0;
  boolean ready = false;//是否可以交易了
  /**
   * SharedPreferences flag; when true, onCreate skips the guide dialog and fetches at once.
   */
  private static final String startDialogKey = "m2001_startdialog";
  String remark;
  String shareText;//分享文字
  private String screenshotPath;//截屏保存路径
  private boolean screenshotSaved;//是否截屏保存
  int position;//仓位, 0:空仓, 1:long多仓, 2:short空仓
  /**
   * Set true by each onKlineTick and cleared by every open or close, so at most one trade happens
   * per bar.
   */
  private boolean canTrade;//是否可以交易,行情来了才可以平仓
  private View decorView;
  String codeName;
  String serverTime;

  @Override
  protected void onStart()
  {
    super.onStart();
    EasyTracker.getInstance().activityStart(this);
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    EasyTracker.getInstance().activityStop(this);
  }

  /**
   * The back button shows only while the activity is resumed and is hidden again in onPause.
   */
  @Override
  public void onResume()
  {
    super.onResume();
    com.umeng.analytics.MobclickAgent.onResume(this);
    backButton.setVisibility(View.VISIBLE);
  }

  @Override
  public void onPause()
  {
    super.onPause();
    com.umeng.analytics.MobclickAgent.onPause(this);
    backButton.setVisibility(View.INVISIBLE);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // Window features must be requested before setContentView, so this runs first.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.kgame);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);//取消状态栏
    rootLayout = (LinearLayout) findViewById(R.id.layout_all);
    buyButton = (Button) findViewById(R.id.buy);
    sellButton = (Button) findViewById(R.id.sell);

    decorView = getWindow().getDecorView();

    klineLayout = (LinearLayout) findViewById(R.id.klinelayout);
    klineView = new KlineView(this);
    klineLayout.addView(klineView);

    backButton = (ImageButton) findViewById(R.id.backbtn);
    progressHelper = new ProgressHelper();
    progressDialog = new ProgressDialog(this);
    profitText = (TextView) findViewById(R.id.tv_01);//盈亏所有
    positionText = (TextView) findViewById(R.id.tv_02);//仓位状态,全仓做多
    //先判断是否要显示开始游戏设置
    SharedPreferences prefs = getSharedPreferences(
        "tlogin_config", MODE_MULTI_PROCESS);
    // Defaults to false, so the guide dialog shows until the flag is stored as true.
    boolean skipStartDialog = prefs.getBoolean(startDialogKey, false);
    loadCount = 0;
    if (skipStartDialog)
    {
      // The arguments are null; loadKlineData takes the instrument details from the response, not
      // from these.
      fetchData(null, null, null);
    } else
    {
      showGuideDialog();
    }
  }

  private void showGuideDialog()
  {
    // The dialog is not cancelable, so the user must use one of its two buttons; each listener is
    // given the dialog.
    final StartDialog guideDialog = new StartDialog(this, R.style.M2001EndDialog);
    guideDialog.setCancelable(false);
    guideDialog.show();
    Button notshowButton = (Button) guideDialog.findViewById(R.id.m2001_btn_notshow);
    notshowButton.setOnClickListener(new StartupAgreeClickListener(M2001KGameA.this, guideDialog));
    //退出游戏
    Button confirmBtn = (Button) guideDialog.findViewById(R.id.m2001_btn_close);
    confirmBtn.setOnClickListener(new ConfirmClickListener(M2001KGameA.this, guideDialog));
  }

  //title button click manage
  public void onClick(View v)
  {
    switch (v.getId())
    {
      case R.id.backbtn:
        // Back with bars loaded only pauses the KlineView, and not even that while exiting; with
        // no bars it finishes the activity.
        if (klineList != null && klineList.size() > 0)
        {
          if (!exiting)
          {
            setPaused(true);
          }
        } else
        {
          finish();
        }
        break;
      //模拟买入操作
      case R.id.buy:
        // Buy opens a long when flat and otherwise closes whatever is open, so it is also the
        // button that closes a short.
        if (position == 0)
        {
          openLong();
        } else
          closePosition();
        break;
      // Sell mirrors buy: it opens a short when flat and otherwise closes.
      case R.id.sell:
        if (position == 0)
        {
          openShort();
        } else
          closePosition();
        break;
      default:
        break;
    }
  }

  //重新设置按钮的功能,做多
  private void openLong()
  {
    // Ignored until a bar has arrived since the last trade.
    if (!canTrade)
      return;
    // Only sell stays visible, relabelled as close, so its next tap reaches closePosition through
    // onClick.
    buyButton.setVisibility(View.INVISIBLE);
    sellButton.setVisibility(View.VISIBLE);
    sellButton.setText("平仓");
    this.position = 1;
    // markTrade(1) marks the entry and returns the current bar, whose close becomes entryPrice; on
    // null, the previous entryPrice stays.
    KGData currentData = klineView.markTrade(1);
    if (currentData != null)
    {
      entryPrice = Float.parseFloat(currentData.getK_close());
    }
    positionText.setTextColor(getResources().getColor(R.color.red_500));
    positionText.setText("全仓做多");
    canTrade = false;
    return;
  }

  //重新设置按钮的功能,做空
  private void openShort()
  {
    if (!canTrade)
      return;
    // Mirror of openLong: only buy stays visible as the close button, and markTrade(2) supplies
    // the entry bar.
    buyButton.setVisibility(View.VISIBLE);
    sellButton.setVisibility(View.INVISIBLE);
    buyButton.setText("平仓");
    this.position = 2;
    KGData currentData = klineView.markTrade(2);
    if (currentData != null)
    {
      entryPrice = Float.parseFloat(currentData.getK_close());
    }
    positionText.setTextColor(getResources().getColor(R.color.green_500));
    positionText.setText("全仓做空");
    canTrade = false;
    return;
  }

  //平仓
  final void closePosition()
  {
    if (!canTrade)
      return;
    buyButton.setVisibility(View.VISIBLE);
    buyButton.setText(getResources().getString(R.string.labe21));
    sellButton.setVisibility(View.VISIBLE);
    sellButton.setText(getResources().getString(R.string.labe22));
    positionText.setTextColor(getResources().getColor(R.color.grey_50));
    positionText.setText("没有仓位");
    //画线
    if (this.position == 1)
    {
      // Long closes are marked with code 4 and short closes with code 3.
      klineView.markTrade(4);
    } else if (this.position == 2)
    {
      klineView.markTrade(3);
    }
    //更新余额和收益
    updateProfitDisplay();
    //让仓位为0,相当于空仓了
    this.position = 0;
    canTrade = false;
  }

  //更新余额和收益
  private void updateProfitDisplay()
  {
    // entryPrice stays 0 until a first position is opened, so this returns without change before
    // any trade.
    if (entryPrice == 0)
      return;
    // vp is the fractional move from entry: entry 100 and current 110 give 0.1.
    float vp = (currentPrice - entryPrice) / entryPrice;
    // The first close compounds from initialCapital and later closes from the previous balance. A
    // long multiplies by 1+vp and a short by 1-vp, so with vp 0.1 a long on 100000 becomes 110000
    // and a short becomes 90000.
    if (balance == 0)
    {
      if (position == 1)
      {
        // The int cast truncates toward zero, so fractions of a unit are dropped at each close.
        balance = (int) ((vp + 1) * (float) initialCapital);
      } else if (position == 2)
      {
        balance = (int) ((1 - vp) * (float) initialCapital);
      }
    } else
    {
      if (position == 1)
      {
        balance = (int) ((vp + 1) * (float) balance);
      } else if (position == 2)
      {
        balance = (int) ((1 - vp) * (float) balance);
      }
    }
    //收益率
    profitRate = ((float) (balance - initialCapital)) / (float) initialCapital;
    // Zero or gains show in red and losses in green; the text is profitRate times 100, so balance
    // 110000 shows 10 in percentFormat's style.
    if (profitRate > 0 || profitRate == 0)
    {
      profitText.setTextColor(getResources().getColor(R.color.red_500));
    } else
    {
      profitText.setTextColor(getResources().getColor(R.color.green_500));
    }
    profitText.setText(percentFormat.format(profitRate * 100) + "%");
    return;
  }

  //更新余额和收益
  final void updateBalanceDisplay()
  {
    //只要有开仓,在行情来了之后都要更新余额
    if (entryPrice == 0)
      return;
    // Computes what the open position would be worth at currentPrice without changing balance;
    // only the shown rate changes. For example, balance 110000 with a long from 100 now at 95
    // gives vp -0.05 and newBalance 104500, shown as 4.5. With position 0 neither branch runs, and
    // newBalance equals balance.
    newBalance = Integer.parseInt(balance + "");
    float vp = (currentPrice - entryPrice) / entryPrice;
    if (newBalance == 0)
    {
      if (position == 1)
      {
        newBalance = (int) ((vp + 1) * (float) initialCapital);
      } else if (position == 2)
      {
        newBalance = (int) ((1 - vp) * (float) initialCapital);
      }
    } else
    {
      if (position == 1)
      {
        newBalance = (int) ((vp + 1) * (float) balance);
      } else if (position == 2)
      {
        newBalance = (int) ((1 - vp) * (float) balance);
      }
    }
    //收益率
    profitRate = ((float) (newBalance - initialCapital)) / (float) initialCapital;
    if (profitRate > 0 || profitRate == 0)
    {
      profitText.setTextColor(getResources().getColor(R.color.red_500));
    } else
    {
      profitText.setTextColor(getResources().getColor(R.color.green_500));
    }
    profitText.setText(percentFormat.format(profitRate * 100) + "%");
    return;
  }

  //项目进入加载数据
  final void fetchData(String excode, String code, String klineType)
  {
    // Without network only a toast appears and no task runs, so the game does not start.
    if (NetworkUtils.isNetworkAvailable(this))
    {
      FetchDataTask task = new FetchDataTask();
      // From Honeycomb on, the thread pool executor lets this run alongside other tasks instead of
      // queueing on the serial default executor.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
      {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, excode, code, klineType);
      } else
      {
        task.execute(excode, code, klineType);
      }
    } else
    {
      Toast.makeText(getApplicationContext(), "网络差，无法加载数据...", Toast.LENGTH_LONG).show();
    }
  }

  //提交数据
  final void submitScore()
  {
    if (NetworkUtils.isNetworkAvailable(this))
    {
      SubmitScoreTask task = new SubmitScoreTask();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
      {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      } else
      {
        task.execute();
      }
    } else
    {
      Toast.makeText(getApplicationContext(), "网络差，无法加载数据...", Toast.LENGTH_LONG).show();
    }

  }

  class SubmitScoreTask extends AsyncTask<Void, Integer, String>
  {

    @Override
    protected String doInBackground(Void... params)
    {
      return requestData(params);
    }

    @Override
    protected void onPostExecute(String result)
    {
      onDataLoaded(result);
    }

    /**
     * Any exception from submitScore is swallowed and null is returned; onPostExecute does nothing
     * further with the result.
     */
    protected String requestData(Void... params)
    {
      String result = null;
      try
      {
        result = dataRepository.submitScore(serverTime, levelIndex, excode, code, excodeName, codeName,
            klineType, mode, profitPercent2scores);
      } catch (Exception e)
      {
        //提交失败时返回null
      }
      return result;
    }

    protected void onDataLoaded(String result)
    {
      super.onPostExecute(result);
    }
  }

  //获取数据,调用API
  class FetchDataTask extends AsyncTask<String, Void, Void>
  {

    @Override
    protected Void doInBackground(String... params)
    {
      return fetchInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result)
    {
      onFetchFinished(result);
    }

    @Override
    protected void onPreExecute()
    {
      super.onPreExecute();
      // Runs on the UI thread before the background work, so the first run's fetchInBackground
      // sees loadCount 1.
      loadCount++;
      progressHelper.showProgress(progressDialog, "取得数据...");
    }

    protected Void fetchInBackground(String... params)
    {
      try
      {
        // Only the first load fetches server time and clears exiting; serverTime is later sent
        // with the score.
        if (loadCount == 1)
        {
          exiting = false;
          serverTime = networkUtil.httpGet("http://market.example/unixtime.php");
        }
      } catch (Exception e)
      {
        //获取服务器时间失败时忽略
      }
      try
      {
        // Errors are logged and the task still finishes, leaving klineList as it was.
        loadKlineData(params[0], params[1], params[2]);
      } catch (Exception e)
      {
        e.printStackTrace();
      }
      return null;
    }

    protected void onFetchFinished(Void result)
    {
      super.onPostExecute(result);
      progressHelper.dismissProgress(progressDialog);
      // More than 60 bars are needed to start: 61 starts the game, while 60, none or null shows a
      // toast and nothing starts.
      if (klineList != null && klineList.size() > 60)
      {
        postMessage(902);//开始模拟游戏
      } else
      {
        Toast.makeText(M2001KGameA.this, "无数据，请退出后重新进入", Toast.LENGTH_SHORT).show();
      }
    }
  }

  private synchronized void loadKlineData(String excode, String code, String klineType)
  {
    try
    {
      // klineList is assigned before the metadata reads, so if getKline() is null the bars are
      // kept while the instrument fields keep their old values.
      M2001Data m2001Data = dataRepository.fetchKlineData();
      klineList = m2001Data.getKlineList();
      excodeName = m2001Data.getKline().getExcodeName();
      this.excode = m2001Data.getKline().getExcode();
      codeName = m2001Data.getKline().getCodeName();
      this.code = m2001Data.getKline().getCode();
      this.klineType = m2001Data.getKline().getKlineType();
      decimal = m2001Data.getKline().getDecimal();
    } catch (Exception ex)
    {
      //数据不完整时保留已取得的部分
    }
  }

  /**
   * Sends an empty message that carries only its what code to the handler.
   */
  void postMessage(int what)
  {
    handler.sendEmptyMessage(what);
  }

  //结算时的K线周期名称
  String periodLabel = null;
  /**
   * While false, back only pauses the game; fetchInBackground resets it on the first load.
   */
  boolean exiting = false;

  //显示游戏结算框
  public synchronized void showResultDialog()
  {
    // With no closed trade, balance stays 0 and the score keeps its prior value, which is 0 in a
    // first game. For example, balance 112000 gives 12000 * 100 / 100000 = 12.
    if (balance != 0)
    {//有开仓
      profitPercent2scores = (balance - initialCapital) * 100.0F / initialCapital;
    }
    //存储的时候转换为中文
    if ("min1".equals(klineType))
    {
      // The chain maps the kline type to a period label; an unmatched type leaves periodLabel at
      // its previous value, null in a first game.
      periodLabel = "1分钟";
    } else if ("min5".equals(klineType))
    {
      periodLabel = "5分钟";
    } else if ("min15".equals(klineType))
    {
      periodLabel = "15分钟";
    } else if ("min30".equals(klineType))
    {
      periodLabel = "30分钟";
    } else if ("min60".equals(klineType))
    {
      periodLabel = "1小时";
    } else if ("day".equals(klineType))
    {
      periodLabel = "日线";
    } else if ("week".equals(klineType))
    {
      periodLabel = "周线";
    } else if ("month".equals(klineType))
    {
      periodLabel = "月线";
    }
    //
    levelIndex = percentToLevel(profitPercent2scores);
    resultDialog = new M2001EndDialog(this, R.style.M2001EndDialog);
    // Back cannot dismiss the dialog; each of its buttons gets a listener that holds this
    // activity.
    resultDialog.setCancelable(false);
    resultDialog.show();
    ImageButton restartButton = (ImageButton) resultDialog.findViewById(R.id.m2001_btn_playnext);
    restartButton.setOnClickListener(new RestartGameClickListener(M2001KGameA.this));
    //显示退出游戏
    ImageButton exitButton = (ImageButton) resultDialog.findViewById(R.id.m2001_btn_exit);
    exitButton.setOnClickListener(new ExitGameClickListener(M2001KGameA.this));

    //设置分享按钮功能
    ImageButton shareButton = (ImageButton) resultDialog.findViewById(R.id.m2001_btn_share);
    shareButton.setOnClickListener(new ShareClickListener(M2001KGameA.this));

    Button exitOk = (Button) resultDialog.findViewById(R.id.m2001_btn_exit_ok);
    exitOk.setOnClickListener(new ResetClickListener(M2001KGameA.this));
    Button exitCancel = (Button) resultDialog.findViewById(R.id.m2001_btn_exit_cancel);
    exitCancel.setOnClickListener(new DismissClickListener(M2001KGameA.this));
  }

  class ShareScreenTask extends AsyncTask<String, Void, Void>
  {
    ScreenshotUtils screenshotUtils;
    Bitmap bitmap = null;
    String shareTag;

    @Override
    protected Void doInBackground(String... params)
    {
      return saveScreenshot(params);
    }

    @Override
    protected void onPostExecute(Void result)
    {
      onShareReady(result);
    }

    @Override
    protected void onPreExecute()
    {
      // Runs on the UI thread, so the path and bitmap are ready before doInBackground; file names
      // use the current time in seconds.
      super.onPreExecute();
      screenshotUtils = new ScreenshotUtils();
      screenshotPath = screenshotUtils.getSaveDir(M2001KGameA.this) + "/screen_kgame_" + System.currentTimeMillis() / 1000 + ".jpg";
      Toast.makeText(M2001KGameA.this, "正在截屏，请稍候...", Toast.LENGTH_SHORT).show();
      // Capturing the view here, not in the background, keeps view access on the UI thread.
      bitmap = klineView.captureBitmap();
    }

    protected Void saveScreenshot(String... params)
    {
      shareTag = params[0];
      try
      {
        // Saves only when external storage is mounted; otherwise screenshotSaved becomes false and
        // nothing is uploaded.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
          ScreenshotUtils.saveBitmap(bitmap, screenshotPath);
          screenshotSaved = true;
        } else
        {
          screenshotSaved = false;
        }
      } catch (Exception e)
      {
        e.printStackTrace();
      }
      return null;
    }

    protected void onShareReady(Void result)
    {
      super.onPostExecute(result);
      // Uploads the saved image with shareText and the activity's handler.
      if (screenshotSaved)
      {
        new ShareUploader(M2001KGameA.this, handler, "image", "share", shareText, screenshotPath).upload();
      }
    }
  }

  /**
   * @param percent 盈利百分比
   * @return 等级,盈利为正,亏损为负,0表示不盈不亏
   */
  public int percentToLevel(float percent)
  {
    // Bands are ten points wide, with each bound itself falling into the band nearer zero: 25
    // gives 3, exactly 10 gives 1 and -15 gives -2. Above 90 gives 10, while at or below -100, or
    // for NaN, no branch matches and 0 is returned.
    int level = 0;
    if (percent > 90) level = 10;
    else if (percent > 80) level = 9;
    else if (percent > 70) level = 8;
    else if (percent > 60) level = 7;
    else if (percent > 50) level = 6;
    else if (percent > 40) level = 5;
    else if (percent > 30) level = 4;
    else if (percent > 20) level = 3;
    else if (percent > 10) level = 2;
    else if (percent > 0) level = 1;
    else if (percent == 0) level = 0;
    else if (percent > -10) level = -1;
    else if (percent > -20) level = -2;
    else if (percent > -30) level = -3;
    else if (percent > -40) level = -4;
    else if (percent > -50) level = -5;
    else if (percent > -60) level = -6;
    else if (percent > -70) level = -7;
    else if (percent > -80) level = -8;
    else if (percent > -90) level = -9;
    else if (percent > -100) level = -10;
    return level;
  }

  @Override
  public void onKlineTick(KGData data)
  {
    canTrade = true;//收到之后就可以交易了
    //模拟游戏中嘀嗒
    Message message = handler.obtainMessage();
    message.obj = data;
    // what 292 marks a tick, and the bar rides in obj for the handler.
    message.what = 292;
    handler.sendMessage(message);
  }

  @Override
  public void onStepForward()
  {
    // Step messages 293 and 294 are posted only once bars are loaded.
    if (klineList != null && klineList.size() > 0)
    {
      postMessage(293);
    }
  }

  public void setPaused(boolean pause)
  {
    klineView.setPause(pause);
  }

  @Override
  public void onStepBack()
  {
    if (klineList != null && klineList.size() > 0)
    {
      postMessage(294);
    }
  }


  @Override
  public void onBackPressed()
  {
    // Back first pauses the game; only once exiting is true does it perform the normal back.
    if (!exiting)
    {
      setPaused(true);
    } else
    {
      super.onBackPressed();
    }
  }

}
