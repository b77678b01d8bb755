/*
 * Shows the list of found items fetched from the server and links to the screen for reporting a
 * lost item. onCreate posts the request first and then runs init, which creates mapList and finds
 * the list view; the response handler fills mapList with one map per record and binds it to the
 * list through a SimpleAdapter. The list is loaded once per creation, so reports submitted from
 * LoseRequestActivity show only when this activity is created again.
 */
package com.talmetix.school.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talmetix.school.R;
import com.talmetix.school.demain.Address;
import com.talmetix.school.demain.Global;
import com.talmetix.school.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LostPropertyActivity  extends BaseActivity {
    private ImageView backbtn;
    private TextView backtv;
    private TextView release;
    private SimpleAdapter loseAdapter;
    private ListView loselist;
    /**
     * Rows for the adapter, one map per record; entries are only appended, never cleared.
     */
    private List<Map<String, Object>> mapList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loseproperty);
        // The request is posted before init runs, and its handler uses mapList and loselist, which
        // init assigns.
        GetLostProperty(this, "LostProperty");
        init();

    }

    private void init() {
        loselist = (ListView) findViewById(R.id.lose_listview);
        mapList = new ArrayList<Map<String, Object>>();
        backbtn = (ImageView) findViewById(R.id.back_btn);
        backtv = (TextView) findViewById(R.id.back_tv);
        backbtn.setOnClickListener(new View.OnClickListener() {
            //返回按钮监听事件
            public void onClick(View v) {
                finish();
            }
        });
        release = (TextView) findViewById(R.id.lose_release);//发布信息
        release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent release = new Intent(LostPropertyActivity.this,LoseRequestActivity.class);
                // Opened with startActivity, so no result comes back and the list is not reloaded
                // on return.
                startActivity(release);
            }
        });
    }
    /**
     * 通过网络获取数据
     */
    private void GetLostProperty(Context context, String url) {
        // Same signing scheme as LoseRequestActivity: one RN value feeds both the MD5 string and
        // the RN parameter.
        String strRN = num();
        String fchrEmployee = PreferencesUtils.getString(context, "user");
        String fchrPassWord = PreferencesUtils.getString(context, "pwd");
        signatrue = getMD5("SecurityKey=" + Global.getSignatrue() +
                "&fchrOrgCode=" + Global.getFchrOrgeCode() +
                "&fchrEmployee=" + fchrEmployee + "&fchrPassWord=" + fchrPassWord + "&RN=" + strRN);
        params = new RequestParams(Global.getADDRESSURL() + url);
        params.addBodyParameter("fchrEmployee", fchrEmployee);
        params.addBodyParameter("fchrPassWord", fchrPassWord);
        params.addBodyParameter("fchrOrgCode", Global.getFchrOrgeCode());
        params.addBodyParameter("RN", strRN);
        params.addBodyParameter("Signature", signatrue);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Address addre = gson.fromJson(result, Address.class);
                Log.d(TAG, result);
                // Flag 0 means the call succeeded; any other flag only logs the server message and
                // leaves the list without an adapter.
                if (addre.getFlag() == 0) {
                    if (!addre.getData().isEmpty()) {
                        for (int i = 0; i < addre.getData().size(); i++) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("fchrPickupPeople",addre.getData().get(i).getFchrPickupPeople());
                            // Keeps the first ten characters, the date part of a value starting
                            // yyyy-MM-dd; a value shorter than ten characters throws
                            // StringIndexOutOfBoundsException.
                            map.put("fdtmPickupDate",addre.getData().get(i).getFdtmPickupDate().substring(0,10));
                            map.put("fchrGoodsName",addre.getData().get(i).getFchrGoodsName());
                            map.put("fchrPlace",addre.getData().get(i).getFchrPlace());
                            map.put("fchrPickupPeoplePhone",addre.getData().get(i).getFchrPickupPeoplePhone());
                            // fchrPickupPeople and finttake are stored in the map but are not
                            // among the adapter's keys, so they are not displayed.
                            map.put("finttake",addre.getData().get(i).getFinttake());
                            mapList.add(map);
                        }
                        // The key array and view ID array pair by position: fdtmPickupDate fills
                        // lose_item_fdtmPickupDate, fchrGoodsName fills lose_item_fchrGoodsName,
                        // and so on.
                        loseAdapter = new SimpleAdapter(LostPropertyActivity.this, mapList ,R.layout.list_items_loseproperty,
                                new String[]{"fdtmPickupDate","fchrGoodsName","fchrPlace","fchrPickupPeoplePhone"},
                                new int[]{R.id.lose_item_fdtmPickupDate,
                                        R.id.lose_item_fchrGoodsName,
                                        R.id.lose_item_fchrPlace,
                                        R.id.lose_item_fchrPickupPeoplePhone
                                });
                    } else {
                        Log.d(TAG, "Login json is null");
                    }
                    // When the data list is empty, loseAdapter is still null here, so the list
                    // gets a null adapter and shows no rows.
                    loselist.setAdapter(loseAdapter);
                } else {
                    Log.i(TAG, addre.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only errors are reported to the user; cancel and finish need no handling because
                // this screen shows no progress dialog.
                showToast("网络异常");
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
