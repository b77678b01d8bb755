/*
 * Stand-in for the Umeng push SDK's notification click handler: the app overrides launchApp,
 * which is called with the message of a tapped notification.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    /**
     * The body is empty here, whereas the SDK's default opens the app's launch activity.
     */
    public void launchApp(Context context, UMessage uMessage) {
    }
}
