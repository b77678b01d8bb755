/*
 * Collects an employee feedback text plus up to five photos and posts them as one multipart
 * request. Photos come from the camera or from the gallery picker ImagesSDAllActivity. Each one is
 * stored as a map with an "imgpath" key in mapList, which backs a one-row grid. On submit, each
 * listed path is read back into a Bitmap, Base64-encoded into the fchrPhoto fields, and sent by
 * getVoice together with a signature. A flag of 0 in the reply closes the screen.
 */
package com.talmetix.school.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talmetix.school.R;
import com.talmetix.school.demain.Global;
import com.talmetix.school.demain.NoticeList;
import com.talmetix.school.imagescan.DeleteAdapter2;
import com.talmetix.school.utils.FileBaseUitl;
import com.talmetix.school.utils.ImageFactory;
import com.talmetix.school.utils.PreferencesUtils;
import com.talmetix.school.view.NoScrollGridView;
import com.talmetix.school.view.TakePhotoPopWin;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class EmployeeVoiceActivity extends BaseActivity {

    private TextView title, submit;

    /**
     * Source of fchrContent, which is read at submit time; an empty value blocks the request.
     */
    private EditText voicecontent;//内容

    private String fchrContent;

    /**
     * The five photo fields hold Base64 text for slots 1 to 5, or an empty string when that slot
     * has no image, so the server always receives all five parameters.
     */
    private String fchrPhoto;

    private String fchrPhoto2;

    private String fchrPhoto3;

    private String fchrPhoto4;

    private String fchrPhoto5;

    private ImageView back, btnadd;

    private DeleteAdapter2 deleteAdapter;

    /**
     * Ordered list of chosen images, each a map with one "imgpath" entry; the list order decides
     * which fchrPhoto slot an image fills.
     */
    private List<Map<String, Object>> mapList = null;

    private TakePhotoPopWin takePhotoPopWin;

    private NoScrollGridView gridView;

    /**
     * Equals the image count after each addition, so the grid stays a single row of that many
     * columns.
     */
    private int numColumns = 1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_voice);

        init();
    }

    private void init()
    {
        back = (ImageView) findViewById(R.id.back_btn);
        submit = (TextView) findViewById(R.id.voice_submit);
        voicecontent = (EditText) findViewById(R.id.voice_content);
        btnadd = (ImageView) findViewById(R.id.add_img);

        title = (TextView) findViewById(R.id.back_tv);
        title.setText("员工心声");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        gridView = (NoScrollGridView) findViewById(R.id.voice_img_gridView);
        // The listener only runs after init returns, by which time mapList below has been created,
        // so the size check never sees null.
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A size above 4 means five images are already present, so the picker is refused.
                if (mapList.size() > 4) {
                    showToast("最多添加5张照片");
                } else {
                    takePhotoPopWin = new TakePhotoPopWin(EmployeeVoiceActivity.this, itemclick);
                    takePhotoPopWin.showAtLocation((View) findViewById(R.id.main_view), Gravity.CENTER, 0, 0);
                }
            }
        });
        mapList = new ArrayList<Map<String, Object>>();
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Validation and encoding finish before the progress dialog starts, so an early
                // return leaves no dialog open.
                fchrContent = voicecontent.getText().toString();
                if (fchrContent.isEmpty()) {
                    showToast("内容不能为空");
                }else {
                    try
                    {
                        // Any failure reading or encoding one image aborts the whole submit with a
                        // toast, and nothing is sent.
                        ImageFactory imageFactory = new ImageFactory();
                        fchrPhoto = mapList.size() >= 1 ? FileBaseUitl.bitmapToBase64(imageFactory.getimage(mapList.get(0).get("imgpath").toString())) : "";
                        fchrPhoto2 = mapList.size() >= 2 ? FileBaseUitl.bitmapToBase64(imageFactory.getimage(mapList.get(1).get("imgpath").toString())) : "";
                        fchrPhoto3 = mapList.size() >= 3 ? FileBaseUitl.bitmapToBase64(imageFactory.getimage(mapList.get(2).get("imgpath").toString())) : "";
                        fchrPhoto4 = mapList.size() >= 4 ? FileBaseUitl.bitmapToBase64(imageFactory.getimage(mapList.get(3).get("imgpath").toString())) : "";
                        // Only the first five entries are encoded; entries past index 4 are not
                        // sent.
                        fchrPhoto5 = mapList.size() >= 5 ? FileBaseUitl.bitmapToBase64(imageFactory.getimage(mapList.get(4).get("imgpath").toString())) : "";
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                        showToast("图片读取失败");
                        return;
                    }

                    startProgressDialog();
                    try
                    {
                        getVoice("AddEmployeeFeedback");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Code 200 with result 200 is the gallery picker's reply; its "AppNoticeFile" extra is a
        // JSON array of objects, each with a "path".
        if (requestCode == 200 && resultCode == 200) {
            String imageFile = data.getStringExtra("AppNoticeFile");
            JSONArray jsonArray = JSON.parseArray(imageFile);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject js = jsonArray.getJSONObject(i);
                Map<String, Object> map = new HashMap<>();
                map.put("imgpath", js.get("path").toString());
                this.mapList.add(map);
            }
            // A new adapter is built over the same shared mapList each time, so the grid shows
            // every image picked so far.
            deleteAdapter = new DeleteAdapter2(this, this.mapList, gridView);
            gridView.setAdapter(deleteAdapter);
            numColumns = mapList.size();
            gridView.setNumColumns(numColumns);
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            // Width is image count times 130 pixels; for example, three images give 390.
            params.width = numColumns * 130;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            gridView.setLayoutParams(params);
        } else if (requestCode == 11 && data != null) {
            Uri uri = data.getData();
            // With no URI in the reply, the photo comes back as an in-memory Bitmap under the
            // "data" extra.
            if (uri == null) {
                //use bundle to get data
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Log.i("onSuccess", "bundle+" + bundle.get("data"));

                    Bitmap bitmap = (Bitmap) bundle.get("data");//得到bitmap
                    // The bitmap is inserted into the MediaStore, and its DATA column is then
                    // queried to get a file path, because submit reads images by path.
                    uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = managedQuery(uri, proj, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String path = cursor.getString(column_index);
                    //拿到路径去上传。。等操作
                    Map<String, Object> map = new HashMap<>();
                    map.put("imgpath", path);
                    this.mapList.add(map);
                    deleteAdapter = new DeleteAdapter2(this, this.mapList, gridView);
                    gridView.setAdapter(deleteAdapter);
                    numColumns = mapList.size();
                    gridView.setNumColumns(numColumns);
                    ViewGroup.LayoutParams params = gridView.getLayoutParams();
                    params.width = numColumns * 130;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    gridView.setLayoutParams(params);
                }
            } else {
                // When the camera returns a URI, it is only logged and nothing is added to
                // mapList.
                Log.i("onSuccess", "uri+" + uri.toString());
            }
        }
    }

    /**
     * Handler for the popup's two buttons. The request codes 11 and 200 chosen here must match the
     * branches in onActivityResult.
     */
    private View.OnClickListener itemclick = new View.OnClickListener() {
        public void onClick(View v)
        {
            switch(v.getId())
            {
                case R.id.btn_take_photo:
                    Intent it2 = new Intent("android.media.action.IMAGE_CAPTURE");
                    startActivityForResult(it2, 11);
                    takePhotoPopWin.dismiss();
                    break;

                case R.id.btn_pick_photo:
                    Intent intent = new Intent(EmployeeVoiceActivity.this, ImagesSDAllActivity.class);
                    // The "voice" flag is passed to ImagesSDAllActivity, and its result comes back
                    // under request code 200.
                    intent.putExtra("flag", "voice");
                    startActivityForResult(intent, 200);
                    takePhotoPopWin.dismiss();
                    break;

                default:
            }
        }
    };

    /**
     * Builds and posts the multipart request using the content and photo fields that submit has
     * just filled, so it must run after the encoding step. params, signatrue, num and getMD5 are
     * inherited, since they are not declared here.
     */
    private void getVoice(String url) throws FileNotFoundException {
        params = new RequestParams(Global.getADDRESSURL() + url);
        String strRN = num();
        String fchrEmployee = PreferencesUtils.getString(EmployeeVoiceActivity.this, "Employee");
        String fchrPassWord = PreferencesUtils.getString(EmployeeVoiceActivity.this, "pwd");
        // The signature is the MD5 of security key, org code, employee, password and RN, joined in
        // this exact order as key=value pairs with "&". The server presumably recomputes it, so
        // the order and spelling must match the body parameters.
        signatrue = getMD5("SecurityKey="+Global.getSignatrue()+"&fchrOrgCode="+Global.getFchrOrgeCode()+"&fchrEmployee="+fchrEmployee+"&fchrPassWord="+fchrPassWord+"&RN="+strRN);
        params.addBodyParameter("fchrEmployee", fchrEmployee);
        params.addBodyParameter("fchrPassWord", fchrPassWord);
        params.addBodyParameter("fchrOrgCode", Global.getFchrOrgeCode());
        params.addBodyParameter("RN", strRN);
        params.addBodyParameter("Signature", signatrue);
        params.addBodyParameter("fchrContent", fchrContent);
        params.addBodyParameter("fchrPhoto", fchrPhoto);
        params.addBodyParameter("fchrPhoto2", fchrPhoto2);
        params.addBodyParameter("fchrPhoto3", fchrPhoto3);
        params.addBodyParameter("fchrPhoto4", fchrPhoto4);
        params.addBodyParameter("fchrPhoto5", fchrPhoto5);
        // Multipart is set because the photo fields can carry large Base64 text.
        params.setMultipart(true);

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // The reply is parsed as NoticeList. Only its flag and message are used: 0 means
                // success and closes the activity, and any other value shows a toast and logs the
                // message.
                NoticeList noticeList = JSON.parseObject(result, NoticeList.class);
                Log.d(TAG, result);
                if (noticeList.getFlag() == 0) {
                    showToast("提交成功");
                    finish();
                } else {
                    showToast("网络异常，请稍后再试");
                    Log.i(TAG, noticeList.getMsg());
                }
                stopProgressDialog();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every transport failure shows this same toast, whatever its actual cause.
                showToast("图片过大，请重新选择");
                Log.i(TAG,"Xutil3:"+ex.getMessage());
                stopProgressDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                stopProgressDialog();
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the dialog is stopped
                // here even if an earlier callback already stopped it.
                stopProgressDialog();
            }
        });

    }
}
