/*
 * Stand-in for the Umeng update SDK. No update service can be reached here, so a check finds no
 * update and changes nothing.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

    public static void update(Context context) {
        Log.i("UmengUpdateAgent", "no update service is reachable");
    }
}
