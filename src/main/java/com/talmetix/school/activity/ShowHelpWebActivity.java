package com.talmetix.school.activity;

/**
 * The help page, shown as any other web page: "titleString" and "url".
 */
public class ShowHelpWebActivity extends ShowWebActivity {
}
