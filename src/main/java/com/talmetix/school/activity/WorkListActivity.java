/*
 * Lists the work orders of a training car for one day. On creation it reads the stored user and
 * posts GetWorkOrderList to fetch that employee's record. It fills the header from the first
 * record and, when that record has a car ID, requests the current day's orders through
 * GetWorkOrderList3. The tv_jinri, tv_mingtian and tv_lishi controls repeat that second request
 * for the car ID in the edit box and a day fixed at midnight. Each reply replaces the list field,
 * which MyAdapter reads directly, and the date field supplies the day shown at the start of every
 * row.
 */
package com.talmetix.school.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetix.school.R;
import com.talmetix.school.demain.Global;
import com.talmetix.school.demain.Login;
import com.talmetix.school.utils.PreferencesUtils;
import com.talmetix.school.utils.TimeFormat;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WorkListActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private TextView tv_id;
    private TextView tv_name;
    private TextView tv_date;
    private TextView tv_jinri;
    private TextView tv_mingtian;
    private TextView tv_lishi;
    private EditText et_carid;
    private String fchrEmployee;
    private TextView tvback;
    private ImageView btnback;
    private String carIDStr;

    /**
     * Built once in initDialog and reused. Its listener always queries for carIDStr, not for the
     * text currently in the edit box.
     */
    DatePickerDialog datePickerDialog;
    /**
     * Day string shared with MyAdapter, which puts it before every row's session name. It is set
     * before each list request, so the rows redraw with the requested day.
     */
    private String date;
    MyAdapter myAdapter;
    /**
     * Each GetWorkOrderList2 reply replaces this list rather than changing it in place. The
     * adapter reads the field on every call, so reassigning it and calling notifyDataSetChanged is
     * enough to refresh the view.
     */
    private List<Login.DataEntity> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_list);
        init();
        initDialog();
    }

    public void init() {
        btnback = (ImageView) findViewById(R.id.back_btn);
        tvback = (TextView) findViewById(R.id.back_tv);
        tvback.setText("我的工单");
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_id = (TextView) findViewById(R.id.tv_id);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_jinri = (TextView) findViewById(R.id.tv_jinri);
        tv_mingtian = (TextView) findViewById(R.id.tv_mingtian);
        tv_lishi = (TextView) findViewById(R.id.tv_lishi);
        et_carid = (EditText) findViewById(R.id.et_carid);
        listView = (ListView) findViewById(R.id.listView);
        myAdapter = new MyAdapter(WorkListActivity.this);


        tv_date.setOnClickListener(this);
        tv_jinri.setOnClickListener(this);
        tv_mingtian.setOnClickListener(this);
        tv_lishi.setOnClickListener(this);


        // The list must exist before setAdapter, because ListView asks getCount, which calls
        // list.size(), as soon as the adapter is attached.
        list = new ArrayList<>();

        listView.setAdapter(myAdapter);

        // The employee ID is the value stored under "user". It drives the first request, whose
        // reply supplies the car ID.
        fchrEmployee = PreferencesUtils.getString(getBaseContext(), "user");
        Log.e("fchrEmployee", fchrEmployee);
        GetWorkOrderList("GetWorkOrderList", fchrEmployee);

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The car ID is read from the edit box on every click, so a value the user types overrides
        // the one filled in from the first reply.
        String carID = et_carid.getText().toString();

        String time;

        // Every branch requires a non-empty car ID. Without one it shows a "no matching car
        // number" toast and makes no request.
        switch (v.getId()) {
            case R.id.tv_jinri:
                if (!carID.isEmpty()) {
                    // All three day tabs are greyed first, so that only the clicked one ends up
                    // red.
                    textViewColor();
                    tv_jinri.setTextColor(getResources().getColor(R.color.redfont));
                    // The request time is the day at midnight with milliseconds: the current day
                    // formatted as yyyy-MM-dd, followed by " 00:00:00.000".
                    time = TimeFormat.getNowTime("yyyy-MM-dd") + " 00:00:00.000";
                    date = TimeFormat.getNowTime("yyyy-MM-dd");
                    tv_date.setText(TimeFormat.getNowTime("yyyy-MM-dd"));
                    GetWorkOrderList2("GetWorkOrderList3", carID, time);
                } else {
                    Toast.makeText(getBaseContext(), "没有对应车号！", Toast.LENGTH_SHORT).show();
                }
                break;
            // Tapping the date label behaves like the history tab: it highlights tv_lishi and
            // opens the picker.
            case R.id.tv_date:
            case R.id.tv_lishi:
                if (!carID.isEmpty()) {
                    textViewColor();
                    tv_lishi.setTextColor(getResources().getColor(R.color.redfont));
                    datePickerDialog.show();
                    // The car ID is saved here because the picker's listener runs later and sends
                    // carIDStr, not whatever the edit box holds at that time.
                    carIDStr = carID;
                } else {
                    Toast.makeText(getBaseContext(), "没有对应车号！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_mingtian:
                if (!carID.isEmpty()) {
                    textViewColor();
                    tv_mingtian.setTextColor(getResources().getColor(R.color.redfont));
                    // Works like the tv_jinri branch, but uses the day from
                    // TimeFormat.getDaysAgo(1, ...) for the request time, the date field and the
                    // label.
                    time = TimeFormat.getDaysAgo(1, "yyyy-MM-dd") + " 00:00:00.000";
                    date = TimeFormat.getDaysAgo(1, "yyyy-MM-dd");
                    tv_date.setText(TimeFormat.getDaysAgo(1, "yyyy-MM-dd"));
                    GetWorkOrderList2("GetWorkOrderList3", carID, time);
                } else {
                    Toast.makeText(getBaseContext(), "没有对应车号！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Resets the three day tabs to grey; each caller then sets one of them red.
     */
    private void textViewColor() {
        tv_jinri.setTextColor(getResources().getColor(R.color.grayfont));
        tv_mingtian.setTextColor(getResources().getColor(R.color.grayfont));
        tv_lishi.setTextColor(getResources().getColor(R.color.grayfont));
    }


    /**
     * Caches a row's five TextViews, so getView looks them up only when a row is first inflated.
     */
    public final class ViewHolder {
        public TextView tv_date;
        public TextView tv_carid;
        public TextView tv_class;
        public TextView tv_stu;
        public TextView tv_jiaolian;
    }

    /**
     * Row adapter over the activity's list field. It keeps no copy of the data, so it always
     * reflects the most recent assignment to list.
     */
    private class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Log.v("MyListViewBase", "getView " + position + " " + convertView);
            ViewHolder holder = null;
            // Only a fresh row is inflated and tagged with a holder. A recycled row already
            // carries its holder, and the next line reads the holder back in both cases.
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.list_item_works, null);

                holder = new ViewHolder();
                holder.tv_carid = (TextView) convertView.findViewById(R.id.tv_carid);
                holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                holder.tv_class = (TextView) convertView.findViewById(R.id.tv_class);
                holder.tv_stu = (TextView) convertView.findViewById(R.id.tv_stu);
                holder.tv_jiaolian = (TextView) convertView.findViewById(R.id.tv_jiaolian);

                convertView.setTag(holder);

            }
            holder = (ViewHolder) convertView.getTag();

            holder.tv_carid.setText(list.get(position).getFchrCarInfoID());
            // Every row shows the same activity-wide date, joined to that order's session name.
            holder.tv_date.setText(date + " " + list.get(position).getFchrTrainingSessionConName());
            holder.tv_class.setText(list.get(position).getFchrLessonName());
            holder.tv_jiaolian.setText(list.get(position).getFchrCoachName());

            // A null or empty student list is replaced by a placeholder that reads "(no students
            // yet)".
            holder.tv_stu.setText(isNullEmpty(list.get(position).getFchrFullStudents()) ? "（暂无学员）" : list.get(position).getFchrFullStudents());


            return convertView;
        }

    }

    /**
     * @param url 接口
     */
    private void GetWorkOrderList(String url, final String fchrEmployee) {
        String strRN = num();
        // The server address, organisation code and web path are copied from preferences into
        // Global first, because both the URL and the signature below read them from there.
        Global.setADDRESSURL(PreferencesUtils.getString(this, "ADDRESSURL"));
        Global.setFchrOrgeCode(PreferencesUtils.getString(this, "fchrOrgCode"));
        Global.setWebpath(PreferencesUtils.getString(this, "webpath"));
        // The signed fields for this call are SecurityKey, fchrOrgCode, RN and fchrEmployee, in
        // that order. The body carries the same RN, org code and employee.
        signatrue = getMD5("SecurityKey=" + Global.getSignatrue() + "&" + "fchrOrgCode=" +
                Global.getFchrOrgeCode() + "&RN=" + strRN + "&fchrEmployee=" + fchrEmployee);
        params = new RequestParams(Global.getADDRESSURL() + url);
        params.addBodyParameter("fchrEmployee", fchrEmployee);
        params.addBodyParameter("fchrOrgCode", Global.getFchrOrgeCode());
        params.addBodyParameter("RN", strRN);
        params.addBodyParameter("Signature", signatrue);
        // The library calls onFinished after success, error or cancel, so the dialog is always
        // closed there. The other stop calls only repeat it.
        startProgressDialog("加载中");

        Log.e(TAG, Global.getADDRESSURL() + url + "&" + "fchrOrgCode=" +
                Global.getFchrOrgeCode() + "&RN=" + strRN + "&fchrEmployee=" + fchrEmployee + "&Signature=" + signatrue);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, result);
                if (result != null && !result.isEmpty()) {
                    Login login = gson.fromJson(result, Login.class);
                    if (login.getFlag() == 0) {
                        if (!login.getData().isEmpty()) {
                            // Only the first record is used. It supplies the header fields and the
                            // car ID that is placed in the edit box for later clicks.
                            tv_id.setText(login.getData().get(0).getFchrEmployee());
                            tv_name.setText(login.getData().get(0).getFchrEmployeeName());
                            tv_date.setText(login.getData().get(0).getFdtmSysDate());
                            et_carid.setText(login.getData().get(0).getFchrCarInfoID());

                            String carID = login.getData().get(0).getFchrCarInfoID();


                            if (!carID.isEmpty()) {

                                // When a car ID is present, the first load goes on to request that
                                // car's orders for the current day at midnight. It sets date
                                // first, so the rows show that day.
                                String time = TimeFormat.getNowTime("yyyy-MM-dd") + " 00:00:00.000";
                                date = TimeFormat.getNowTime("yyyy-MM-dd");
                                if (!login.getData().get(0).getFchrCarInfoID().isEmpty())
                                    GetWorkOrderList2("GetWorkOrderList3", login.getData().get(0).getFchrCarInfoID(), time);
                            } else {
                                Toast.makeText(getBaseContext(), "没有对应车号！", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Log.e(TAG, "Login json is null");
                        }
                    } else {
                        showToast(login.getMsg());
                    }
                    stopProgressDialog();
                } else {
                    // An empty body shows an interface-error toast, and onFinished still closes
                    // the dialog.
                    showToast("数据接口错误！");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                stopProgressDialog();
                showToast("网络异常");
                // Only HTTP failures carry a status code and a body, and these are logged. Other
                // errors just show the network toast.
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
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
                stopProgressDialog();
            }
        });

    }


    /**
     * Fetches the orders of one car for the given midnight timestamp and replaces list with them.
     */
    private void GetWorkOrderList2(String url, String fchrCarInfoID, String fdtmReleaseCarStart) {
        String strRN = num();
        String fchrCoachID = "";
        Global.setADDRESSURL(PreferencesUtils.getString(this, "ADDRESSURL"));
        Global.setFchrOrgeCode(PreferencesUtils.getString(this, "fchrOrgCode"));
        Global.setWebpath(PreferencesUtils.getString(this, "webpath"));
        // The signed order here is SecurityKey, fchrOrgCode, RN, fchrCarInfoID,
        // fdtmReleaseCarStart, fchrCoachID. The body sends the same values, and the order in which
        // body parameters are added does not affect the digest.
        signatrue = getMD5("SecurityKey=" + Global.getSignatrue() + "&" + "fchrOrgCode=" +
                Global.getFchrOrgeCode() + "&RN=" + strRN + "&fchrCarInfoID=" + fchrCarInfoID + "&fdtmReleaseCarStart=" + fdtmReleaseCarStart + "&fchrCoachID=" + fchrCoachID);
        params = new RequestParams(Global.getADDRESSURL() + url);
        params.addBodyParameter("fchrCarInfoID", fchrCarInfoID);
        params.addBodyParameter("fdtmReleaseCarStart", fdtmReleaseCarStart);
        params.addBodyParameter("fchrOrgCode", Global.getFchrOrgeCode());
        params.addBodyParameter("RN", strRN);
        params.addBodyParameter("Signature", signatrue);
        params.addBodyParameter("fchrCoachID", fchrCoachID);
        startProgressDialog("加载中");

        Log.e(TAG, Global.getADDRESSURL() + url + "&" + "fchrOrgCode=" +
                Global.getFchrOrgeCode() + "&RN=" + strRN + "&fchrCarInfoID=" + fchrCarInfoID + "&fdtmReleaseCarStart=" + fdtmReleaseCarStart + "&fchrCoachID=" + fchrCoachID + "&Signature=" + signatrue);


        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, result);
                if (result != null && !result.isEmpty()) {
                    Login login = gson.fromJson(result, Login.class);
                    if (login.getFlag() == 0) {
                        if (!login.getData().isEmpty()) {
                            list = login.getData();
                            myAdapter.notifyDataSetChanged();

                        } else {
                            // An empty reply swaps in a new empty list, so the previous day's rows
                            // disappear. A non-zero flag instead leaves the old rows in place and
                            // shows the server message.
                            list = new ArrayList<>();
                            myAdapter.notifyDataSetChanged();
                            Log.e(TAG, "Login json is null");
                        }
                    } else {
                        showToast(login.getMsg());
                    }
                    stopProgressDialog();
                } else {
                    showToast("数据接口错误！");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                stopProgressDialog();
                showToast("网络异常");
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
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
                stopProgressDialog();
            }
        });

    }

    private void initDialog() {
        // The picker opens on the day TimeFormat reports as yesterday. Its month is reduced by one
        // because DatePickerDialog takes zero-based months.
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Log.e("时间", year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                Log.e("接口", TimeFormat.getToday());
                // monthOfYear is zero-based, hence the +1. No zero padding is added, so
                // monthOfYear 2 and day 5 give "-3-5" rather than the "-03-05" form that the tab
                // buttons produce.
                String lishiTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " 00:00:00.000";
                tv_date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                GetWorkOrderList2("GetWorkOrderList3", carIDStr, lishiTime);
            }
        }, TimeFormat.getYesterdayYear(), TimeFormat.getYesterdayMonth() - 1, TimeFormat.getYesterdayDay());
    }

    /**
     * 判空
     */
    public boolean isNullEmpty(String string) {
        // Returns true for null or a zero-length string; text made only of spaces counts as
        // non-empty.
        if (string == null || string.isEmpty()) return true;
        else return false;
    }

}
