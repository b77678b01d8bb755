/*
 * Changes the logged-in employee's password. The save handler reads the old, new and repeated
 * password boxes and calls getData only when both new entries match and no box is empty; otherwise
 * it asks the user to confirm the password. getData signs and posts the change with the stored
 * user name and shows a progress dialog while it runs. On a success flag it returns
 * RESULT_FIRST_USER to the launching activity, tells the user to log in again and closes; on a
 * failure flag it shows the server's message.
 */
package com.talmetix.school.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmetix.school.R;
import com.talmetix.school.demain.Address;
import com.talmetix.school.demain.Global;
import com.talmetix.school.utils.PreferencesUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//修改密码
public class ChangePsw extends BaseActivity {

    private ImageView btnback;
    private TextView tvback;
    
    private Button save;
    private EditText oldpsw;
    private EditText newpsw;
    private EditText againpsw;
    private String oldvalue;
    private String newvalue;
    private String againvalue;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_psw);
        save= (Button) this.findViewById(R.id.btn_change_psw);
        oldpsw=(EditText)this.findViewById(R.id.old_psw);
        newpsw=(EditText)this.findViewById(R.id.new_psw);
        againpsw=(EditText)this.findViewById(R.id.again_psw);
        btnback = (ImageView) this.findViewById(R.id.back_btn);
        tvback= (TextView) findViewById(R.id.back_tv);
        tvback.setText("修改密码");
        init();
    }

    private void init() {
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldvalue=oldpsw.getText().toString();
                newvalue=newpsw.getText().toString();
                againvalue=againpsw.getText().toString();
                // For example, old "a", new "b" and repeat "b" sends the request, while new "b"
                // with repeat "c" shows the toast. The againvalue emptiness check never changes
                // the outcome, because equality with a non-empty newvalue already implies it.
                if(newvalue.equals(againvalue)&&!newvalue.isEmpty()&&!againvalue.isEmpty()&&!oldvalue.isEmpty()){
                    // The new password is passed before the old one, matching the parameter order
                    // of getData rather than the order of the boxes on screen.
                    getData("ChangePassword", PreferencesUtils.getString(ChangePsw.this,"user"),newvalue,oldvalue);
                }else{
                    showToast("请确认密码");
                }
            }
        });

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getData(String url, String user, String fchrNewPassWord, String fchrOldPassWord) {
        String RN=num();
        // The signed string is the security key, org code, employee, new password, old password
        // and RN, in that order. The body sends the same values in a different order, but only
        // this concatenation order matters to the Signature.
        signatrue=getMD5("SecurityKey="+Global.getSignatrue()+"&fchrOrgCode="
                +Global.getFchrOrgeCode()+"&fchrEmployee="+user
                +"&fchrNewPassWord="+fchrNewPassWord
                +"&fchrOldPassWord="+fchrOldPassWord
                +"&RN="+RN);
        params=new RequestParams(Global.getADDRESSURL()+url);
        //POST方式请求
        params.addBodyParameter("fchrEmployee",user);
        params.addBodyParameter("fchrNewPassWord",fchrNewPassWord);
        params.addBodyParameter("fchrOldPassWord",fchrOldPassWord);
        params.addBodyParameter("fchrOrgCode",Global.getFchrOrgeCode());
        params.addBodyParameter("RN",RN);
        params.addBodyParameter("Signature",signatrue);
        startProgressDialog();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Address address=gson.fromJson(result, Address.class);
                Log.d("onSuccess", result);
                if(address.getFlag()==0){
                    // The caller receives RESULT_FIRST_USER as the result code. finish only
                    // schedules the close, so the toasts and logging below still run.
                    setResult(RESULT_FIRST_USER);
                    showToast("修改成功，请重新登陆");
                    finish();
                    if(address.getData().isEmpty()){
                        Log.d("onSuccess", "Login json is null");
                        showToast("保存成功");
                    }
                }else{
                    Log.i( TAG, address.getMsg());
                    // On any non-zero flag the server's own message is shown, so
                    // wrong-old-password and similar errors reach the user as worded by the
                    // server.
                    showToast(address.getMsg());
                }
                stopProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Together with onFinished this closes the progress dialog on network failure, and
                // the user gets a generic network-error toast.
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
}
