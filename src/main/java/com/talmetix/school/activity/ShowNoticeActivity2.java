/*
 * Shows the notice page through ShowWebActivity. It then scans the whole notice store and sets
 * read state "1" on every row whose notice id equals the "fintAppNoticeID" extra, so rows of other
 * message types with the same id are marked as well.
 */
package com.talmetix.school.activity;

import android.os.Bundle;

import com.talmetix.school.demain.Mynotice;
import com.talmetix.school.utils.DBManager;

import java.util.List;

/**
 * One notice: the page at "fchrLink". Opening it marks the notice "fintAppNoticeID" read in the
 * user's notice store.
 */
public class ShowNoticeActivity2 extends ShowWebActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DBManager dbManager = new DBManager(this);
        List<Mynotice> notices = dbManager.queryAll();
        if (notices != null) {
            for (Mynotice notice : notices) {
                if (notice.getFintAppNoticeID().equals(getIntent().getStringExtra("fintAppNoticeID"))) {
                    dbManager.update(notice.getId(), "1");
                }
            }
        }
    }

    @Override
    protected String getTitleString() {
        return "公告";
    }

    @Override
    protected String getUrl() {
        return getIntent().getStringExtra("fchrLink");
    }
}
