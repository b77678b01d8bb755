/*
 * Loads a list of training entries from the server and shows them in a grid. onCreate first sends
 * the signed POST to the VideoTrain endpoint and then runs init, which binds the back button and
 * creates the list and the grid view. The response is handled asynchronously. It fills trainlist
 * with one title/file map per entry and then attaches a fresh TrainHomeAdapter. The credentials
 * come from stored preferences, and the Signature parameter is an MD5 digest over the same values
 * that go in the body.
 */
package com.talmetix.school.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmetix.school.R;
import com.talmetix.school.adapter.TrainHomeAdapter;
import com.talmetix.school.demain.Global;
import com.talmetix.school.demain.NoticeList;
import com.talmetix.school.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TrainHomeActivity extends BaseActivity {

    private TextView tvback;
    private ImageView btnback;

    private List<Map<String, String>> trainlist;
    private TrainHomeAdapter trainHomeAdapter;
    private String strvideo;
    private GridView gridView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trainhome);
        // This call only starts the request. Its callback later uses trainlist and gridView, which
        // init creates on the next line.
        getVideoTrain(this, "VideoTrain");
        init();

    }

    private void init() {
        gridView = (GridView) findViewById(R.id.train_home_gridview);
        trainlist = new ArrayList<>();
        btnback = (ImageView) findViewById(R.id.back_btn);
        tvback = (TextView) findViewById(R.id.back_tv);
        tvback.setText("培训园地");
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * @param url 接口
     */
    private void getVideoTrain(Context context, String url) {
        String strRN = num();
        final String fchrEmployee = PreferencesUtils.getString(context, "user");
        String fchrPassWord = PreferencesUtils.getString(context, "pwd");
        // The signed string joins SecurityKey, fchrOrgCode, fchrEmployee, fchrPassWord and RN in
        // this fixed order. RN is the same value that is sent in the body, so changing either side
        // changes the digest.
        signatrue = getMD5("SecurityKey=" + Global.getSignatrue() + "&" + "fchrOrgCode=" +
                Global.getFchrOrgeCode() + "&fchrEmployee=" + fchrEmployee + "&fchrPassWord=" + fchrPassWord + "&RN=" + strRN);
        params = new RequestParams(Global.getADDRESSURL() + url);
        params.addBodyParameter("fchrEmployee", fchrEmployee);
        params.addBodyParameter("fchrPassWord", fchrPassWord);
        params.addBodyParameter("fchrOrgCode", Global.getFchrOrgeCode());//机构编码
        params.addBodyParameter("RN", strRN);
        params.addBodyParameter("Signature", signatrue);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                NoticeList noticeList = gson.fromJson(result, NoticeList.class);
                Log.d(TAG, result);
                // Only a flag of 0 is treated as a usable reply. Any other flag just logs the
                // server message and leaves the grid empty.
                if (noticeList.getFlag() == 0) {
                    if (!noticeList.getData().isEmpty()) {
                        for (int i = 0; i < noticeList.getData().size(); i++) {
                            Map<String, String> map = new HashMap<>();
                            map.put("fchrTitle", noticeList.getData().get(i).getFchrTitle());
                            map.put("fchrFile", noticeList.getData().get(i).getFchrFile());
                            // trainlist is appended to and never cleared. Each map carries only
                            // the fchrTitle and fchrFile keys taken from one entry.
                            trainlist.add(map);
                        }
                        trainHomeAdapter = new TrainHomeAdapter(TrainHomeActivity.this, trainlist);
                        gridView.setAdapter(trainHomeAdapter);
                    } else {
                        Log.d(TAG, "Login json is null");
                    }
                } else {
                    Log.i(TAG, noticeList.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any transport or server error only shows a "please check the network" toast, and
                // nothing is retried.
                showToast("请检查网络");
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
