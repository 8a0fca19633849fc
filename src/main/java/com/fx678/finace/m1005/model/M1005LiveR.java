/*
 * Turns a pushed live-news JSON string, carried in the "onUDP_push" extra of a broadcast, into a
 * status-bar notification. onReceive parses the string into a FreshNew and stops if that fails. It
 * then packs single-element lists describing that one item into an Intent for NewsDetailViewFA,
 * wrapped in a PendingIntent. AppSettings decides whether a sound is attached and whether the
 * notification is posted at all. The notification id and the request code are both 131618, so each
 * new push replaces the one before instead of stacking.
 */
package com.fx678.finace.m1005.model;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.fx678.finace.data.FreshNew;
import com.fx678.finace.m1012.ui.NewsDetailViewFA;
import com.fx678.finace.mxxxx.account.AppSettings;
import com.fx678.finace.utils.NewsJsonParser;
import com.xibushiyou.finace.R;

import java.util.ArrayList;

/**
 * 接收直播快讯广播，并以通知的形式展示
 */
public class M1005LiveR extends BroadcastReceiver {

    @Override
    @SuppressLint("ServiceCast")
    public void onReceive(Context context, Intent intent) {
        String jsonStr = intent.getStringExtra("onUDP_push");

        FreshNew freshNew = null;
        // After trimming, only strings that contain both an opening and a closing brace reach the
        // parser; null or brace-less input leaves freshNew null.
        if( jsonStr != null && jsonStr.trim().indexOf("{") >= 0 && jsonStr.trim().indexOf("}") >= 0 ){
            NewsJsonParser parser = new NewsJsonParser();
            try{
                // Any exception from the parser is swallowed, leaving freshNew null so that the
                // early return below skips the notification.
                freshNew = parser.parseFreshNew(jsonStr.trim());
            }catch(Exception ex){
            }
        }

        // 无法解析的消息不生成通知
        if (freshNew == null) {
            return;
        }

        // The detail screen takes parallel lists that are read by the same index; each list here
        // holds exactly one entry, so news_position "0" selects this item. The image entry is an
        // empty string and the column is "NEWS_KUAI_XUN".
        ArrayList<String> newsData_ids = new ArrayList<String>();
        newsData_ids.add( freshNew.getNewsid() );
        ArrayList<String> newsData_titles = new ArrayList<String>();
        newsData_titles.add( freshNew.getNewstitle() );
        ArrayList<String> newsData_publishTime = new ArrayList<String>();
        newsData_publishTime.add( freshNew.getPublishtime() );
        ArrayList<String> newsData_images = new ArrayList<String>();
        newsData_images.add("");
        ArrayList<String> newsData_columns = new ArrayList<String>();
        newsData_columns.add("NEWS_KUAI_XUN");


        // 点击打开
        Intent appIntent = new Intent( context, NewsDetailViewFA.class);
        appIntent.putStringArrayListExtra("newsData_ids", newsData_ids);
        appIntent.putStringArrayListExtra("newsData_titles", newsData_titles);
        appIntent.putStringArrayListExtra("newsData_times", newsData_publishTime);
        appIntent.putStringArrayListExtra("newsData_images", newsData_images);
        appIntent.putStringArrayListExtra("newsData_columns", newsData_columns);
        appIntent.putExtra("news_column", "NEWS_KUAI_XUN");
        appIntent.putExtra("news_position", "0");
        appIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With the fixed request code and FLAG_UPDATE_CURRENT, an existing pending intent is
        // reused but its extras are replaced with this item's lists, so tapping an older
        // notification opens the newest item.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 131618, appIntent, PendingIntent.FLAG_UPDATE_CURRENT );


        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ht_default_notify)                 // 设置状态栏里面的图标（小图标）
                .setTicker(freshNew.getNewstitle())
                .setContentTitle( context.getResources().getString(R.string.app_name) +"-快讯直播" ) //设置通知栏标题
                .setContentText( freshNew.getNewstitle() )   // 通知内容
                .setContentIntent( contentIntent )
                .setAutoCancel( true )                           // 单击后自动取消
                .setLights(Color.BLUE, 300, 2000)
                .setStyle(new NotificationCompat.BigTextStyle().bigText( freshNew.getNewstitle() ))
                .setAutoCancel(true);

        // A sound is attached only when the stored URI is non-empty and sound is enabled;
        // otherwise the notification has no sound of its own.
        String uriStr = AppSettings.getSoundUri( context );
        // 播放提示音
        if( !"".equals(uriStr) && AppSettings.isSoundEnabled( context ) ){
            Uri soundUri = Uri.parse( uriStr );
            builder.setSound(soundUri);
        }

        // The notification is built and posted only when it is not blocked and push is enabled;
        // either check failing drops this item silently.
        if( !AppSettings.isNotificationBlocked( context ) ) {
            if (AppSettings.isPushEnabled(context)) { // 开启推送通知
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

                //通过builder.build()方法生成Notification对象,并发送通知
                notificationManager.notify(131618, builder.build() );
            }
        }

    }

}
