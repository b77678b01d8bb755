/*
 * Runs a Timer, created in onCreate, that broadcasts an intent with the NoticeService action and a
 * "count" extra of "1", first at once and then every 10 seconds on the timer's background thread.
 * onDestroy cancels it. onBind returns null, so the service cannot be bound and works only when
 * started.
 */
package com.talmetix.school.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class NoticeService extends Service {
    private Timer timer;

    @Override
    public void onCreate() {
        super.onCreate();
        timer = new Timer();
        Log.i("onSuccess","启动notice服务");
        // 每10秒发送一次通知广播
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("count", "1");  //消息提示数
                intent.setAction("com.dfssmobile.dfssmobile.service.NoticeService");
                sendBroadcast(intent);

            }
        },0,10000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the repeating task; without it the timer thread would keep broadcasting
        // after the service is destroyed.
        timer.cancel();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
