/*
 * Stand-in for the Umeng push SDK's message: the title and the extra fields that the app reads.
 */
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {

    public String title;

    public Map<String, String> extra;
}
