/*
 * Stand-in for the Umeng push SDK's PushAgent, which no registry serves here and whose push
 * service can't be reached. It keeps the app's notification click handler, so that a tapped
 * notification can be handed to it, and enabling push has nothing to start.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /**
     * Does nothing here, whereas the SDK's enable registers the device with its push service.
     */
    public void enable() {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    /** The handler that a tapped notification goes to. */
    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }
}
