/*
 * Loads one notice list from the server and shows it. The reply is parsed as NoticeList. On flag 0
 * its notices are first recorded through recordUnread and then shown through NoticeAdapter.
 * noticeRequest builds the signed request and is also used by NoticeFrag. Coming back from the
 * send screens with result 400 reloads the same list.
 */
package com.talmetix.school.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talmetix.school.R;
import com.talmetix.school.adapter.NoticeAdapter;
import com.talmetix.school.demain.Global;
import com.talmetix.school.demain.Mynotice;
import com.talmetix.school.demain.NoticeList;
import com.talmetix.school.utils.DBManager;
import com.talmetix.school.utils.PreferencesUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The notices of the method that "noticeclass" names (GetNoticeListByAll or GetNoticeListByDep).
 * Each notice is recorded unread in the user's notice store when it is not there yet. 发布 opens
 * the send-notice screens; a sent notice (result 400) reloads the list.
 */
public class NoticeActivity extends BaseActivity {

    private ListView listView;

    /**
     * Kept so that the reload in onActivityResult asks for the same list as onCreate did.
     */
    private String noticeclass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        // The extra names the list method. It is used both as the request path and to choose the
        // title: any value other than GetNoticeListByDep, including a missing extra, gives the
        // all-staff title.
        noticeclass = getIntent().getStringExtra("noticeclass");
        ((TextView) findViewById(R.id.back_tv)).setText("GetNoticeListByDep".equals(noticeclass) ? "部门通知" : "全员通知");
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.notice_release).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(NoticeActivity.this, SendNoticeActivity.class), 400);
            }
        });
        listView = (ListView) findViewById(R.id.notice_listview);
        getNotice(noticeclass);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code, so any child that ends with 400
        // triggers a reload.
        if (resultCode == 400) {
            getNotice(noticeclass);
        }
    }

    /** The signed request for a notice-list method, as the logged-in user. */
    static RequestParams noticeRequest(Context context, String url) {
        // One random number per call goes both into the signed text and into the RN parameter, so
        // the two must stay the same value.
        String strRN = randomNumber();
        String fchrEmployee = PreferencesUtils.getString(context, "user");
        String fchrPassWord = PreferencesUtils.getString(context, "pwd");
        // The signed text joins the key from Global, the org code, the user, the password and RN
        // as name=value pairs with "&", in this fixed order. The signature is its MD5 in
        // lower-case hex, so changing a name or the order changes the signature.
        String signatrue = md5("SecurityKey=" + Global.getSignatrue() + "&fchrOrgCode=" + Global.getFchrOrgeCode() + "&fchrEmployee=" + fchrEmployee + "&fchrPassWord=" + fchrPassWord + "&RN=" + strRN);
        // url is appended to the base address unchanged, so callers pass the list method's name,
        // e.g. "GetNoticeListByDep".
        RequestParams params = new RequestParams(Global.getADDRESSURL() + url);
        params.addBodyParameter("fchrEmployee", fchrEmployee);
        params.addBodyParameter("fchrPassWord", fchrPassWord);
        params.addBodyParameter("fchrOrgCode", Global.getFchrOrgeCode());
        params.addBodyParameter("RN", strRN);
        params.addBodyParameter("Signature", signatrue);
        return params;
    }

    private void getNotice(String url) {
        // The dialog is stopped in onFinished, which runs after onSuccess or onError.
        startProgressDialog();
        x.http().post(noticeRequest(this, url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                NoticeList noticeList = JSON.parseObject(result, NoticeList.class);
                // Flag 0 is the only success. Any other flag shows the server's msg and leaves the
                // list on screen unchanged.
                if (noticeList.getFlag() == 0) {
                    showNotices(noticeList.getData());
                } else {
                    showToast(noticeList.getMsg());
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
                stopProgressDialog();
            }
        });
    }

    private void showNotices(List<NoticeList.DataEntity> data) {
        // Recording comes before the rows are built, so the store holds every notice shown.
        recordUnread(this, data);
        List<Map<String, String>> items = new ArrayList<Map<String, String>>();
        for (NoticeList.DataEntity notice : data) {
            Map<String, String> map = new HashMap<String, String>();
            // Each row is a plain map. MessageType is the one key not named after its getter.
            map.put("MessageType", notice.getFintMessageTypeID());
            map.put("fintAppNoticeID", notice.getFintAppNoticeID());
            map.put("fchrTitle", notice.getFchrTitle());
            map.put("fchrAuthor", notice.getFchrAuthor());
            map.put("fdtmAddDate", notice.getFdtmAddDate());
            map.put("fchrIntro", notice.getFchrIntro());
            map.put("fchrPhotoPath", notice.getFchrPhotoPath());
            map.put("fchrLink", notice.getFchrLink());
            items.add(map);
        }
        listView.setAdapter(new NoticeAdapter(this, items));
    }

    /** Records each notice that the user's notice store doesn't hold yet as unread ("0"). */
    static void recordUnread(Context context, List<NoticeList.DataEntity> data) {
        // A new DBManager is made for each call. Each notice is looked up by its id together with
        // its message type.
        DBManager dbManager = new DBManager(context);
        for (NoticeList.DataEntity notice : data) {
            // A notice counts as missing when the looked-up item's id is the text "null". Only
            // then is a row inserted, with read state "0", so a notice already marked read keeps
            // its state.
            if (dbManager.queryItem(notice.getFintAppNoticeID(), notice.getFintMessageTypeID()).getFintAppNoticeID().equals("null")) {
                dbManager.insert(new Mynotice(notice.getFintMessageTypeID(), notice.getFintAppNoticeID(), "0"));
            }
        }
    }
}
