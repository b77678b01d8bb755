/*
 * Signs an employee in against an organisation's web API and keeps the session details in shared
 * preferences. onCreate seeds the preferences with a default endpoint and organisation, then init
 * wires the login and help buttons. A login click sends a signed POST built by getData and, when
 * the reply's flag is zero, saves the account fields and opens MainActivity. getLocationInfo reads
 * a last known position into lat and lng and then calls getSchool, which fills the school spinner
 * and preselects the entry nearest that position; each selection overwrites the endpoint,
 * organisation code and web path that getData later reads.
 */
package com.talmetix.school.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;
import com.talmetix.school.R;
import com.talmetix.school.demain.Global;
import com.talmetix.school.demain.Login;
import com.talmetix.school.demain.School;
import com.talmetix.school.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginActivity extends BaseActivity {
    private TextView tvhelp;
    private String user;
    private String pwd;
    private Button mBtnLogin;
    private Spinner spschool;
    private EditText mEdName;
    private EditText mEdPass;
    /**
     * Push registration id taken in onCreate and sent with every login as fchrDeviceToken.
     */
    private String device_token;
    private String bestProvider = null;
    private LocationManager locationManager;
    /**
     * Shared by the listener and getLocationInfo; whichever writes last wins, and it stays null
     * until a fix arrives.
     */
    private Location location;
    /**
     * Both coordinates stay 0.0 until getLocationInfo finds a location, and getSchool treats a
     * zero latitude as "no fix".
     */
    private double lat;
    private double lng;
    private LocationListener locationListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmengUpdateAgent.update(this);
        setContentView(R.layout.activity_login);
        // ADDRESSURL ends in "?method=" so getData can append a method name such as EmpLogin;
        // these defaults last until a school is selected in the spinner.
        PreferencesUtils.putString(this, "ADDRESSURL",server()+"/API/OpenService.ashx?method=");
        PreferencesUtils.putString(this, "fchrOrgCode","666");
        PreferencesUtils.putString(this, "fchrOrgName2","首页");
        PreferencesUtils.putString(this, "webpath",server());
        device_token=UmengRegistrar.getRegistrationId(this);
        locationListener = new LocationListener() {
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }

            @Override
            public void onLocationChanged(Location location) {

                if (location != null) {
                    LoginActivity.this.location = location;
                    // Removing updates after the first non-null fix makes the listener one-shot,
                    // so later fixes never replace the stored location.
                    locationManager.removeUpdates(locationListener);
                    Log.e(TAG, "location is not null");

                }else{
                    Log.e(TAG, "location is null null");
                }


            }
        };

        init();
    }

    public void init() {

        tvhelp = (TextView) findViewById(R.id.usehelp);
        mEdName = (EditText) findViewById(R.id.edLoginName);
        mEdPass = (EditText) findViewById(R.id.edLoginPass);
        mEdName.setText(PreferencesUtils.getString(LoginActivity.this, "user"));
        mEdPass.setText(PreferencesUtils.getString(LoginActivity.this, "pwd"));
        mBtnLogin = (Button) findViewById(R.id.btnLogin);
        spschool= (Spinner) findViewById(R.id.sp_school);
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName=mEdName.getText().toString().trim();
                String password=mEdPass.getText().toString().trim();
                // Both trimmed fields must be non-empty; otherwise a toast asks for them and no
                // request is sent.
                if(!userName.equals("")&&!password.equals("")){
                    getData("EmpLogin", userName,password);
                }else{
                    Toast.makeText(getApplication(),"员工编号或密码不能为空",Toast.LENGTH_LONG).show();
                }

            }
        });
        tvhelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(LoginActivity.this,ShowHelpWebActivity.class);
                // The help page is built on server(), not on the selected school's webpath.
                intent.putExtra("url",server()+"/Employee/Help.aspx");
                intent.putExtra("titleString","使用帮助");
                startActivity(intent);
            }
        });
    }


    /**
     *
     * @param url 请求的地址
     * @param userName 员工编号
     * @param fchrPassWord 员工密码
     */
    private void getData(String url, final String userName, final String fchrPassWord) {

        // The same RN goes into the hashed text and the RN body field, so the two must come from
        // this one call.
        final String strRN=num();


        // Global is refreshed from preferences here so that a school picked in the spinner after
        // onCreate takes effect for this request.
        Global.setADDRESSURL(PreferencesUtils.getString(LoginActivity.this, "ADDRESSURL"));
        Global.setFchrOrgeCode(PreferencesUtils.getString(LoginActivity.this, "fchrOrgCode"));
        Global.setWebpath(PreferencesUtils.getString(LoginActivity.this, "webpath"));

        // The hashed text keeps a fixed field order: SecurityKey, fchrOrgCode, fchrEmployee,
        // fchrPassWord, RN; for employee E01, password p and RN 42 it ends in
        // "&fchrEmployee=E01&fchrPassWord=p&RN=42".
        signatrue = getMD5("SecurityKey=" + Global.getSignatrue() + "&fchrOrgCode=" + Global.getFchrOrgeCode()+ "&fchrEmployee=" + userName + "&fchrPassWord=" + fchrPassWord +"&RN=" + strRN);
        // With the default ADDRESSURL and url "EmpLogin" this yields server() +
        // "/API/OpenService.ashx?method=EmpLogin".
        params = new RequestParams(Global.getADDRESSURL() + url);

        params.addBodyParameter("fchrEmployee", userName);
        params.addBodyParameter("fchrPassWord",fchrPassWord);
        params.addBodyParameter("fchrOrgCode",Global.getFchrOrgeCode());
        params.addBodyParameter("RN",strRN);
        params.addBodyParameter("Signature",signatrue);
        params.addBodyParameter("fchrDeviceToken",device_token);
        params.addBodyParameter("fchrDeviceTypeID","02");
        startProgressDialog("登录中");

        // The logged line lists every body field except the password.
        Log.e(TAG,Global.getADDRESSURL() + url + "&fchrEmployee=" + userName
                + "&RN=" + strRN + "&Signature=" + signatrue + "&fchrOrgCode=" + Global.getFchrOrgeCode()+"&fchrDeviceToken="+device_token+"&fchrDeviceTypeID=02");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                final Login login = gson.fromJson(result, Login.class);
                Log.d(TAG, result);
                // A flag of 0 is the success case; any other flag shows the server's msg text.
                if (login.getFlag() == 0) {
                    if (!login.getData().isEmpty()) {
                        PreferencesUtils.putString(LoginActivity.this, "user", userName);
                        PreferencesUtils.putString(LoginActivity.this, "pwd", fchrPassWord);
                        // When data holds several records, only the last one supplies the stored
                        // profile and usertoken.
                        PreferencesUtils.putString(LoginActivity.this, "EmployeeName", login.getData().get(login.getData().size()-1).getFchrEmployeeName());
                        PreferencesUtils.putString(LoginActivity.this, "Employee", login.getData().get(login.getData().size()-1).getFchrEmployee());
                        PreferencesUtils.putString(LoginActivity.this, "EmployeeAddress", login.getData().get(login.getData().size()-1).getFchrAddress());
                        PreferencesUtils.putString(LoginActivity.this, "EmployeePhone", login.getData().get(login.getData().size()-1).getFchrMobilePhone());
                        PreferencesUtils.putString(LoginActivity.this, "EmployeeIncome",login.getData().get(login.getData().size()-1).getFdtmIncome());
                        PreferencesUtils.putString(LoginActivity.this, "usertoken", login.getData().get(login.getData().size()-1).getUsertoken());
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        // Finishing removes the login screen, so back from MainActivity does not
                        // return here.
                        finish();
                        
                    } else {
                        // With an empty data list the user stays on this screen with no message;
                        // only the progress dialog is closed.
                        Log.d(TAG, "Login json is null");
                    }
                }
                else {
                    showToast(login.getMsg());

                }
                stopProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                stopProgressDialog();
                showToast("网络异常");
                // Only an HttpException carries a status code and response body worth logging;
                // other failures show just the toast.
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String  responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                    Log.e(TAG, "responseCode:" + responseCode + "responseMsg:" + responseMsg + "errorResult:" + errorResult);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                stopProgressDialog();
            }

            @Override
            public void onFinished() {
                // onFinished also closes the dialog, so it is dismissed on every outcome even
                // though the other callbacks close it too.
                stopProgressDialog();

            }
        });
    }
    private void getSchool() {

        final String strRN=num();
        // An empty organisation code still takes part in the signature, giving "&fchrOrgCode=&RN="
        // in the hashed text.
        String fchrOrgeCode="";
        // GetOrg is built from server() rather than the ADDRESSURL preference, so the list is
        // fetched from the default server regardless of the school chosen.
        String ADDRESSURL=server()+"/API/OpenService.ashx?method=GetOrg";
        signatrue = getMD5("SecurityKey=" + Global.getSignatrue() + "&fchrOrgCode=" + fchrOrgeCode +"&RN=" + strRN);
        params = new RequestParams(ADDRESSURL);

        params.addBodyParameter("fchrOrgCode","");
        params.addBodyParameter("RN",strRN);
        params.addBodyParameter("Signature",signatrue);
        Log.e(TAG,ADDRESSURL + "&fchrOrgCode=" + ""
                + "&RN=" + strRN + "&Signature" + signatrue );
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                final Login login = gson.fromJson(result, Login.class);
                Log.e(TAG,"result::="+result);
                // schoollist and schoollist2 are filled in the same loop, so a spinner position
                // indexes both.
                final ArrayList<School> schoollist=new ArrayList<>();
                List<String> schoollist2=new ArrayList<>();

                if (login.getFlag() == 0) {
                    if (!login.getData().isEmpty()) {
                        for (int i=0;i<login.getData().size();i++){
                            School school=new School();
                            school.setFchrOrgCode(login.getData().get(i).getFchrOrgCode());
                            school.setFchrOrgName2(login.getData().get(i).getFchrOrgName2());
                            school.setFchrApiUrl(login.getData().get(i).getFchrApiUrl());
                            school.setFchrServiceUrlEmp(login.getData().get(i).getFchrServiceUrlEmp());
                            school.setFchrApiUrlEmp(login.getData().get(i).getFchrApiUrlEmp());
                            school.setFlotLongitude(login.getData().get(i).getFlotLongitude());
                            school.setFlotLatitude(login.getData().get(i).getFlotLatitude());
                            schoollist.add(school);
                            schoollist2.add(login.getData().get(i).getFchrOrgName2());
                        }
                        ArrayAdapter schooladpter=new ArrayAdapter<String>(LoginActivity.this,R.layout.list_items_text2,schoollist2);
                        schooladpter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spschool.setAdapter(schooladpter);
                        // preselect the school closest to the current location
                        if(lat!=0){
                            List<Double> doubles=new ArrayList<>();
                            int m=0;

                            for(int i=0;i<schoollist.size();i++){

                                // Double.valueOf throws on a missing or non-numeric coordinate
                                // string, which ends the callback before the selection listener is
                                // set.
                                double mlat=Double.valueOf(schoollist.get(i).getFlotLatitude());
                                double mlng=Double.valueOf(schoollist.get(i).getFlotLongitude());

                                // The score is the sum of square roots of the absolute coordinate
                                // differences; a school at 30.25, 120.16 seen from 30.00, 120.00
                                // scores 0.5 + 0.4 = 0.9, and the lowest score wins.
                                doubles.add(Math.sqrt((Math.abs(mlat-lat)))+Math.sqrt((Math.abs(mlng-lng))));
                                    if(doubles.size()>1){
                                        // The strict comparison keeps the earliest school on ties;
                                        // m indexes doubles, which grows in step with i.
                                        if(doubles.get(m)>doubles.get(i)){
                                            m=i;
                                            Log.e(TAG," m:"+m);
                                        }
                                    }


                            }
                            spschool.setSelection(m);
                        }

                        spschool.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Selection writes the chosen school's settings to preferences;
                                // getData copies them into Global on the next login.
                                String ADDRESSURL=schoollist.get(position).getFchrServiceUrlEmp();
                                String webpath=schoollist.get(position).getFchrApiUrlEmp();
                                String fchrOrgCode=schoollist.get(position).getFchrOrgCode();
                                String fchrOrgName2=schoollist.get(position).getFchrOrgName2();
                                // "?method=" is appended so the stored value has the same form as
                                // the default and getData can append the method name.
                                PreferencesUtils.putString(LoginActivity.this, "ADDRESSURL",ADDRESSURL+"?method=");
                                PreferencesUtils.putString(LoginActivity.this, "fchrOrgCode",fchrOrgCode);
                                PreferencesUtils.putString(LoginActivity.this, "fchrOrgName2",fchrOrgName2);
                                PreferencesUtils.putString(LoginActivity.this, "webpath",webpath);

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged, so the spinner keeps no entries and the defaults from
                // onCreate stay in force.
                Log.e(TAG,"错误");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.e(TAG,"取消");

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /** The organisation's server: the "server" setting, or the production address without one. */
    private String server() {
        String server = PreferencesUtils.getString(this, "server");
        return server != null ? server : "http://203.0.113.10:83";
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reads a position once from the last known location and then loads the schools, so lat and
     * lng are set before getSchool scores distances.
     */
    private void getLocationInfo() {

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        bestProvider = getBestProvider();
        if (bestProvider != null) {
            // getLastKnownLocation can return null when the provider has no cached fix, which the
            // next check handles.
            location = locationManager.getLastKnownLocation(bestProvider);
        }
        // If no provider is available, location keeps any value the listener stored earlier.
        if (location != null) {
            lat = location.getLatitude();
            lng = location.getLongitude();
            Log.e("onSuccess", "lat:" + String.valueOf(lat) + "lng:" + String.valueOf(lng));
        } else {
            Log.e("onSuccess", "location is null");
        }
        // Schools are loaded with or without a fix; without one, lat stays 0 and no entry is
        // preselected.
        getSchool();
    }

    private String getBestProvider() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        // Passing true limits the choice to enabled providers; null comes back when none matches,
        // and getLocationInfo checks for that.
        return locationManager.getBestProvider(criteria, true);
    }

}
