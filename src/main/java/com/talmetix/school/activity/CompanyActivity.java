/*
 * Shows the company-area screen: a rotating banner loaded from the server, a set of tiles that
 * open related screens, and a bottom menu. onClick handles both the tiles and the menu. The tiles
 * start other activities or open a web page through startWeb, and the menu items hand the chosen
 * tab back to the launching activity and close this one. init binds the views and fires
 * getScrollData. Its response fills mapList and imgurlList, and the banner is set up from them. A
 * later banner tap reads mapList, so the two lists must stay index-aligned with the banner images.
 */
package com.talmetix.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talmetix.school.MyApplition;
import com.talmetix.school.R;
import com.talmetix.school.demain.Global;
import com.talmetix.school.demain.NoticeList;
import com.talmetix.school.utils.PreferencesUtils;
import com.talmetix.school.view.MyPagerGalleryView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CompanyActivity extends BaseActivity implements View.OnClickListener{

    private ImageView btnback;
    /**
     * The tiles all route through this activity's onClick; the news tile opens a web page and the
     * others open dedicated activities.
     */
    private RelativeLayout rlNews,rlRecruit, rlUserVoice,rlNewspaper,rllosethings,rltrainhome;
    LinearLayout menumain,todo,adrress,my;
    private MyPagerGalleryView viewPagerBanner;
    /**
     * Kept in step with mapList: entry i of both lists describes the same banner slide, imgurlList
     * holding only its photo path.
     */
    private List<String> imgurlList = new ArrayList<>();
    private List<Map<String, Object>> mapList = new ArrayList<>();
    private TextView tvback;
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rlNews: {
                String url = Global.getWebpath();
                String title = "公司风采";
                // The page URL is the web root plus a fixed list path with TID=101108 and the
                // stored usertoken appended, so an empty token preference yields a URL ending in
                // "usertoken=".
                url += "/employee/AppNewsList.aspx?TID=101108&usertoken=";
                url += PreferencesUtils.getString(this,"usertoken");
                startWeb(url, title);

                break;
            }
            case R.id.rlUserVoice: {
                startActivity(new Intent(this,EmployeeVoiceActivity.class));
                break;
            }
            case R.id.rlRecruit: {
                startActivity(new Intent(this,RecruitActivity.class));
                break;
            }
            case R.id.rl_lose_request: {
                startActivity(new Intent(this,LostPropertyActivity.class));
                break;
            }
            case R.id.rltrain_home: {
                startActivity(new Intent(this,TrainHomeActivity.class));
                break;
            }
            case R.id.rlnewspaper: {
                startActivity(new Intent(this,EBookActivity.class));
                break;
            }

            case R.id.menu_main:
                intent.putExtra("ForNotice","main");
                setResult(110,intent);
                this.finish();
                break;
            case R.id.menu_todo:
                intent.putExtra("ForNotice","todo");
                setResult(110,intent);
                this.finish();
                break;
            case R.id.menu_address:
                intent.putExtra("ForNotice","address");
                setResult(110,intent);
                this.finish();
                break;
            case R.id.menu_my:
                intent.putExtra("ForNotice","my");
                setResult(110,intent);

                this.finish();
                break;

            default:
                break;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.companyfrag);
        init();

    }

    private void init() {
        menumain=(LinearLayout)this.findViewById(R.id.menu_main);
        todo=(LinearLayout)this.findViewById(R.id.menu_todo);
        adrress=(LinearLayout)this.findViewById(R.id.menu_address);
        my=(LinearLayout)this.findViewById(R.id.menu_my);
        menumain.setOnClickListener(this);
        todo.setOnClickListener(this);
        adrress.setOnClickListener(this);
        my.setOnClickListener(this);
        btnback = (ImageView) this.findViewById(R.id.back_btn);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvback= (TextView) this.findViewById(R.id.back_tv);
        tvback.setText("企业园地");
        rltrainhome=(RelativeLayout)this.findViewById(R.id.rltrain_home);
        rllosethings=(RelativeLayout)this.findViewById(R.id.rl_lose_request);
        rlNewspaper =(RelativeLayout)this.findViewById(R.id.rlnewspaper);
        rlRecruit = (RelativeLayout)findViewById(R.id.rlRecruit);
        rlNews = (RelativeLayout) this.findViewById(R.id.rlNews);
        rlUserVoice = (RelativeLayout) this.findViewById(R.id.rlUserVoice);
        viewPagerBanner = (MyPagerGalleryView) this.findViewById(R.id.viewPager_item_home);
        // The banner request is sent during init, before any listener can fire. Until its response
        // arrives, mapList stays empty and the banner is not started.
        getScrollData("GetQYYDBanner",PreferencesUtils.getString(MyApplition.context,"user"),PreferencesUtils.getString(MyApplition.context,"pwd"));
        rlNews.setOnClickListener(this);
        rlRecruit.setOnClickListener(this);
        rlUserVoice.setOnClickListener(this);
        rlNewspaper.setOnClickListener(this);
        rllosethings.setOnClickListener(this);
        rltrainhome.setOnClickListener(this);
        // The listener reads the mapList field at tap time, so it sees the list that the response
        // replaced rather than the empty initial one.
        viewPagerBanner.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
            @Override
            public void onItemClick(int curIndex) {
                // curIndex is used directly as an index into mapList, so this relies on the banner
                // showing exactly one slide per mapList entry in the same order.
                startWeb(mapList.get(curIndex).get("fchrLink").toString(), mapList.get(curIndex).get("fchrTitle").toString());
            }
        });
    }
    /**
     * 初始化ViewPager广告条
     */
    private void initViewPagerBanner(List<String> url) {

        LinearLayout ovalLayout = (LinearLayout) this.findViewById(R.id.lla_viewPager_home_banner);
        TextView adgallerytxt = (TextView) this.findViewById(R.id.tv_viewPager_home_banner);
        // Hands the photo URLs, the selected and default indicator drawables, the caption view and
        // mapList to the gallery. startTimer is then called separately after start.
        viewPagerBanner.start(this, url, null ,3000,
                ovalLayout, R.drawable.adware_style_selected, R.drawable.adware_style_default,adgallerytxt,mapList);
        viewPagerBanner.startTimer();
    }
    public void startWeb(String url,String title){
        Log.e("WebPath",""+url);
        Intent intent = new Intent(this,ShowWebActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("titleString",title);
        // Opened with request code 110, the same value the menu items use as their result code.
        startActivityForResult(intent,110);
    }

    private void getScrollData(String url, String userName, String fchrPassWord) {
        String strRN=num();
        // Only the security key, org code, employee and RN are signed, in that order. The password
        // argument takes no part in this request.
        signatrue=getMD5("SecurityKey="+Global.getSignatrue()+"&fchrOrgCode="
                +Global.getFchrOrgeCode()+"&fchrEmployee="+userName
                +"&RN="+strRN);
        params=new RequestParams(Global.getADDRESSURL()+url);
        //POST方式请求
        params.addBodyParameter("fchrEmployee",userName);
        params.addBodyParameter("fchrOrgCode",Global.getFchrOrgeCode());
        params.addBodyParameter("RN",strRN);
        params.addBodyParameter("Signature",signatrue);
        // No progress dialog is shown for this request, so the callbacks only log or toast.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The response is parsed twice: once with gson for Flag, Msg and the emptiness
                // test, and again with fastjson to walk the raw "Data" array field by field.
                NoticeList noticeList=gson.fromJson(result,NoticeList.class);
                Log.e( TAG, result);
                if(noticeList.getFlag()==0){
                    if(!noticeList.getData().isEmpty()){

                        // Fresh lists replace the old ones rather than clearing them, so a
                        // repeated response rebuilds the banner data from scratch.
                        imgurlList =new ArrayList<String>();
                        mapList =new ArrayList<Map<String, Object>>();

                        JSONArray jsonArray= JSONObject.parseObject(result).getJSONArray("Data");

                        // Each array element adds one map and one URL. For example, a Data array
                        // of two elements leaves both mapList and imgurlList with size 2 and the
                        // same order.
                        for(int i=0;i<jsonArray.size();i++){
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("fchrLink",jsonArray.getJSONObject(i).getString("fchrLink"));
                            map.put("fchrTitle",jsonArray.getJSONObject(i).getString("fchrTitle"));
                            map.put("fchrPhotoPath",jsonArray.getJSONObject(i).getString("fchrPhotoPath"));
                            mapList.add(map);
                            imgurlList.add(jsonArray.getJSONObject(i).getString("fchrPhotoPath"));
                        }
                        // The banner starts only when Data is non-empty. An empty array or a
                        // non-zero flag only logs, leaving the banner unstarted.
                        initViewPagerBanner(imgurlList);
                    }else{
                        Log.d( TAG, "ViewNotice json is null");
                    }

                }else{
                    Log.i(TAG, noticeList.getMsg());

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike the other screens, this request opens no progress dialog, so onError,
                // onCancelled and onFinished have nothing to close and only report failure.
                showToast("网络异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });

    }

}
