/*
 * Second step of sending a notice. It reads the title, author, content, intro, message type and up
 * to three content image paths from the launching intent, and encodes those images as Base64 at
 * once. It then lets the user pick a cover image and a send type through two child screens, and
 * posts everything to the SendNotice endpoint. onActivityResult fills the cover Base64, the send
 * type id and the recipient JSON fields, and getData reads them only when Release is tapped. So
 * the last choice is what gets sent, and anything never chosen goes out with its initial value.
 */
package com.talmetix.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talmetix.school.MyApplition;
import com.talmetix.school.R;
import com.talmetix.school.demain.Global;
import com.talmetix.school.demain.NoticeList;
import com.talmetix.school.imagescan.DeleteAdapter;
import com.talmetix.school.utils.FileBaseUitl;
import com.talmetix.school.utils.ImageFactory;
import com.talmetix.school.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 发送公告第二步
 */
public class SendNoticeTwoActivity extends BaseActivity {

    private GridView gridView;
    private LinearLayout imgimg;
    private DeleteAdapter adapter;
    private TextView tvClos,tvRelease,tvSendType;//发送类型
    private LinearLayout llSendType;
    /**
     * Picked cover paths, each a map with an imgpath key. The grid adapter and the cover encoding
     * both read this list, and every new cover result clears it first.
     */
    private List<Map<String,Object>> list=null;

    /**
     * Starts as the all-staff type, so a notice released without opening the send-type screen is
     * sent to everyone; onActivityResult overwrites it with the id the picker returns.
     */
    private String fintSendTypeID="1";//发送类型编号
    /**
     * The three strings must match the ids SendTypeActivity returns, because onActivityResult
     * switches on that id.
     */
    public final String SendTypeAll="1";//发送全员
    public final String SendTypeDepartment="2";//发送部门
    public final String SendTypepersonal="3";//指定人员

    private String AppNoticeFile;
    /**
     * Recipient payload posted as AppNoticeTo: empty until a send type is chosen, the literal text
     * "null" for all-staff or department, and for specified people a JSON array of {"fchrToCode":
     * code} objects.
     */
    private String AppNoticeTo;


    String fchrTitle;//标题
    String fchrAuthor;//作者
    String fchrContent;//主要内容
    String fchrIntro;//文本内容
    String fchrPhotoPath="";//封面图片内容
    /**
     * Base64 of content images one to three, filled in init from imgcontent. An image that is
     * absent or fails to load leaves its field as an empty string, and the empty value is still
     * posted.
     */
    String fchrContentPhoto="";//原来内容1
    String fchrContentPhoto2="";//原来内容2
    String fchrContentPhoto3="";//原来内容3
    String fintMessageTypeID;//	公告类型编号
    /**
     * JSON array passed from the first step; each object carries the image file under an imgpath
     * key.
     */
    String imgcontent;
    ImageFactory imageFactory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_send_notice);
        init();
    }

    private void init(){
        imageFactory=new ImageFactory();
        list=new ArrayList<Map<String,Object>>();
        Intent intent = getIntent();
        fchrTitle=intent.getStringExtra("fchrTitle");
        fchrAuthor=intent.getStringExtra("fchrAuthor");
        fchrContent=intent.getStringExtra("fchrContent");
        fchrIntro=intent.getStringExtra("fchrIntro");
        fintMessageTypeID=intent.getStringExtra("fintMessageTypeID");
        imgcontent=intent.getStringExtra("imgcontent");

        //转换图片路径为bitmap
        JSONArray jsonArray = JSON.parseArray(imgcontent);
        // Entries are mapped to the photo fields by position, and the switch ignores any entry
        // past the third. If one image fails to load, a toast is shown and only that field stays
        // empty; the loop still goes on to the rest.
        if(!jsonArray.isEmpty()) {
            for(int i=0;i<jsonArray.size();i++) {
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                switch (i){
                    case 0:
                        //压缩并转换为Bitmap转换为Base64
                        try {
                            fchrContentPhoto = FileBaseUitl.bitmapToBase64(imageFactory.getimage(jsonObject.getString("imgpath")));
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("图片读取失败");
                        }
                        break;
                    case 1:
                        //压缩并转换为Bitmap转换为Base64
                        try {
                            fchrContentPhoto2 = FileBaseUitl.bitmapToBase64(imageFactory.getimage(jsonObject.getString("imgpath")));
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("图片读取失败");
                        }
                        break;
                    case 2:
                        //压缩并转换为Bitmap转换为Base64
                        try {
                            fchrContentPhoto3 = FileBaseUitl.bitmapToBase64(imageFactory.getimage(jsonObject.getString("imgpath")));
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("图片读取失败");
                        }
                        break;

                }

            }
        }
        gridView=(GridView)findViewById(R.id.gridView);
        imgimg=(LinearLayout)findViewById(R.id.imgimg);
        tvClos=(TextView)findViewById(R.id.tvClos);
        tvRelease=(TextView)findViewById(R.id.tvRelease);
        llSendType=(LinearLayout)findViewById(R.id.llSendType);
        tvSendType=(TextView)findViewById(R.id.tvSendType);

        // Empty until a send type comes back; the switch in onActivityResult then replaces it.
        AppNoticeTo="";

        //封面图
        imgimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 200 pairs with the cover branch of onActivityResult. The flag
                // noticeface is the one ShowImageActivity limits to a single picked image.
                Intent intent = new Intent(SendNoticeTwoActivity.this,ImagesSDAllActivity.class).putExtra("flag","noticeface");
                startActivityForResult(intent, 200);
            }
        });

        llSendType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SendTypeActivity replies with result code 100, and onActivityResult handles the
                // reply only when both codes are 100.
                startActivityForResult(new Intent(SendNoticeTwoActivity.this, SendTypeActivity.class), 100);
            }
        });

        //关闭
        tvClos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //发布
        tvRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Credentials come from the stored user and pwd preferences. All notice fields are
                // read from this activity's fields at click time, not when they were chosen.
                getData("SendNotice", PreferencesUtils.getString(SendNoticeTwoActivity.this, "user"), PreferencesUtils.getString(SendNoticeTwoActivity.this, "pwd"));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must match. A screen closed without a result
        // leaves the earlier send type and cover untouched.
        if(requestCode==100&&resultCode==100){
            fintSendTypeID=data.getStringExtra("fintSendTypeID");
            AppNoticeTo=data.getStringExtra("AppNoticeTo");
            String SendType="";
            Log.d("JSONArray", "" + fintSendTypeID);
            // The constants can serve as case labels because they are final Strings set from
            // literals. An id that matches none of them leaves the label empty.
            switch (fintSendTypeID){
                case SendTypeAll:
                    SendType="全员";
                    // All-staff and department sends always post the literal text "null" as
                    // recipients, whatever the picker returned.
                    AppNoticeTo="null";
                    break;
                case SendTypeDepartment:
                    SendType="部门";
                    AppNoticeTo="null";
                    break;
                case SendTypepersonal:
                    // For specified people, the picker's JSON array is kept as AppNoticeTo, and
                    // each fchrToCode is appended to the label with a trailing semicolon. For
                    // example, [{"fchrToCode":"A"},{"fchrToCode":"B"}] displays as A;B;.
                    JSONArray jsonArray = JSONObject.parseArray(AppNoticeTo);
                    for(int i=0;i<jsonArray.size();i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        SendType+=jsonObject.get("fchrToCode")+";";
                    }

                    break;
            }
            tvSendType.setText(SendType);
        }else if(requestCode==200&&resultCode==200){
            String imageFile=data.getStringExtra("AppNoticeFile");
            JSONArray jsonArray = JSON.parseArray(imageFile);
            // A new cover result replaces the previous selection rather than adding to it.
            list.clear();
            for(int i=0;i<jsonArray.size();i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Map<String, Object> map = new HashMap<String, Object>();
                // Copies each path from the picker's path key to the imgpath key that the grid
                // adapter and the encoding below expect.
                map.put("imgpath", jsonObject.get("path").toString());
                list.add(map);
            }
            adapter = new DeleteAdapter(this, list,gridView);
            gridView.setAdapter(adapter);

            // Only the first picked image becomes the cover. If nothing came back, fchrPhotoPath
            // keeps its earlier value.
            if (!list.isEmpty()){
                //压缩并转换为Bitmap转换为Base64
                try {
                    fchrPhotoPath =FileBaseUitl.bitmapToBase64(imageFactory.getimage(list.get(0).get("imgpath").toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("图片读取失败");
                }

            }
        }
    }

    private void getData(String url,final String userName,final String fchrPassWord) {
        String strRN = num();
        // The signature is the MD5 of the security key, org code, employee, password and RN,
        // joined as key=value pairs in exactly this order. The same RN is posted below, so both
        // must come from this single num() call.
        signatrue = getMD5("SecurityKey=" + Global.getSignatrue() + "&fchrOrgCode=" + Global.getFchrOrgeCode() + "&fchrEmployee=" + userName + "&fchrPassWord=" + fchrPassWord + "&RN=" + strRN);
        params = new RequestParams(Global.getADDRESSURL() + url);// 设置访问的url
        params.addBodyParameter("fchrEmployee", userName);
        params.addBodyParameter("fchrPassWord", fchrPassWord);
        params.addBodyParameter("fchrOrgCode", Global.getFchrOrgeCode());
        params.addBodyParameter("RN", strRN);
        params.addBodyParameter("fchrTitle", fchrTitle);
        params.addBodyParameter("fchrAuthor", fchrAuthor);
        params.addBodyParameter("fchrIntro", fchrIntro);
        params.addBodyParameter("fchrContent", fchrContent);
        params.addBodyParameter("fintMessageTypeID", fintMessageTypeID);
        params.addBodyParameter("fintSendTypeID", fintSendTypeID);
        params.addBodyParameter("AppNoticeTo", AppNoticeTo);
        params.addBodyParameter("fchrPhotoPath", fchrPhotoPath);
        params.addBodyParameter("fchrContentPhoto", fchrContentPhoto);
        params.addBodyParameter("fchrContentPhoto2", fchrContentPhoto2);
        params.addBodyParameter("fchrContentPhoto3", fchrContentPhoto3);
        params.addBodyParameter("Signature", signatrue);
        startProgressDialog();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                NoticeList noticeList = JSON.parseObject(result, NoticeList.class);
                Log.d(TAG, result);
                // Flag 0 with a non-empty data list means success: the response is cached under
                // ViewNoticeJson, result code 400 is set for the caller, and the screen closes.
                // Flag 0 with empty data only logs and leaves the screen open.
                if (noticeList.getFlag() == 0) {
                    if (!noticeList.getData().isEmpty()) {
                        PreferencesUtils.putString(MyApplition.context, "ViewNoticeJson",
                                JSONObject.toJSONString(noticeList));
                        setResult(400);
                        Toast.makeText(getApplicationContext(), "公告发送成功!", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Log.d(TAG, "ViewNotice json is null");
                    }
                } else {
                    showToast("网络异常，请稍后再试");
                    Log.i(TAG, noticeList.getMsg());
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

}
