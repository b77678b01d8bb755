/*
 * Loads the department phone book for the stored user and shows it as a list; tapping a row shows
 * that person's name in a toast. init queues the signed POST, and the callback builds one map per
 * entry, saves the raw response in preferences and installs the adapter. listItem stays null until
 * that success, and rows exist only after it, so the click handler never runs before the list is
 * set.
 */
package com.talmetix.school.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.talmetix.school.R;
import com.talmetix.school.adapter.ListViewAdapter;
import com.talmetix.school.demain.Address;
import com.talmetix.school.demain.Global;
import com.talmetix.school.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddressDepartmentActivity extends BaseActivity {
    private LinearLayout llReturn;
    private ListView mLvAddress;
    private ListViewAdapter adapter;
    /**
     * Null until a non-empty response arrives; it is assigned in the same step that creates the
     * adapter.
     */
    ArrayList<Map<String, String>> listItem = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        init();
    }

    private void init() {
        mLvAddress = (ListView) findViewById(R.id.lvAddress);
        // User name and password come from preferences and are sent as the fchrEmployee and
        // fchrPassWord fields.
        getData("GetDepPhonebook", PreferencesUtils.getString(this, "user"), PreferencesUtils.getString(this, "pwd"));
        mLvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listItem directly because the adapter is built on that same
                // list.
                Toast.makeText(getApplication(), listItem.get(position).get("fchrEmployeeName").toString(), Toast.LENGTH_SHORT).show();
            }
        });
        llReturn = (LinearLayout) findViewById(R.id.llReturn);
        llReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getData(String url, String userName, String fchrPassWord) {
        String strRN = num();
        // The same RN value is part of the MD5 digest and of the body, so the signed string and
        // the posted fields agree.
        signatrue = getMD5("SecurityKey=" + Global.getSignatrue() + "&fchrOrgCode=" + Global.getFchrOrgeCode() + "&fchrEmployee=" + userName + "&fchrPassWord=" + fchrPassWord + "&RN=" + strRN);
        params = new RequestParams(Global.getADDRESSURL() + url);
        params.addBodyParameter("fchrEmployee", userName);
        params.addBodyParameter("fchrPassWord", fchrPassWord);
        params.addBodyParameter("fchrOrgCode", Global.getFchrOrgeCode());
        params.addBodyParameter("RN", strRN);
        params.addBodyParameter("Signature", signatrue);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Address address = gson.fromJson(result, Address.class);
                Log.d(TAG, result);
                if (address.getFlag() == 0) {
                    if (!address.getData().isEmpty()) {
                        // The raw JSON is stored under AddressDepartmentJson only when it has
                        // entries, so an empty reply keeps whatever was saved earlier.
                        PreferencesUtils.putString(AddressDepartmentActivity.this, "AddressDepartmentJson", result);
                        listItem = new ArrayList<>();
                        for (int i = 0; i < address.getData().size(); i++) {
                            Map<String, String> map = new HashMap<>();
                            map.put("fchrEmployeeName", address.getData().get(i).getFchrEmployeeName());
                            // The employee name also goes under fchrUnitName, the key
                            // AddressActivity fills with unit names, so rows from both screens
                            // carry that key.
                            map.put("fchrUnitName", address.getData().get(i).getFchrEmployeeName());
                            map.put("fchrDepartmentName", address.getData().get(i).getFchrDepartmentName());
                            map.put("fchrMobile", address.getData().get(i).getFchrMobile());
                            map.put("fchrTel", address.getData().get(i).getFchrTel());
                            map.put("fchrEmployee", address.getData().get(i).getFchrEmployee());
                            listItem.add(map);
                        }
                        adapter = new ListViewAdapter(AddressDepartmentActivity.this, listItem);
                        mLvAddress.setAdapter(adapter);
                    } else {
                        // With a successful but empty reply no adapter is set, so the list stays
                        // blank.
                        Log.d(TAG, "Login json is null");
                    }
                } else {
                    Log.i(TAG, address.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
