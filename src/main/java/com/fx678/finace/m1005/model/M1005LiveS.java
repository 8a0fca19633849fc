/*
 * Background service that keeps a NewsLoader running and rebroadcasts each message it delivers.
 * onCreate registers the service itself as the loader's MessageCallback, calls AppUtils.init() and
 * then starts the loader. onMessage trims each message and broadcasts it with action
 * "com.xibushiyou.finace.broadcastreceiver.liveudp" under the "onUDP_push" extra, the key
 * M1005LiveR reads. onDestroy stops the loader.
 */
package com.fx678.finace.m1005.model;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fx678.finace.callback.MessageCallback;
import com.fx678.finace.net.NewsLoader;
import com.fx678.finace.utils.AppUtils;

/**
 * 直播服务
 */
public class M1005LiveS extends Service implements MessageCallback {

    private NewsLoader udpClient;                              // udp请求获取快讯udp新闻
    private MessageCallback listener;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and restarts the loader.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        listener = this;
        udpClient = new NewsLoader(null, listener, null, null);

        // 开始请求udp
        AppUtils.init();
        udpClient.start();
    }

    @Override
    public void onDestroy() {
        // 取消请求udp
        udpClient.stop();

        super.onDestroy();
    }

    @Override
    public void onMessage(String msg) {
        sendLiveBroadcast(msg.trim());
    }

    private void sendLiveBroadcast(String msg) {
        String actionStr = "com.xibushiyou.finace.broadcastreceiver.liveudp";
        Intent intent = new Intent();
        intent.setAction(actionStr);
        intent.putExtra("onUDP_push", msg);
        this.sendBroadcast( intent );
    }

    public interface StringSupplier {
        String get();
    }

}
