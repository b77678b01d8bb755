/*
 * Shows one address book list, chosen by the type ID passed in the starting intent, and lets the
 * user filter it by typed text. onCreate queues a signed POST for that type and then wires the
 * views. The response callback turns each entry into a map of unit name, mobile, telephone and
 * extension and hands the list to the adapter. The search box filters the last loaded list instead
 * of sending a new request, so it only has an effect once data has arrived.
 */
package com.talmetix.school.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talmetix.school.R;
import com.talmetix.school.adapter.ListViewAdapter;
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

public class AddressActivity extends BaseActivity {

    private ImageView btnback;
    private TextView tvback;
    private ListView mLvAddress;
    private ListViewAdapter adapter;
    /**
     * Starts empty so the search filter can test it before any response arrives; onSuccess
     * replaces it with a fresh list.
     */
    ArrayList<Map<String, String>> listItem = new ArrayList<Map<String, String>>();
    private EditText etSearch;
    private String fchrAddressBookTypeID;
    private LinearLayout llsearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        fchrAddressBookTypeID = getIntent().getStringExtra("fchrAddressBookTypeID");
        // The request is only queued here. Its callback fills mLvAddress, which init assigns right
        // after.
        getData("QueryAddressBookByType");
        init();
    }

    public void init() {
        btnback = (ImageView) findViewById(R.id.back_btn);
        tvback = (TextView) findViewById(R.id.back_tv);
        tvback.setText("通讯录");
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llsearch = (LinearLayout) findViewById(R.id.ll_search);
        etSearch = (EditText) findViewById(R.id.etSearch);
        mLvAddress = (ListView) findViewById(R.id.lvAddress);
        // The search bar is made visible only for type "01"; other types keep the layout's own
        // visibility.
        if (fchrAddressBookTypeID.equals("01")) {
            llsearch.setVisibility(View.VISIBLE);
        }
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box restores the full list by building a new adapter on listItem.
                if (etSearch.getText().toString().isEmpty()) {
                    if (!listItem.isEmpty()) {
                        adapter = new ListViewAdapter(AddressActivity.this, listItem);
                        mLvAddress.setAdapter(adapter);
                    }
                } else {
                    if (!listItem.isEmpty()) {
                        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                        for (int i = 0; i < listItem.size(); i++) {
                            for (HashMap.Entry<String, String> entry : listItem.get(i).entrySet()) {
                                // A row matches when any of its values contains the typed text as
                                // a case-sensitive substring. For example, typing 138 keeps rows
                                // whose mobile or telephone holds 138. A null value is turned into
                                // the text null first, and the break adds each row at most once.
                                if (("" + entry.getValue()).indexOf(s.toString()) >= 0) {
                                    list.add(listItem.get(i));
                                    break;
                                }
                            }
                        }
                        adapter = new ListViewAdapter(AddressActivity.this, list);
                        mLvAddress.setAdapter(adapter);
                    }
                }
            }
        });
    }

    private void getData(String url) {
        // The same RN value goes into the digest and into the body, so both must come from this
        // one call.
        String strRN = num();
        String fchrEmployee = PreferencesUtils.getString(this,"user");
        String fchrPassWord = PreferencesUtils.getString(this,"pwd");
        // The signature is the MD5 of a fixed-order query string built from the security key, org
        // code, user name, password and RN. The body carries the same values alongside it, plus
        // the address book type, which is not part of the signed string.
        signatrue = getMD5("SecurityKey=" + Global.getSignatrue() + "&fchrOrgCode=" + Global.getFchrOrgeCode() + "&fchrEmployee=" + fchrEmployee + "&fchrPassWord=" + fchrPassWord + "&RN=" + strRN);
        params = new RequestParams(Global.getADDRESSURL() + url);
        params.addBodyParameter("fchrEmployee", fchrEmployee);
        params.addBodyParameter("fchrPassWord", fchrPassWord);
        params.addBodyParameter("fchrOrgCode", Global.getFchrOrgeCode());
        params.addBodyParameter("RN", strRN);
        params.addBodyParameter("Signature", signatrue);
        params.addBodyParameter("fchrAddressBookTypeID", fchrAddressBookTypeID);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Address address = gson.fromJson(result, Address.class);
                Log.d(TAG, result);
                // A flag of 0 means success; any other flag only logs the server message and
                // leaves the list as it was.
                if (address.getFlag() == 0) {
                    if (!address.getData().isEmpty()) {
                        listItem = new ArrayList<>();
                        for (int i = 0; i < address.getData().size(); i++) {
                            Map<String, String> map = new HashMap<>();
                            map.put("fchrUnitName", address.getData().get(i).getFchrUnitName());
                            map.put("fchrMobile", address.getData().get(i).getFchrMobile());
                            map.put("fchrTel", address.getData().get(i).getFchrTel());
                            map.put("fchrFenji", address.getData().get(i).getFchrFenji());
                            listItem.add(map);
                        }
                    } else {
                        Log.d(TAG, "Login json is null");
                    }
                    // The adapter is set even when the data is empty, in which case it shows
                    // whatever listItem held before.
                    adapter = new ListViewAdapter(AddressActivity.this, listItem);
                    mLvAddress.setAdapter(adapter);

                } else {
                    Log.i(TAG, address.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request only shows a toast; the list keeps its earlier content.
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
