/*
 * Lets an employee see their name and number and ask for their phone, home address and remark to
 * be changed. onCreate binds the save and back views, then init fills the screen from stored
 * preferences and attaches the button listeners. Pressing save copies the three text boxes into
 * the phone, HomeAddress and remark fields and opens a confirmation dialog. Only that dialog's
 * confirm button calls getData, which signs and posts the request using the stored user and pwd
 * preferences. The progress dialog that getData opens is closed by whichever xUtils callback runs.
 */
package com.talmetix.school.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetix.school.R;
import com.talmetix.school.demain.Address;
import com.talmetix.school.demain.Global;
import com.talmetix.school.utils.PreferencesUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//改變員工信息
public class ChangeInfo extends BaseActivity {
    private TextView name;
    private TextView num;
    private Button save;
    private Address address;
    private ImageView btnback;
    private TextView tvback;

    private String phone;
    private String HomeAddress;
    private String remark;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_info);
        save= (Button) this.findViewById(R.id.change_info_save);
        btnback = (ImageView) this.findViewById(R.id.back_btn);
        tvback= (TextView) findViewById(R.id.back_tv);
        tvback.setText("修改信息");
        // init runs only after save and btnback have been looked up, because it attaches listeners
        // to both; calling it earlier would dereference null fields.
        init();
    }

    public void init(){
        name=(TextView)this.findViewById(R.id.change_info_name);
        num=(TextView)this.findViewById(R.id.change_info_num);
        // Name and number are display-only copies of the "EmployeeName" and "Employee"
        // preferences; nothing on this screen writes them back.
        name.setText(PreferencesUtils.getString(this,"EmployeeName"));
        num.setText(PreferencesUtils.getString(this,"Employee"));

        EditText editPhone=(EditText)findViewById(R.id.new_info_phone);
        // The editable boxes start with the cached phone and address, so pressing save without
        // edits resubmits the current values.
        editPhone.setText(PreferencesUtils.getString(this,"EmployeePhone"));
        EditText editHomeAddress=(EditText)findViewById(R.id.new_info_Address);
        editHomeAddress.setText(PreferencesUtils.getString(this,"EmployeeAddress"));

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are captured when save is pressed and kept in fields, because the
                // dialog's confirm handler runs later and reads them from there.
                phone=((EditText)findViewById(R.id.new_info_phone)).getText().toString();
                HomeAddress=((EditText)findViewById(R.id.new_info_Address)).getText().toString();
                remark=((EditText)findViewById(R.id.new_info_Remark)).getText().toString();
                dialog();
            }


        });

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void getData(String url, String user, String fchrPassWord, String fchrMobilePhone, String fchrAddress, String fchrRemark) {
        String RN=num();
        // The signed string joins the security key, org code, employee, password, phone and RN in
        // this fixed order. Address and remark are posted in the body but are not part of it, so
        // the server must rebuild exactly this string for the Signature to match.
        signatrue=getMD5("SecurityKey="+Global.getSignatrue()+"&fchrOrgCode="
                +Global.getFchrOrgeCode()+"&fchrEmployee="+user
                +"&fchrPassWord="+fchrPassWord
                +"&fchrMobilePhone="+fchrMobilePhone
                +"&RN="+RN);
        params=new RequestParams(Global.getADDRESSURL()+url);
        //POST方式请求
        params.addBodyParameter("fchrEmployee",user);
        params.addBodyParameter("fchrPassWord",fchrPassWord);
        params.addBodyParameter("fchrMobilePhone",fchrMobilePhone);
        params.addBodyParameter("fchrAddress",fchrAddress);
        params.addBodyParameter("fchrRemark",fchrRemark);
        params.addBodyParameter("fchrOrgCode",Global.getFchrOrgeCode());
        params.addBodyParameter("RN",RN);
        params.addBodyParameter("Signature",signatrue);
        // Opened just before the post. Every callback below stops it, and xUtils calls onFinished
        // after success, error or cancel, so the dialog is closed on every path.
        startProgressDialog();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                address = gson.fromJson(result, Address.class);
                Log.d(TAG, result);
                // Flag 0 means the server accepted the request, and a long toast says it is
                // awaiting approval. A second "saved" toast appears only when Data is empty. Any
                // other flag only logs the server message and shows the user nothing.
                if (address.getFlag() == 0) {
                    Toast.makeText(ChangeInfo.this,"您的申请已经成功，请等待批准",Toast.LENGTH_LONG).show();
                    if (address.getData().isEmpty()) {
                        Log.d("onSuccess", "Login json is null");
                        showToast("保存成功");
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

            @Override
            public void onCancelled(CancelledException cex) {
                stopProgressDialog();
            }

            @Override
            public void onFinished() {
                stopProgressDialog();
            }
        });
    }
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("确认保存吗？");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
               // Posts to "EmployeeInfoApply" with the stored credentials and the three values
               // captured when save was pressed.
               getData("EmployeeInfoApply", PreferencesUtils.getString(ChangeInfo.this,"user"), PreferencesUtils.getString(ChangeInfo.this,"pwd"),phone ,HomeAddress, remark);

                // The dialog is dismissed right after the request is queued; the result arrives
                // later through the callbacks in getData.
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
