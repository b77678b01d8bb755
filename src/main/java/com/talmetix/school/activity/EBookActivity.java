/*
 * Overrides only ShowWebActivity's title and address. The address is the web root from Global plus
 * the page, with the stored usertoken as a query parameter.
 */
package com.talmetix.school.activity;

import com.talmetix.school.demain.Global;
import com.talmetix.school.utils.PreferencesUtils;

/**
 * 电子报刊: the e-paper page of the organisation's web site, opened with the user's token.
 */
public class EBookActivity extends ShowWebActivity {

    @Override
    protected String getTitleString() {
        return "电子报刊";
    }

    @Override
    protected String getUrl() {
        return Global.getWebpath() + "/employee/EBook.aspx?usertoken=" + PreferencesUtils.getString(this, "usertoken");
    }
}
