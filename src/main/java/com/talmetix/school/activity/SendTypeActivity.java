/*
 * Lets the user address a notice to everyone, to departments, or to chosen people, and returns
 * that choice to the caller. On start it posts signed credentials to GetSendRange and turns each
 * returned person into a row carrying a checkBox flag, shown in a list that starts hidden. The
 * radio group tracks the type id and reveals the list only for chosen people. OK builds the
 * recipient JSON from the checked rows and returns it with the type id under result code 100, the
 * code SendNoticeTwoActivity waits for.
 */
package com.talmetix.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.talmetix.school.R;
import com.talmetix.school.adapter.SendTypeListViewAdapter;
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

/**
 * 选择发送类型
 */
public class SendTypeActivity extends BaseActivity implements View.OnClickListener {

    private Button btnClos,btnOk;
    private RadioGroup radioGroup;
    private RadioButton rbntAllUser,rbtnClass,rbtnSpecified;
    private ListView lvSpecified;
    /**
     * Defaults to "1", so OK without touching the radio group returns the all-staff type.
     * AppNoticeTo is still unset in that case, and the caller replaces it with the text "null".
     */
    private String fintSendTypeID="1";

    /**
     * The text "null" for types 1 and 2. For type 3 it is built only when OK is pressed.
     */
    private String AppNoticeTo;
    private SendTypeListViewAdapter adapter;
    /**
     * One map per person, holding display fields, the employee code under fchrEmployee, and a
     * Boolean under checkBox. It stays empty until the range reply arrives and is then replaced
     * wholesale.
     */
    private List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_type);
        init();
    }

    private void init(){
        radioGroup=(RadioGroup)findViewById(R.id.radioGroup);
        rbntAllUser=(RadioButton)findViewById(R.id.rbntAllUser);
        rbtnClass=(RadioButton)findViewById(R.id.rbtnClass);
        rbtnSpecified=(RadioButton)findViewById(R.id.rbtnSpecified);
        lvSpecified=(ListView)findViewById(R.id.lvSpecified);
        btnOk=(Button)findViewById(R.id.btnOk);
        btnClos=(Button)findViewById(R.id.btnClos);

        // Kept hidden until the specified-people option is selected.
        lvSpecified.setVisibility(View.INVISIBLE);//隐藏

        //点击事件
        btnOk.setOnClickListener(this);
        btnClos.setOnClickListener(this);

        lvSpecified.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap stores a Boolean under the row's checkBox key, then rebuilds the
                // adapter from list so the row redraws with the stored state.
                if(list.get(position).get("checkBox").toString()=="true"){
                    list.get(position).put("checkBox",false);
                }else{
                    list.get(position).put("checkBox",true);
                }
                adapter = new SendTypeListViewAdapter(SendTypeActivity.this, list);
                lvSpecified.setAdapter(adapter);
            }
        });

        //单选按钮点击事件
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's tag, converted to a string, becomes the type id, so each
                // button's tag has to be 1, 2 or 3. Any other tag is kept as the id but changes
                // nothing else.
                RadioButton rb = (RadioButton) findViewById(checkedId);
                fintSendTypeID=rb.getTag().toString();
                switch (fintSendTypeID){
                    case "1"://全员
                        fintSendTypeID="1";
                        AppNoticeTo="null";
                        lvSpecified.setVisibility(View.INVISIBLE);
                        break;
                    case "2"://部门
                        fintSendTypeID="2";
                        AppNoticeTo="null";
                        lvSpecified.setVisibility(View.INVISIBLE);
                        break;
                    // Recipients for type 3 are not set here; onClick builds them from the checked
                    // rows.
                    case "3"://指定
                        fintSendTypeID="3";
                        lvSpecified.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // The range is fetched once each time the screen opens, using the stored user and pwd
        // preferences.
        getData("GetSendRange", PreferencesUtils.getString(SendTypeActivity.this, "user"), PreferencesUtils.getString(SendTypeActivity.this, "pwd"));
    }

    private void getData(String url,final String userName,final String fchrPassWord) {

        String strRN = num();
        // Same signing scheme as the notice post: MD5 over the ordered key=value string, with the
        // RN from this call posted alongside.
        signatrue = getMD5("SecurityKey=" + Global.getSignatrue() + "&fchrOrgCode=" + Global.getFchrOrgeCode() + "&fchrEmployee=" + userName + "&fchrPassWord=" + fchrPassWord + "&RN=" + strRN);
        params = new RequestParams(Global.getADDRESSURL() + url);// 设置访问的url
        params.addBodyParameter("fchrEmployee", userName);
        params.addBodyParameter("fchrPassWord", fchrPassWord);
        params.addBodyParameter("fchrOrgCode", Global.getFchrOrgeCode());
        params.addBodyParameter("RN", strRN);
        params.addBodyParameter("Signature", signatrue);
        startProgressDialog();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Parsed with gson into Address, whose data list supplies one row per person.
                Address address = gson.fromJson(result, Address.class);
                Log.d(TAG, result);
                if (address.getFlag() == 0) {
                    if(!address.getData().isEmpty()) {
                        //将数据存入缓存
                        PreferencesUtils.putString(SendTypeActivity.this, "SendTypeJson", JSONObject.toJSONString(address));
                        // A fresh list replaces the field. Any taps made before the reply are
                        // lost, and later taps index into these new rows.
                        list=new ArrayList<Map<String, Object>>();
                        for (int i = 0; i < address.getData().size(); i++) {
                            Log.e("onSuccess", JSONObject.toJSONString(address.getData().get(i)));
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("fchrEmployeeName", address.getData().get(i).getFchrEmployeeName());
                            map.put("fchrDepartmentName", address.getData().get(i).getFchrDepartmentName());
                            map.put("fchrMobile", address.getData().get(i).getFchrMobile());
                            map.put("fchrTel", address.getData().get(i).getFchrTel());
                            map.put("fchrEmployee", address.getData().get(i).getFchrEmployee());
                            // Every person starts unchecked.
                            map.put("checkBox", false);
                            list.add(map);
                        }
                        adapter = new SendTypeListViewAdapter(SendTypeActivity.this, list);
                        lvSpecified.setAdapter(adapter);
                    }else{

                        Log.d("onSuccess", "SendType json is null");
                    }
                } else {
                    Log.i("onSuccess", address.getMsg());
                }
                stopProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                stopProgressDialog();
                showToast("网络异常");
            }

            // The progress dialog is stopped only in onSuccess and onError, because onCancelled
            // and onFinished do nothing here.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnOk:

                List<Map<String,Object>> listNotice=null;
                // Only type 3 collects recipients: each checked row's employee code becomes a
                // {"fchrToCode": code} object. For example, two checked rows with codes E1 and E2
                // give [{"fchrToCode":"E1"},{"fchrToCode":"E2"}].
                if(fintSendTypeID.equals("3")){
                    listNotice=new ArrayList<Map<String,Object>>();
                    for(int i=0;i<list.size();i++){
                        if(list.get(i).get("checkBox").toString().equals("true")){
                            Map<String,Object> map=new HashMap<String,Object>();
                            map.put("fchrToCode",list.get(i).get("fchrEmployee").toString());
                            listNotice.add(map);
                        }
                    }

                    Log.e("AppNoticeTo", JSONObject.toJSONString(listNotice));
                    AppNoticeTo=JSONObject.toJSONString(listNotice);
                }
                Log.e("AppNoticeTo", fintSendTypeID);

                // listNotice exists only for type 3, and the && skips size() for the other types.
                // With no person checked, a toast is shown and the screen stays open.
                if(fintSendTypeID.equals("3")&&listNotice.size()<=0){
                    Toast.makeText(getApplicationContext(),"您还没有选择指定人员！" ,Toast.LENGTH_LONG).show();
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("fintSendTypeID", fintSendTypeID);
                    intent.putExtra("AppNoticeTo", AppNoticeTo);
                    // SendNoticeTwoActivity checks for result code 100 before it reads these two
                    // extras.
                    setResult(100, intent);
                    finish();
                }
                break;
            case R.id.btnClos:
                // Closing here sets no result, so the caller keeps its previous send type.
                finish();
                break;
        }

    }
}
