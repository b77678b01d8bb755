/*
 * An address-book screen: when it is created it loads the address-book types and shows them in a
 * grid, and typing in the search box swaps the grid for a list of matching entries. Clearing the
 * box brings the grid back. Both requests build the same signed POST body from the stored employee
 * credentials and the organisation code. They write to the inherited params and signatrue fields,
 * so each request overwrites what the previous one set. Results arrive in asynchronous callbacks,
 * which build new adapters and attach them to the views.
 */
package com.talmetix.school.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talmetix.school.R;
import com.talmetix.school.adapter.ListViewAdapter;
import com.talmetix.school.adapter.addAddressAdapter;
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

public class AddressFrag extends BaseFragment{
     private  ListView addsearch;
    private GridView gridView;
    /**
     * Grid rows, one map per type, each keyed by fchrAddressBookTypeID and
     * fchrAddressBookTypeName. init creates it and getData appends to it.
     */
    private List<Map<String,Object>> mapList;
    /**
     * Stays null until a type response succeeds. afterTextChanged relies on that null check to
     * decide whether the grid can be shown again.
     */
    addAddressAdapter addAddressAdapter;
    private ListViewAdapter searchAdapter;
    private EditText etSearch;
    /**
     * Replaced by a fresh list on every search response that has data.
     */
    private List<Map<String,String>> searchlist;
    private View view;
    private RelativeLayout RLadd;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view has to be stored before init runs, because init finds every child view
        // through this field.
        view=inflater.inflate(R.layout.activity_address_fragment,container,false);
        init();
        return view;
    }
    public void init(){
      addsearch= (ListView) view.findViewById(R.id.lvAddress);
        etSearch= (EditText) view.findViewById(R.id.etSearch);
        mapList=new ArrayList<>();
        gridView= (GridView) view.findViewById(R.id.add_address_list);

        // mapList was created empty two lines above, so this condition is always true and every
        // init call sends the type request.
        if(mapList==null||mapList.size()<=0){
            getData("AddressBookType");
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
            // Any non-empty text sends a query on every edit. Typing "abc" sends queries for "a",
            // "ab" and "abc", and the check in getSearch's callback drops the outdated replies.
            if (s.length()>0){
                gridView.setVisibility(View.GONE);
                addsearch.setVisibility(View.VISIBLE);
                getSearch("QueryAddressBookByLike",etSearch.getText().toString());
            }else if (addAddressAdapter!=null) {
                gridView.setVisibility(View.VISIBLE);
                addsearch.setVisibility(View.GONE);
                addAddressAdapter.notifyDataSetChanged();
            }
        }
        });
    }
    /**
     * The endpoint name is appended to the address base URL. On success, each returned item is
     * copied into a map and appended to mapList, and a new adapter is then set on the grid.
     */
    private void getData(String url){
        String strRN=num();
        String fchrEmployee= PreferencesUtils.getString(getActivity(),"Employee");
        String fchrPassWord=PreferencesUtils.getString(getActivity(),"pwd");
        // request signature: MD5 over the security key, org code, credentials and random number
        signatrue=getMD5("SecurityKey="+ Global.getSignatrue()+"&fchrOrgCode="+Global.getFchrOrgeCode()+"&fchrEmployee="+fchrEmployee+"&fchrPassWord="+fchrPassWord+"&RN="+strRN);
        params=new RequestParams(Global.getADDRESSURL()+url);
        params.addBodyParameter("fchrEmployee",fchrEmployee);
        params.addBodyParameter("fchrPassWord",fchrPassWord);
        params.addBodyParameter("fchrOrgCode",Global.getFchrOrgeCode());
        params.addBodyParameter("RN", strRN);
        params.addBodyParameter("Signature",signatrue);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Address address=gson.fromJson(result,Address.class);
                Log.d(TAG,result);
                // A flag of 0 is the only case handled as data. Any other flag just logs the
                // message returned with the response.
                if(address.getFlag()==0){
                    if(!address.getData().isEmpty()){
                        for (int i=0;i<address.getData().size();i++){

                        }
                        for (int i=0;i<address.getData().size();i++){
                            Map<String,Object> map =new HashMap<>();
                            map.put("fchrAddressBookTypeID",address.getData().get(i).getFchrAddressBookTypeID());
                            map.put("fchrAddressBookTypeName",address.getData().get(i).getFchrAddressBookTypeName());
                            mapList.add(map);
                        }
                        addAddressAdapter=new addAddressAdapter(getActivity(),mapList);
                        gridView.setAdapter(addAddressAdapter);

                    }else {
                        Log.d(TAG,"Login json is null");
                    }
                }else {
                    Log.i(TAG,address.getMsg());
                }
            }

            // A failed request shows a toast and leaves the grid empty; nothing retries.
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
    /**
     * KeyWord is final so that the callback can compare it with the box's text when the reply
     * arrives. The body is the same as in getData plus the KeyWord field.
     */
    private void getSearch(String url,final String KeyWord){
        String strRN=num();
        String fchrEmployee= PreferencesUtils.getString(getActivity(),"Employee");
        String fchrPassWord=PreferencesUtils.getString(getActivity(),"pwd");
        signatrue=getMD5("SecurityKey="+ Global.getSignatrue()+"&fchrOrgCode="+Global.getFchrOrgeCode()+"&fchrEmployee="+fchrEmployee+"&fchrPassWord="+fchrPassWord+"&RN="+strRN);
        params=new RequestParams(Global.getADDRESSURL()+url);
        params.addBodyParameter("fchrEmployee",fchrEmployee);
        params.addBodyParameter("fchrPassWord",fchrPassWord);
        params.addBodyParameter("fchrOrgCode",Global.getFchrOrgeCode());
        params.addBodyParameter("RN", strRN);
        params.addBodyParameter("Signature",signatrue);
        params.addBodyParameter("KeyWord",KeyWord);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // With the box now reading "ab", a late reply to the query for "a" fails this
                // comparison and is ignored, so an older answer never overwrites a newer one.
                if(!KeyWord.equals(etSearch.getText().toString())){
                    return; // an answer for an older search text
                }
                Address address=gson.fromJson(result,Address.class);
                Log.d(TAG,result);
                if(address.getFlag()==0){
                    if(!address.getData().isEmpty()){
                        // A new list and a new adapter are made for each reply. When a reply has
                        // no data, the previous results stay on screen and a toast is shown
                        // instead.
                        searchlist=new ArrayList<>();
                        for (int i=0;i<address.getData().size();i++){
                            HashMap<String,String> map =new HashMap<>();
                            map.put("fchrUnitName",address.getData().get(i).getFchrUnitName());
                            map.put("fchrMobile",address.getData().get(i).getFchrMobile());
                            map.put("fchrTel",address.getData().get(i).getFchrTel());
                            map.put("fchrFenji",address.getData().get(i).getFchrFenji());
                            searchlist.add(map);
                        }
                        searchAdapter=new ListViewAdapter(getActivity(),searchlist);
                        addsearch.setAdapter(searchAdapter);
                    }else {
                        Log.d(TAG,"Login json is null");
                        showToast("通讯录没有数据");
                    }
                }else {
                    Log.i(TAG,address.getMsg());
                }
            }

            // On a network error the list keeps whatever results it showed before, and the toast
            // is the only feedback.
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
