/*
 * Drives a student sign-up form. On start it fetches certificate types, regions, lesson price
 * options and meeting locations in a fixed chain of signed POST requests, and each request starts
 * only from the previous one's success callback. Only then are the six spinners bound. Spinner
 * listeners copy the chosen ids and codes into string fields, SignSubmit copies and checks the
 * typed inputs, and after a confirmation dialog getEnroll posts everything to the Enroll method.
 * Every request overwrites the inherited params and signatrue fields, so requests are built one at
 * a time.
 */
package com.talmetix.school.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.talmetix.school.R;
import com.talmetix.school.demain.Address;
import com.talmetix.school.demain.Global;
import com.talmetix.school.demain.Price;
import com.talmetix.school.utils.PreferencesUtils;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 报名登记
 */
public class SignUpActivity extends BaseActivity {
    private Spinner spfbitSex;
    private Spinner spFchrCerTypeID;
    private Spinner spfchrTrainPriceID;
    private Spinner spfintNativeID;
    private Spinner spfchrLocation;
    private Spinner spfintTemp;
    /**
     * Rows for the temporary residence permit inputs. rlzanzhu (address) and rlzanzhunum (number)
     * are shown together when the user answers that a permit exists, and rlzanzhububan when not.
     * SignSubmit uses the first two to decide whether the address and number are required.
     */
    private RelativeLayout rlzanzhu;
    private RelativeLayout rlzanzhunum;
    private RelativeLayout rlzanzhububan;
    private ImageView btnback;
    private TextView tvback;
    /**
     * Employee phone, prefilled from the EmployeePhone preference, copied from etempphone in
     * SignSubmit and sent as empphone.
     */
    private String empphone;
    private EditText etfchrStudentName;
    private EditText etfchrIDCardNO;
    private EditText etfchrFullStreet;
    private EditText etfchrMobile;
    private EditText etfchrMobile2;
    private EditText etempphone;
    private TextView tvemployeeNum;
    private EditText etfchrTempResidPermitID;
    private EditText etfchrTempAddress;
    private TextView tvflotFirstAmount;
    private TextView tvfchrdate;
    /**
     * Sex spinner labels; setadapter maps position 0 to code "1" and position 1 to "2".
     */
    private String[] strsex = {"男", "女"};
    /**
     * The fetch callbacks fill these lists in parallel, so one index gives a display name, its id
     * and, for prices and locations, its amount or date; spinner positions index straight into
     * them.
     */
    private ArrayList<String> pricelist;//费用列表
    private ArrayList<String> trainpricenamelist;//价格名称集合
    private ArrayList<String> certypenamelist;//证件类型名字集合
    private ArrayList<String> nativenamelist;//地区名称集合
    private ArrayList<String> Locationlist;//集合地点名称集合
    private ArrayList<String> fchrdateList;//定时时间集合
    private ArrayList<String> trainpriceIdlist;//价格id集合
    private ArrayList<String> certypeIdlist;//证件类型id集合
    private ArrayList<String> nativeIdlist;//地区id集合
    private ArrayList<String> LocIDlist;//集合地点ID
    private ArrayAdapter<String> trainpriceAdapter;
    private ArrayAdapter<String> certypeAdapter;
    private ArrayAdapter<String> nativeAdapter;
    private ArrayAdapter<String> locationAdapter;
    private ArrayAdapter<String> sexAdapter;
    private ArrayAdapter<String> tempAdapter;
    /**
     * Values sent by getEnroll. Spinner listeners set the id and code fields and SignSubmit sets
     * the typed ones, so a spinner that never reported a selection leaves its field null.
     */
    private String fchrTrainPriceID;
    private String fbitSex;
    private String flotFirstAmount;
    private String fchrStudentName;
    private String FchrCerTypeID;
    private String fchrIDCardNO;
    private String fchrFullStreet;
    private String fchrMobile;
    private String fintNativeID;
    private String fchrLocation;
    private String fchrTempResidPermitID;
    private String fchrTempAddress;
    private String fintTemp;
    /**
     * Labels for the permit handling spinner; index 0 maps to fintTemp "1" and index 1 to "2".
     */
    private String[] strtemp = {"学校代办", "后期补交"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_signup);
        init();
    }

    /**
     * Looks up every view, prefills the employee number and phone from saved preferences and
     * starts the fetch chain with getCerType. The spinners have no adapters until getLocation's
     * callback calls setadapter.
     */
    private void init() {
        rlzanzhububan = (RelativeLayout) findViewById(R.id.zanzhu_buban);
        rlzanzhu = (RelativeLayout) findViewById(R.id.zanzhu);
        rlzanzhunum = (RelativeLayout) findViewById(R.id.zanzhu_num);
        btnback = (ImageView) findViewById(R.id.back_btn);
        tvback = (TextView) findViewById(R.id.back_tv);
        tvback.setText("报名登记");
        // The header back icon just closes the screen without sending anything.
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvemployeeNum = (TextView) findViewById(R.id.sign_employeeNum);
        etempphone = (EditText) findViewById(R.id.sign_empphone);
        // The "user" preference shown here is also the fchrEmployee value every request sends.
        tvemployeeNum.setText(PreferencesUtils.getString(SignUpActivity.this, "user"));
        etempphone.setText(PreferencesUtils.getString(SignUpActivity.this, "EmployeePhone"));
        etfchrStudentName = (EditText) findViewById(R.id.sign_fchrStudentName);
        etfchrIDCardNO = (EditText) findViewById(R.id.sign_fchrIDCardNO);
        spfchrLocation = (Spinner) findViewById(R.id.sign_fchrLocation);
        etfchrFullStreet = (EditText) findViewById(R.id.sign_fchrFullStreet);
        etfchrMobile = (EditText) findViewById(R.id.sign_fchrMobile);
        etfchrMobile2 = (EditText) findViewById(R.id.sign_fchrMobile2);
        tvflotFirstAmount = (TextView) findViewById(R.id.sign_flotFirstAmount);
        spfbitSex = (Spinner) findViewById(R.id.sign_fbitSex);
        spFchrCerTypeID = (Spinner) findViewById(R.id.sign_FchrCerTypeID);
        spfchrTrainPriceID = (Spinner) findViewById(R.id.sign_fchrTrainPriceID);
        spfintNativeID = (Spinner) findViewById(R.id.sign_fintNativeID);
        tvfchrdate = (TextView) findViewById(R.id.sign_fchrdate);
        spfintTemp = (Spinner) findViewById(R.id.sign_fintTemp);
        etfchrTempResidPermitID = (EditText) findViewById(R.id.sign_fchrTempResidPermitID);
        etfchrTempAddress = (EditText) findViewById(R.id.sign_fchrTempAddress);
        // Start of the chain: CerType, then NativeNamedt, then GetLessonType, then GetRegComeLoc.
        // Reordering means moving the calls between callbacks, because each step starts only from
        // the previous step's success.
        getCerType(SignUpActivity.this,"CerType");

    }

    /**
     * Posts the collected form to the given server method. Unlike the list fetches, the signed
     * text also includes employee and password, in the form
     * SecurityKey=K&fchrOrgCode=O&fchrEmployee=U&fchrPassWord=P&RN=R with the keys in this fixed
     * order. The body carries the same RN and credentials plus the form fields.
     */
    private void getEnroll(Context context, final String method) {//报名登记
        // One RN value feeds both the signed text and the RN body parameter, so it is read once
        // and reused; two separate calls to num() could send a value the signature was not built
        // from.
        String RN = num();
        String user = PreferencesUtils.getString(context, "user");
        String pwd = PreferencesUtils.getString(context, "pwd");
        signatrue = getMD5("SecurityKey=" + Global.getSignatrue() + "&fchrOrgCode=" + Global.getFchrOrgeCode() + "&fchrEmployee=" + user + "&fchrPassWord=" + pwd + "&RN=" + RN);
        params = new RequestParams(Global.getADDRESSURL() + method);
        params.addBodyParameter("fchrEmployee", user);
        params.addBodyParameter("fchrPassWord", pwd);
        params.addBodyParameter("fchrOrgCode", Global.getFchrOrgeCode());
        params.addBodyParameter("RN", RN);
        params.addBodyParameter("Signature", signatrue);
        // These values come from the spinner listeners and SignSubmit; SignSubmit calls this only
        // after its checks pass and the user confirms.
        params.addBodyParameter("fchrTrainPriceID", fchrTrainPriceID);
        params.addBodyParameter("empphone", empphone);
        params.addBodyParameter("fbitSex", fbitSex);
        params.addBodyParameter("flotFirstAmount", flotFirstAmount);
        params.addBodyParameter("fchrStudentName", fchrStudentName);
        params.addBodyParameter("FchrCerTypeID", FchrCerTypeID);
        params.addBodyParameter("fchrIDCardNO", fchrIDCardNO);
        params.addBodyParameter("fchrFullStreet", fchrFullStreet);
        params.addBodyParameter("fchrMobile", fchrMobile);
        params.addBodyParameter("fintNativeID", fintNativeID);
        params.addBodyParameter("fchrLocation", fchrLocation);
        params.addBodyParameter("fchrTempResidPermitID", fchrTempResidPermitID);
        params.addBodyParameter("fchrTempAddress", fchrTempAddress);
        params.addBodyParameter("fintTemp", fintTemp);
        // The progress dialog is stopped in every callback, including onFinished, so it closes
        // whether the post succeeds, fails or is cancelled.
        startProgressDialog();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply is parsed as Address only for its flag and message. Flag 0 means
                // accepted: a notice to bring the student's documents and fees is shown and the
                // screen closes.
                Address address = gson.fromJson(result, Address.class);
                Log.d(TAG, result);
                if (address.getFlag() == 0) {
                    showToast("请您明天携带学员资料及费用按时到预定地点报名");
                    finish();
                } else {
                    // Any other flag keeps the screen open, with the server message appended, so
                    // the user can correct the entries and submit again.
                    showToast("提交失败" + address.getMsg());

                }
                stopProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                stopProgressDialog();
                // Transport errors only show a network toast; the form stays filled for another
                // try.
                showToast("请检查网络");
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

    /**
     * Third step of the chain: fetches lesson price options into three aligned lists (id, name,
     * price) and then starts getLocation. The signed text holds only key, org code and RN, though
     * the credentials still travel in the body.
     */
    private void getLessonType(Context context, final String method) {//获取课程类型列表
        String RN = num();
        String user = PreferencesUtils.getString(context, "user");
        String pwd = PreferencesUtils.getString(context, "pwd");
        signatrue = getMD5("SecurityKey=" + Global.getSignatrue() + "&fchrOrgCode=" + Global.getFchrOrgeCode() + "&RN=" + RN);
        params = new RequestParams(Global.getADDRESSURL() + method);
        params.addBodyParameter("fchrEmployee", user);
        params.addBodyParameter("fchrPassWord", pwd);
        params.addBodyParameter("fchrOrgCode", Global.getFchrOrgeCode());
        params.addBodyParameter("RN", RN);
        params.addBodyParameter("Signature", signatrue);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Price price = gson.fromJson(result, Price.class);
                Log.d(TAG, result);
                if (price.getFlag() == 0) {
                    // An empty data list only logs and ends the chain here, so setadapter is never
                    // reached and no spinner gets an adapter.
                    if (!price.getData().isEmpty()) {
                        trainpriceIdlist = new ArrayList<>();
                        trainpricenamelist = new ArrayList<>();
                        pricelist = new ArrayList<>();
                        for (int i = 0; i < price.getData().size(); i++) {
                            trainpriceIdlist.add(price.getData().get(i).getFchrTrainPriceID());
                            trainpricenamelist.add(price.getData().get(i).getFchrTrainPriceName());
                            // Prices are kept as the strings the server sent; the selected one is
                            // shown and sent as flotFirstAmount unchanged.
                            pricelist.add(price.getData().get(i).getFlotPrice());
                        }
                        getLocation(SignUpActivity.this, "GetRegComeLoc");
                    } else {
                        Log.d(TAG, "Login json is null");
                    }
                } else {
                    // A nonzero flag logs the server message and also ends the chain.
                    Log.i(TAG, price.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error only shows a toast and ends the chain, unlike getLocation, whose
                // error path still binds the spinners.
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

    /**
     * First step of the chain: fetches certificate types into certypeIdlist and certypenamelist,
     * index-aligned, and then starts getNativeNamedt.
     */
    private void getCerType(Context context, final String method) {//获取证件类型列表
        String RN = num();
        String user = PreferencesUtils.getString(context, "user");
        String pwd = PreferencesUtils.getString(context, "pwd");
        signatrue = getMD5("SecurityKey=" + Global.getSignatrue() + "&fchrOrgCode=" + Global.getFchrOrgeCode() + "&RN=" + RN);
        params = new RequestParams(Global.getADDRESSURL() + method);
        params.addBodyParameter("fchrEmployee", user);
        params.addBodyParameter("fchrPassWord", pwd);
        params.addBodyParameter("fchrOrgCode", Global.getFchrOrgeCode());
        params.addBodyParameter("RN", RN);
        params.addBodyParameter("Signature", signatrue);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Price price = gson.fromJson(result, Price.class);
                Log.d(TAG, result);
                if (price.getFlag() == 0) {
                    if (!price.getData().isEmpty()) {
                        certypeIdlist = new ArrayList<>();
                        certypenamelist = new ArrayList<>();
                        for (int i = 0; i < price.getData().size(); i++) {
                            certypeIdlist.add(price.getData().get(i).getFchrCerTypeID());
                            certypenamelist.add(price.getData().get(i).getFchrCerTypeName());
                        }
                        // The next request is started only here, after both lists are complete, so
                        // later steps can rely on them being filled.
                        getNativeNamedt(SignUpActivity.this,"NativeNamedt");
                    } else {
                        Log.d(TAG, "Login json is null");
                    }
                } else {
                    Log.i(TAG, price.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    /**
     * Second step: fetches regions into nativeIdlist and nativenamelist and then starts
     * getLessonType. The region at index 1 is the one that opens the residence permit question in
     * setadapter, so the server's order of this list matters.
     */
    private void getNativeNamedt(Context context, final String method) {//获取地区列表
        String RN = num();
        String user = PreferencesUtils.getString(context, "user");
        String pwd = PreferencesUtils.getString(context, "pwd");
        signatrue = getMD5("SecurityKey=" + Global.getSignatrue() + "&fchrOrgCode=" + Global.getFchrOrgeCode() + "&RN=" + RN);
        params = new RequestParams(Global.getADDRESSURL() + method);
        params.addBodyParameter("fchrEmployee", user);
        params.addBodyParameter("fchrPassWord", pwd);
        params.addBodyParameter("fchrOrgCode", Global.getFchrOrgeCode());
        params.addBodyParameter("RN", RN);
        params.addBodyParameter("Signature", signatrue);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Price price = gson.fromJson(result, Price.class);
                Log.d(TAG, result);
                if (price.getFlag() == 0) {
                    if (!price.getData().isEmpty()) {
                        nativeIdlist = new ArrayList<>();
                        nativenamelist = new ArrayList<>();
                        for (int i = 0; i < price.getData().size(); i++) {
                            nativeIdlist.add(price.getData().get(i).getFintNativeID());
                            nativenamelist.add(price.getData().get(i).getFchrNativeName());
                        }
                        getLessonType(SignUpActivity.this,"GetLessonType");
                    } else {
                        Log.d(TAG, "Login json is null");
                    }
                } else {
                    Log.i(TAG, price.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    /**
     * Last step: fetches meeting locations with their id and date into three aligned lists and
     * then binds all spinners.
     */
    private void getLocation(Context context, final String method) {//获取集合地点列表
        String RN = num();
        String user = PreferencesUtils.getString(context, "user");
        String pwd = PreferencesUtils.getString(context, "pwd");
        signatrue = getMD5("SecurityKey=" + Global.getSignatrue() + "&fchrOrgCode=" + Global.getFchrOrgeCode() + "&RN=" + RN);
        params = new RequestParams(Global.getADDRESSURL() + method);
        params.addBodyParameter("fchrEmployee", user);
        params.addBodyParameter("fchrPassWord", pwd);
        params.addBodyParameter("fchrOrgCode", Global.getFchrOrgeCode());
        params.addBodyParameter("RN", RN);
        params.addBodyParameter("Signature", signatrue);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Price price = gson.fromJson(result, Price.class);
                Log.d(TAG, result);
                if (price.getFlag() == 0) {
                    if (!price.getData().isEmpty()) {
                        Locationlist = new ArrayList<>();
                        LocIDlist = new ArrayList<>();
                        fchrdateList = new ArrayList<>();
                        for (int i = 0; i < price.getData().size(); i++) {
                            Locationlist.add(price.getData().get(i).getFchrLocation());
                            LocIDlist.add(price.getData().get(i).getFchrRegComeLocID());
                            fchrdateList.add(price.getData().get(i).getFchrdate());
                        }
                    } else {
                        Log.d(TAG, "Login json is null");
                    }
                    // setadapter runs for flag 0 even when data is empty, because it substitutes a
                    // single blank location; a nonzero flag only logs and leaves the spinners
                    // unbound.
                    setadapter();
                } else {
                    Log.i(TAG, price.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("请检查网络");
                // On error the spinners are still bound, using the lists the earlier steps filled
                // plus the blank location fallback.
                setadapter();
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
     * Submit click handler whose View parameter fits the signature Android uses for layout onClick
     * handlers. It copies the text inputs into the send fields, runs the checks in order and shows
     * only the first failure's toast. When every check passes, it asks for confirmation before
     * calling getEnroll.
     */
    public void SignSubmit(View view) {
        fchrStudentName = etfchrStudentName.getText().toString().trim();
        fchrIDCardNO = etfchrIDCardNO.getText().toString().trim();
        fchrFullStreet = etfchrFullStreet.getText().toString().trim();
        fchrMobile = etfchrMobile.getText().toString().trim();
        empphone = etempphone.getText().toString().trim();
        // Permit values are read only while their own EditText is VISIBLE; otherwise an empty
        // string is sent, so text left in a hidden section does not go out.
        if (etfchrTempResidPermitID.getVisibility() == View.VISIBLE) {
            fchrTempResidPermitID = etfchrTempResidPermitID.getText().toString().trim();
        } else {
            fchrTempResidPermitID = "";
        }
        if (etfchrTempAddress.getVisibility() == View.VISIBLE) {
            fchrTempAddress = etfchrTempAddress.getText().toString().trim();
        } else {
            fchrTempAddress = "";
        }
        if (fchrStudentName.isEmpty()) {
            showToast("学员姓名不能为空");
        } else if (empphone.isEmpty()) {
            showToast("员工手机号不能为空");
        } else if (fchrMobile.isEmpty()||fchrMobile.length()!=11) {
            showToast("学员手机号不正确");
        } else if (etfchrMobile2.getText().toString().isEmpty()||etfchrMobile2.length()!=11) {
            showToast("学员手机号不正确");
        } else if (fchrIDCardNO.isEmpty()) {
            showToast("学员证件号码不能为空");
        } else if (fchrFullStreet.isEmpty()) {
            showToast("学员证件地址不能为空");
        }else if (!fchrMobile.equals(etfchrMobile2.getText().toString().trim())){
            showToast("手机号码前后不一致");
        }  else if (rlzanzhunum.getVisibility() == View.VISIBLE && fchrTempResidPermitID.isEmpty()) {
            showToast("暂住证号码不能为空");
            Log.i("onSuccess", etfchrTempResidPermitID.getVisibility() + "暂住证显示");

        } else if (rlzanzhu.getVisibility() == View.VISIBLE && fchrTempAddress.isEmpty()) {
            showToast("暂住证地址不能为空");

        } else {
            // Nothing is sent until the user confirms; cancel only closes the dialog and keeps the
            // entries.
            AlertDialog.Builder builder = new AlertDialog.Builder(SignUpActivity.this);
            builder.setMessage("确认提交吗？");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    getEnroll(SignUpActivity.this, "Enroll");
                    dialogInterface.dismiss();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Binds each spinner to its label list and installs a listener that maps the selected position
     * to the id or code sent later. It expects the certificate, region and price lists to be
     * filled already; only the location list gets a blank fallback.
     */
    public void setadapter() {//spinner适配器
        sexAdapter = new ArrayAdapter<String>(this, R.layout.list_items_text, strsex);
        sexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spfbitSex.setAdapter(sexAdapter);//添加适配器
        // Android Spinners report their initial position through onItemSelected once an adapter is
        // set, which fills fbitSex and the other fields before the user touches anything.
        spfbitSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        fbitSex = "1";
                        break;
                    case 1:
                        fbitSex = "2";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                fbitSex = "1";
            }
        });
        certypeAdapter = new ArrayAdapter<String>(this, R.layout.list_items_text, certypenamelist);
        certypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spFchrCerTypeID.setAdapter(certypeAdapter);
        spFchrCerTypeID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes certypeIdlist directly because names and ids were added in
                // the same loop.
                FchrCerTypeID = certypeIdlist.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                FchrCerTypeID = certypeIdlist.get(0);
            }
        });
        nativeAdapter = new ArrayAdapter<String>(this, R.layout.list_items_text, nativenamelist);
        nativeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spfintNativeID.setAdapter(nativeAdapter);
        spfintNativeID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fintNativeID = nativeIdlist.get(position);
                // Only index 1 of the region list opens the permit question. Choosing "has one"
                // shows the address and number rows, and "none" shows rlzanzhububan. Any other
                // region hides all three, which also drops the permit requirement checks in
                // SignSubmit.
                if (position==1){
                    AlertDialog.Builder builder = new AlertDialog.Builder(SignUpActivity.this);
                    builder.setMessage("是否有暂住证");
                    builder.setPositiveButton("已有", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            rlzanzhu.setVisibility(View.VISIBLE);
                            rlzanzhunum.setVisibility(View.VISIBLE);
                            dialogInterface.dismiss();
                        }
                    });
                    builder.setNegativeButton("没有", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            rlzanzhububan.setVisibility(View.VISIBLE);
                            dialogInterface.dismiss();
                        }
                    });
                    builder.create().show();
                } else {
                    rlzanzhu.setVisibility(View.GONE);
                    rlzanzhunum.setVisibility(View.GONE);
                    rlzanzhububan.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                fintNativeID = nativeIdlist.get(0);
            }
        });
        trainpriceAdapter = new ArrayAdapter<String>(this, R.layout.list_items_text, trainpricenamelist);
        trainpriceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spfchrTrainPriceID.setAdapter(trainpriceAdapter);
        spfchrTrainPriceID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // One position sets three things from aligned lists: the price id, the amount sent
                // and the amount shown.
                fchrTrainPriceID = trainpriceIdlist.get(position);
                flotFirstAmount = pricelist.get(position);
                tvflotFirstAmount.setText(pricelist.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                fchrTrainPriceID = trainpriceIdlist.get(0);
                flotFirstAmount = pricelist.get(0);
                tvflotFirstAmount.setText(pricelist.get(0));
            }
        });
        // With no locations the spinner gets one blank entry, so selecting it sends an empty
        // fchrLocation and shows an empty date rather than leaving the spinner with no items.
        if (Locationlist == null || Locationlist.size() == 0) {
            Locationlist = new ArrayList<>();
            LocIDlist = new ArrayList<>();
            fchrdateList = new ArrayList<>();
            Locationlist.add("");
            LocIDlist.add("");
            fchrdateList.add("");

        }
        locationAdapter = new ArrayAdapter<String>(this, R.layout.list_items_text, Locationlist);
        locationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spfchrLocation.setAdapter(locationAdapter);
        spfchrLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected position gives both the location id sent to the server and the date
                // shown beside it.
                fchrLocation = LocIDlist.get(position);
                tvfchrdate.setText(fchrdateList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                fchrLocation = LocIDlist.get(0);
                tvfchrdate.setText(fchrdateList.get(0));
            }
        });
        tempAdapter = new ArrayAdapter<String>(this, R.layout.list_items_text, strtemp);
        tempAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spfintTemp.setAdapter(tempAdapter);//添加适配器
        spfintTemp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 or 1 becomes fintTemp "1" or "2"; onNothingSelected falls back to
                // "1", the same as the first label.
                switch (position) {
                    case 0:
                        fintTemp = "1";
                        break;
                    case 1:
                        fintTemp = "2";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                fintTemp = "1";
            }
        });
    }
}
