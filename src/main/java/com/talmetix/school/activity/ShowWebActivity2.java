package com.talmetix.school.activity;

/**
 * A web page that a push message links to: the page at "url".
 */
public class ShowWebActivity2 extends ShowWebActivity {
}
