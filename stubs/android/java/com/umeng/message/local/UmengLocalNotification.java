/*
 * Stand-in for the Umeng push SDK's local notification settings; only the repeat count that the
 * app sets is kept.
 */
package com.umeng.message.local;

public class UmengLocalNotification {

    private int repeatingNum;

    public void setRepeatingNum(int repeatingNum) {
        this.repeatingNum = repeatingNum;
    }
}
