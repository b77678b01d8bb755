/*
 * Sets up the process at start: it stores the application context in a static field, starts xUtils
 * and installs a Umeng push click handler. When a pushed notification is tapped, the handler reads
 * a type code and content from the message extras, picks a target screen by that code and starts
 * it in a new task. Type 1 messages also leave their title and text in this object's fields, where
 * getTitle and getText return them. The static version helpers read package info through the
 * stored context, so they depend on onCreate having run.
 */
package com.talmetix.school;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.message.local.UmengLocalNotification;
import com.talmetix.school.activity.LoginActivity;
import com.talmetix.school.activity.ManageTodo;
import com.talmetix.school.activity.NoticeActivity;
import com.talmetix.school.activity.ShowWebActivity2;
import com.talmetix.school.activity.UmessageActivity;

import org.xutils.x;

public class MyApplition extends Application {

    private static final String TAG = "JPush";
    private PushAgent mPushAgent;
    /**
     * Set once in onCreate and read by the static version helpers; it is null until then.
     */
    public static Context context;
    private String key;
    private String value;
    private String text;
    private String title;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // 获取消息推送代理示例
        mPushAgent = PushAgent.getInstance(this);
        // xUtils has to be initialized before any x.http() call, such as the address book requests
        // made by the activities.
        x.Ext.init(this);

        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

            @Override
            public void launchApp(Context context, UMessage uMessage) {
                // A message with no extras yields key "", so the switch below falls through to the
                // login screen.
                if(uMessage.extra!=null&&!uMessage.extra.isEmpty()) {
                    key = uMessage.extra.get("fchrPushMsgTypeID");
                    value = uMessage.extra.get("fchrPushMsgContent");
                } else {
                    key = "";
                    value = null;
                }

                Log.i("onSuccess", "mextra:" + uMessage.extra);

                Intent intent = new Intent();
                // The type code chooses the screen. For example, "2" opens the web screen with the
                // content passed as its url, while "3" and "4" both open the notice list with
                // different list names.
                switch (key) {
                    case "1":
                        title = uMessage.title;
                        // Title and text are kept on this shared application object, not in the
                        // intent, and stay there until the next type 1 message replaces them.
                        text=value;
                        intent.setClass(context, UmessageActivity.class);
                        break;
                    case "2":
                        intent.setClass(context, ShowWebActivity2.class);
                        intent.putExtra("url", value);
                        break;
                    case "3":
                        intent.setClass(context,NoticeActivity.class);
                        intent.putExtra("noticeclass", "GetNoticeListByAll");
                        break;
                    case "4":
                        intent.setClass(context,NoticeActivity.class);
                        intent.putExtra("noticeclass", "GetNoticeListByDep");
                        break;
                    case "5":
                        intent.setClass(context, ManageTodo.class);
                        break;
                    default:
                        intent.setClass(context, LoginActivity.class);
                        break;
                }
                // The start comes from an application context, not an activity, and Android
                // requires the new task flag in that case.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        UmengLocalNotification umengLocalNotification = new UmengLocalNotification();
        umengLocalNotification.setRepeatingNum(5);
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /* 获取当前程序的版本号 */
    public static int getAppCode() {
        int versionCode;
        String pkName="";
        // If context is still null or the package lookup fails, the exception is caught and 0 is
        // returned.
        try {
            pkName = context.getPackageName();
            //版本name
            String versionName =context.getPackageManager().getPackageInfo(pkName, 0).versionName;
            versionCode = context.getPackageManager().getPackageInfo(pkName, 0).versionCode;
            Log.e("包名",pkName+"   "+versionName+"  "+versionCode);
        } catch (Exception e) {
            versionCode = 0;
        }
        return versionCode;
    }
    /* 获取当前程序的版本名 */
    public static String getAppVersionName() {
        String versionName;
        String pkName="";
        try {
            pkName = context.getPackageName();
            //版本name
            versionName =context.getPackageManager().getPackageInfo(pkName, 0).versionName;
            int versionCode = context.getPackageManager().getPackageInfo(pkName, 0).versionCode;
            Log.e("包名",pkName+"   "+versionName+"  "+versionCode);
        } catch (Exception e) {
            // Any failure, including a null context, gives an empty version name.
            versionName = "";
        }
        return versionName;
    }
}
