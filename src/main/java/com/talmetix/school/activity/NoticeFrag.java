/*
 * Registers its receiver in onCreate and unregisters it in onDestroy, so broadcasts are heard for
 * the fragment's whole life, not only while it is resumed. Each broadcast sends two signed
 * requests through NoticeActivity.noticeRequest. Each successful reply is recorded through
 * NoticeActivity.recordUnread and then redraws the counts, so the counts can change twice per
 * broadcast. showCounts also runs on every resume, which picks up notices marked read in
 * ShowNoticeActivity2.
 */
package com.talmetix.school.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talmetix.school.R;
import com.talmetix.school.demain.NoticeList;
import com.talmetix.school.utils.DBManager;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 消息: the all-staff and department notices, each with its count of unread notices, and the
 * to-dos. On each NoticeService broadcast, heard while the fragment lives whichever tab shows, both
 * lists are fetched, new notices are recorded unread and the counts and the main screen's badge
 * are refreshed.
 */
public class NoticeFrag extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onCreateView. showCounts writes to them, so it needs the view to exist.
     */
    private TextView allCount, depCount;

    private final BroadcastReceiver noticeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The two requests run independently, and either may finish first.
            fetch("GetNoticeListByAll");
            fetch("GetNoticeListByDep");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("com.dfssmobile.dfssmobile.service.NoticeService");
        // Context.RECEIVER_NOT_EXPORTED exists from API 33 on. Older systems use the two-argument
        // form.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(noticeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(noticeReceiver, filter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice, container, false);
        allCount = (TextView) view.findViewById(R.id.notice_all_count);
        depCount = (TextView) view.findViewById(R.id.notice_dep_count);
        view.findViewById(R.id.notice_all).setOnClickListener(this);
        view.findViewById(R.id.notice_dep).setOnClickListener(this);
        view.findViewById(R.id.notice_todo).setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        // The same receiver object that onCreate registered is unregistered before
        // super.onDestroy.
        getActivity().unregisterReceiver(noticeReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        showCounts();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notice_all:
                startActivity(new Intent(getActivity(), NoticeActivity.class).putExtra("noticeclass", "GetNoticeListByAll"));
                break;
            case R.id.notice_dep:
                startActivity(new Intent(getActivity(), NoticeActivity.class).putExtra("noticeclass", "GetNoticeListByDep"));
                break;
            case R.id.notice_todo:
                startActivity(new Intent(getActivity(), ManageTodo.class));
                break;
        }
    }

    /** Shows the unread counts of both message types and puts their total on the main screen's badge. */
    private void showCounts() {
        DBManager dbManager = new DBManager(getActivity());
        // The first argument matches the unread state "0" that recordUnread stores. The second
        // picks message type "1" for the all-staff count and "2" for the department count.
        // Example: 3 and 2 unread give a badge of 5.
        int all = dbManager.queryread("0", "1");
        int dep = dbManager.queryread("0", "2");
        allCount.setText(String.valueOf(all));
        depCount.setText(String.valueOf(dep));
        ((MainActivity) getActivity()).noticebadge(all + dep);
    }

    private void fetch(String url) {
        x.http().post(NoticeActivity.noticeRequest(getActivity(), url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                NoticeList noticeList = JSON.parseObject(result, NoticeList.class);
                // The reply can arrive after the fragment is detached, hence the getActivity()
                // check, and the flag must be 0 before data is used. Errors are ignored, so a
                // failed fetch leaves the counts as they were.
                if (noticeList.getFlag() == 0 && getActivity() != null) {
                    NoticeActivity.recordUnread(getActivity(), noticeList.getData());
                    showCounts();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
