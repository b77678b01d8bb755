/*
 * Collects a lost-item report from a form and posts it to the server. init wires the views: the
 * spinner listener turns the chosen goods type into a code, the date text opens DatepikerActivity,
 * and the submit button copies the text fields into the string fields, checks them and asks for
 * confirmation. Confirming shows a progress dialog and calls GetLoseRequest, which posts every
 * field with the stored login and a signature; a zero flag in the reply closes the screen. The
 * lose date reaches fdtmLoseDate only through onActivityResult, so the form cannot pass validation
 * until a date has been picked.
 */
package com.talmetix.school.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talmetix.school.R;
import com.talmetix.school.demain.Address;
import com.talmetix.school.demain.Global;
import com.talmetix.school.utils.PreferencesUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoseRequestActivity extends BaseActivity {
    private ImageView backbtn;
    private TextView backtv;
    private TextView submit;
    private TextView TvfdtmLoseDate;
    private EditText EtfchrDeclarePeople;
    private EditText EtfchrGoodsDescribe;
    private EditText EtfchrLosePlace;
    private EditText EtfchrPhone;
    private EditText EtfchrRemark;
    private Spinner SpfchrGoodsType;
    private ArrayAdapter<String> GoodsTypeAdapter;
    /**
     * Hold the form values copied from the edit texts when submit is tapped; GetLoseRequest reads
     * these fields, not the views, so it sends the form as it was at the last submit.
     */
    private String fchrDeclarePeople;
    private String fchrGoodsDescribe;
    private String fchrLosePlace;
    private String fchrPhone;
    private String fchrRemark ;
    /**
     * Set only in onActivityResult; it stays null until a date is picked, and the submit check
     * treats null like empty.
     */
    private String fdtmLoseDate;
    /**
     * Stays null until the spinner reports a selection, and the submit check does not look at it.
     */
    private String fchrGoodsType;
    /**
     * Raw values from the date picker result; mMonth is kept as received and shifted by one only
     * when the text is built.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Labels shown by the spinner; their order must match the position-to-code switch in init.
     */
    private String[] strGoodsType = {"手机","钥匙","杯子","衣帽类","其他"};
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loserequest);
        init();
    }


    private void init() {
        backbtn = (ImageView) findViewById(R.id.back_btn);
        backtv = (TextView) findViewById(R.id.back_tv);
        backtv.setText("发布信息");
        backbtn.setOnClickListener(new View.OnClickListener() {
            //返回按钮监听事件
            public void onClick(View v) {
                finish();
            }
        });

        submit = (TextView) findViewById(R.id.lose_submit);//提交信息

        EtfchrDeclarePeople = (EditText) findViewById(R.id.lose_fchrDeclarePeople);
        EtfchrGoodsDescribe = (EditText) findViewById(R.id.lose_fchrGoodsDescribe);
        EtfchrLosePlace = (EditText) findViewById(R.id.lose_fchrLosePlace);
        EtfchrPhone = (EditText) findViewById(R.id.lose_fchrPhone);
        EtfchrRemark = (EditText) findViewById(R.id.lose_fchrRemark);
        SpfchrGoodsType = (Spinner) findViewById(R.id.lose_fchrGoodsType);
        TvfdtmLoseDate = (TextView) findViewById(R.id.lose_fdtmLoseDate);
        GoodsTypeAdapter = new ArrayAdapter<String>(this,R.layout.list_items_text,strGoodsType);
        GoodsTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SpfchrGoodsType.setAdapter(GoodsTypeAdapter);
        SpfchrGoodsType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position maps to a two-digit code one higher, e.g. position 3 gives "04"; a
                // position outside 0 to 4 leaves the previous code in place.
                switch(position){
                    case 0:
                        fchrGoodsType = "01";
                        break;
                    case 1:
                        fchrGoodsType = "02";
                        break;
                    case 2:
                        fchrGoodsType = "03";
                        break;
                    case 3:
                        fchrGoodsType = "04";
                        break;
                    case 4:
                        fchrGoodsType = "05";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Falls back to the first code when the selection is cleared.
                fchrGoodsType = "01";
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fchrDeclarePeople = EtfchrDeclarePeople.getText().toString();
                fchrGoodsDescribe = EtfchrGoodsDescribe.getText().toString();
                fchrLosePlace  = EtfchrLosePlace.getText().toString();
                fchrPhone  = EtfchrPhone.getText().toString();
                fchrRemark = EtfchrRemark.getText().toString();
                // The checks run in a fixed order and only the first empty field is reported;
                // remark is optional.
                if(fchrDeclarePeople.isEmpty()){
                    showToast("遗失人不能为空");
                }else if(fchrPhone.isEmpty()){
                    showToast("联系电话不能为空");
                }else if(fchrLosePlace.isEmpty()){
                    showToast("遗失地点不能为空");
                }else if(fdtmLoseDate ==null || fdtmLoseDate.isEmpty()){
                    showToast("遗失时间不能为空");
                }else if(fchrGoodsDescribe.isEmpty()){
                    showToast("物品描述不能为空");
                }else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoseRequestActivity.this);
                    builder.setMessage("确认提交吗？");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The progress dialog is started before the request, and every
                            // callback path of GetLoseRequest stops it.
                            startProgressDialog();
                            GetLoseRequest(LoseRequestActivity.this, "LoseRequest");
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });
        TvfdtmLoseDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent datepiker = new Intent(LoseRequestActivity.this,DatepikerActivity.class);
                // Request code 100 is the one onActivityResult matches.
                startActivityForResult(datepiker,100);
            }
        });

    }
    private void GetLoseRequest(Context context, String url) {
        // The same strRN goes into both the signature string and the RN parameter, so num must be
        // called once per request.
        String strRN = num();
        String fchrEmployee = PreferencesUtils.getString(context, "user");
        String fchrPassWord = PreferencesUtils.getString(context, "pwd");
        // The MD5 covers the key from Global, the org code, the stored user, password and RN
        // joined in query form; the order of the pairs is part of the hashed text, so reordering
        // them changes the signature.
        signatrue = getMD5("SecurityKey=" + Global.getSignatrue() +
                "&fchrOrgCode=" + Global.getFchrOrgeCode() +
                "&fchrEmployee=" + fchrEmployee + "&fchrPassWord=" + fchrPassWord + "&RN=" + strRN);
        params = new RequestParams(Global.getADDRESSURL() + url);
        params.addBodyParameter("fchrEmployee", fchrEmployee);
        params.addBodyParameter("fchrPassWord", fchrPassWord);
        params.addBodyParameter("fchrOrgCode", Global.getFchrOrgeCode());
        params.addBodyParameter("RN", strRN);
        params.addBodyParameter("signature", signatrue);
        // fchrPhoto is always sent empty because this form collects no photo.
        params.addBodyParameter("fchrPhoto","");
        params.addBodyParameter("fchrGoodsType",fchrGoodsType);
        params.addBodyParameter("fchrDeclarePeople",fchrDeclarePeople);
        params.addBodyParameter("fdtmLoseDate",fdtmLoseDate);
        params.addBodyParameter("fchrLosePlace",fchrLosePlace);
        params.addBodyParameter("fchrGoodsDescribe",fchrGoodsDescribe);
        params.addBodyParameter("fchrPhone",fchrPhone);
        params.addBodyParameter("fchrRemark",fchrRemark );
        // The post is asynchronous; the values were read into the parameters before this call, so
        // later edits to the form do not change this request.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Address addre = gson.fromJson(result, Address.class);
                Log.d(TAG, result);
                // A flag of 0 is treated as success and closes the screen; any other flag keeps
                // the form open so it can be submitted again.
                if (addre.getFlag() == 0) {
                    showToast("登记成功");
                    finish();
                } else {
                    showToast("提交失败");
                }
                stopProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                stopProgressDialog();
                showToast("网络异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                stopProgressDialog();
            }

            @Override
            public void onFinished() {
                // onFinished also stops the dialog, so it ends on every outcome.
                stopProgressDialog();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with both codes equal to 100 is used; any other result leaves the previous
        // date in place.
        if(requestCode ==100&& resultCode ==100){

            // Expects the three extras as numeric strings; a missing or non-numeric extra makes
            // parseInt throw.
            mYear = Integer.parseInt(data.getStringExtra("year"));
            mMonth = Integer.parseInt(data.getStringExtra("month"));
            mDay = Integer.parseInt(data.getStringExtra("day"));
            // The month is shifted by one and nothing is zero-padded, so extras month "4" and day
            // "9" give text ending "-5-9"; this displayed text is exactly what is sent as
            // fdtmLoseDate.
            TvfdtmLoseDate.setText(mYear + "-" + (mMonth + 1) + "-" + mDay);
            fdtmLoseDate = TvfdtmLoseDate.getText().toString();
        }
    }
}
