/*
 * Side menu that shows the employee name and phone read from preferences, and handles three rows.
 * One asks the hosting MainActivity to switch to its "notice" content, one starts CaptureActivity,
 * and one starts ChangePsw for a result. When a result arrives with RESULT_FIRST_USER, the
 * fragment opens LoginActivity and finishes the host activity. The fragment must be hosted by a
 * MainActivity.
 */
package com.talmetix.school.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmetix.school.R;
import com.talmetix.school.activity.BaseFragment;
import com.talmetix.school.activity.CaptureActivity;
import com.talmetix.school.activity.ChangePsw;
import com.talmetix.school.activity.LoginActivity;
import com.talmetix.school.activity.MainActivity;
import com.talmetix.school.utils.PreferencesUtils;

/**
 * @Title: 侧边栏
 */
public class MenuLeftFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private LinearLayout llscan;
    private LinearLayout llpsd;
    private LinearLayout llmynotice;
    private TextView tvname;
    private TextView tvphone;
    private String name;
    private String phone;
    private MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.left_menu, container, false);
        // The cast throws ClassCastException if the host is not a MainActivity. The reference is
        // kept so onClick can call switchContent.
        mainActivity = (MainActivity) getActivity();
        // init must run after inflation because it looks up every widget inside view.
        init();
        return view;
    }

    private void init() {
        // The preferences are read once, when the view is created, so later changes show only
        // after the view is rebuilt.
        name = PreferencesUtils.getString(getActivity(), "EmployeeName");
        phone = PreferencesUtils.getString(getActivity(), "EmployeePhone");
        tvname = (TextView) view.findViewById(R.id.stuName);
        tvphone = (TextView) view.findViewById(R.id.stuPhone);
        tvname.setText(name);
        tvphone.setText(phone);

        llmynotice = (LinearLayout) view.findViewById(R.id.left_mynotice);
        llscan = (LinearLayout) view.findViewById(R.id.left_scan);
        llpsd = (LinearLayout) view.findViewById(R.id.left_psd);
        llmynotice.setOnClickListener(this);
        llscan.setOnClickListener(this);
        llpsd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Clicks on any other view id match no case and do nothing.
        switch (v.getId()) {
            case R.id.left_mynotice:
                mainActivity.switchContent("notice");
                break;
            case R.id.left_scan:
                intent = new Intent(getActivity(), CaptureActivity.class);
                startActivity(intent);
                break;
            case R.id.left_psd:
                intent = new Intent(getActivity(), ChangePsw.class);
                // Started from the fragment rather than the activity, so the result is delivered
                // to this fragment's onActivityResult.
                startActivityForResult(intent, 1);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This switches on resultCode, not requestCode, so any activity started for a result from
        // here that returns RESULT_FIRST_USER sends the user back to login.
        switch (resultCode) {
            case Activity.RESULT_FIRST_USER:
                //跳转回登录页
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                // Finishing the host removes it from the back stack, so pressing back on the login
                // screen does not return to this menu.
                getActivity().finish();
                break;
        }
    }
}
