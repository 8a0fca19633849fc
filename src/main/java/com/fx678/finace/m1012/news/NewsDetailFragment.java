/*
 * Shows one news article in a WebView and lets the user keep it as a favourite or share it.
 * onCreate opens the favourites store. onCreateView reads the id, column, title, time and image
 * from the arguments, builds the page URL with NewsApi and posts the load. The options menu
 * toggles the id in the store. JavaScript alert and confirm calls are shown as native dialogs
 * whose buttons resolve the JsResult through the listener classes, downloads are handed to any app
 * that can view the link, and the progress bar follows the page load.
 */
package com.fx678.finace.m1012.news;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fx678.finace.m1012.net.NewsApi;
import com.fx678.finace.m1012.data.NewsModel;
import com.fx678.finace.m1012.db.NewsDao;
import com.xibushiyou.finace.R;

import java.util.ArrayList;

/**
 * 详细信息页的frament
 */
public class NewsDetailFragment extends Fragment {

    final Context context = getActivity();
    /**
     * Share requests reach this handler as message 890 from onOptionsItemSelected.
     */
    final Handler handler = new NewsDetailHandler(this);

    private String newsId;
    String newsColumn, newsTitle, newsUrl;
    WebView webView;
    private ProgressBar progressBar;
    NewsModel newsModel;
    private NewsDao favoritesStore;
    /**
     * Held so updateFavoriteMenu can retitle the keep item after the menu is built; it is null
     * until onCreateOptionsMenu runs, which updateFavoriteMenu checks.
     */
    private MenuItem favoriteMenuItem;
    private NewsApi urlBuilder;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The activity's inflater is used, so nothing is added while detached and favoriteMenuItem
        // then stays null.
        if (getActivity() != null) {
            getActivity().getMenuInflater().inflate(R.menu.m1010_detail_vp, menu);
            favoriteMenuItem = menu.findItem(R.id.menu_keep);
            updateFavoriteMenu();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_keep:
                // Decides from what the store holds now: a kept id is removed, and any other id is
                // stored as the model built in onCreateView.
                if (favoritesStore.getKeptNewsIds().contains(newsId)) {
                    favoritesStore.deleteKeptNews(newsId);
                    item.setTitle("收藏");
                    Toast.makeText(getActivity(), "取消收藏！", Toast.LENGTH_SHORT).show();
                } else {
                    favoritesStore.insertKeptNews(newsModel);
                    // Re-reads the store after the insert, so the title turns to 取消收藏 once the
                    // store lists the id.
                    updateFavoriteMenu();
                    Toast.makeText(getActivity(), "添加至《我的收藏》!", Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.menu_share:
                sendHandlerMessage(890);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only switches the title to "取消收藏" when the id is kept; removing sets it back in
     * onOptionsItemSelected.
     */
    public void updateFavoriteMenu() {
        ArrayList<String> keptNewsIds = favoritesStore.getKeptNewsIds();
        if (favoriteMenuItem != null) {
            if (keptNewsIds.contains(newsId)) {//已经收藏的，显示取消收藏
                favoriteMenuItem.setTitle("取消收藏");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the menu is built, since onCreateOptionsMenu and onOptionsItemSelected
        // call it without a null check.
        favoritesStore = new NewsDao(getActivity());
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        urlBuilder=new NewsApi(getActivity());
        View v = inflater.inflate(R.layout.m1010_newsdetailview_viewpager, container, false);

        progressBar = (ProgressBar) v.findViewById(R.id.pb);

        //接值 显示
        newsId = getArguments().getString("news_id");
        // Arguments must have been set by whoever creates this fragment; any missing key yields
        // null, which is passed as is to buildUrl and the favourites model.
        newsColumn = getArguments().getString("news_column");
        newsTitle = getArguments().getString("news_title");
        // The page address comes only from column, id and title; time and image are read just for
        // the favourites model below.
        newsUrl = urlBuilder.buildUrl(newsColumn, newsId,newsTitle);

        // This model carries id, title, time and image from the arguments and this page's column.
        newsModel = new NewsModel();
        newsModel.setNews_id(newsId);
        newsModel.setNews_column(newsColumn);
        newsModel.setNews_title(newsTitle);
        newsModel.setNews_time(getArguments().getString("news_time"));
        newsModel.setNews_image(getArguments().getString("news_image"));

        webView = (WebView) v.findViewById(R.id.webview);
        // JavaScript is enabled so the page's scripts run; their alert and confirm calls reach the
        // JsChromeClient set below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new NewsWebViewClient(this));
        webView.setWebChromeClient(new JsChromeClient());
        //设置WEB视图
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        // Wide viewport with overview mode lays the page out at its declared width and zooms out
        // to fit the screen; zoom support lets the user scale it back.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);


        webView.setDownloadListener(new NewsDownloadListener());
        // The load is posted to the WebView's queue with this fragment, so it runs after
        // onCreateView has returned and the fields above are set.
        webView.post(new NewsUrlLoader(this));


        return v;
    }

    private void sendHandlerMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    /**
     * Every download link is passed to the system as a view request, so another app handles it
     * instead of the WebView.
     */
    private class NewsDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // A link no app can open is dropped.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

     /**
      * Inner and non-static, so its dialogs use the fragment's activity and onProgressChanged
      * reaches progressBar; getActivity() must be non-null when the page calls alert or confirm.
      */
     final class JsChromeClient extends WebChromeClient {


         @Override
         public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

             // Only an OK button is given and the dialog closes only by it, so the alert is
             // always finished by confirm.
             new AlertDialog.Builder(getActivity())
                     .setTitle("提示：")
                     .setMessage(message)
                     .setPositiveButton(android.R.string.ok,
                             new JsAlertOkListener(this,result)
                     ).setCancelable(false).create().show();

             // Returning true tells the WebView the dialog is handled here, so it waits for the
             // JsResult instead of showing its own.
             return true;
         }

         @Override
         public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
             // Two buttons and no cancelling by back or an outside touch, so exactly one of
             // confirm or cancel is called on the result.
             new AlertDialog.Builder(getActivity())
                     .setTitle("提示：")
                     .setMessage(message)
                     .setPositiveButton(android.R.string.ok,
                             new JsConfirmOkListener(this,result)
                     )
                     .setNegativeButton(android.R.string.cancel,
                             new JsConfirmCancelListener(this,result)
                     ).setCancelable(false).create().show();

             return true;
         }


         @Override
         public void onProgressChanged(WebView view, int newProgress) {

             // At 100 the bar is hidden; any lower value, e.g. 40 after a finished load, shows it
             // again and sets it to 40, so a new navigation reuses the bar.
             if (newProgress == 100) {
                 progressBar.setVisibility(View.GONE);
             } else {
                 if (progressBar.getVisibility() == View.GONE) {
                     progressBar.setVisibility(View.VISIBLE);
                 }
                 progressBar.setProgress(newProgress);
             }

             super.onProgressChanged(view, newProgress);

         }
     }

 }
