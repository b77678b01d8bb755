/*
 * Hosts the app's main screen: a four-page ViewPager (home, messages, address book, mine) with a
 * matching bottom bar, a left sliding menu and a title bar. On create it loads server settings
 * from preferences into Global and logs in again in the background with the stored user and
 * password. It then opens the per-user notice database, starts NoticeService and asks the server
 * whether a newer app version exists. Tab changes come from bottom-bar clicks, from swipes through
 * onPageSelected, and from requests carried in the intent's "page" extra, an activity result or
 * the side menu. All of these end in the same resetBtn-then-highlight sequence.
 */
package com.talmetix.school.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.loveplusplus.update.DownloadService;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;
import com.talmetix.school.R;
import com.talmetix.school.demain.Global;
import com.talmetix.school.demain.Login;
import com.talmetix.school.service.NoticeService;
import com.talmetix.school.utils.PreferencesUtils;
import com.talmetix.school.utils.SqliteHelper;
import com.talmetix.school.view.BadgeView;
import com.talmetix.school.view.MenuLeftFragment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MainActivity extends BaseSlidingActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    /**
     * Page order is fixed: index 0 is home, 1 messages, 2 address book and 3 mine. The adapter,
     * onPageSelected, onClick and the "page" extra all rely on these indexes. initView replaces
     * this list, and the adapter reads the field each time it is called, so it sees the new list.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    private LinearLayout llBottom;


    /**
     * These are the same fragment instances that sit in mFragments, kept separately so onClick and
     * onPageSelected can show and hide them directly.
     */
    Mainpage tab00;
    NoticeFrag tab01;
    AddressFrag tab02;
    MyFrag tab03;


    private ImageView Btnmain;
    private ImageView Btnnotice;
    private ImageView Btnaddress;
    private ImageView Btnmy;

    private TextView Tvhome;
    private TextView Tvnotice;
    private TextView Tvaddress;
    private TextView Tvmy;
    LinearLayout menumain;
    LinearLayout todo;
    LinearLayout adrress;
    LinearLayout my;
    /**
     * Title-bar logout button; resetBtn hides it and only the home and mine selections show it
     * again.
     */
    RelativeLayout imgbtn;
    private String user, pwd;
    private String shool;
    private Button titleleft;
    private ImageButton imgBtnLogout;
    /**
     * Umeng push registration id read in onCreate; only SaveEmpDeviceToken sends it to the server.
     */
    private String device_token;
    private BadgeView badgeView;
    TextView title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmengUpdateAgent.update(this);
        setContentView(R.layout.activity_main);
        //开启推送服务
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();
        // 注册成功会返回device token
        device_token = UmengRegistrar.getRegistrationId(this);


        // Server base URL, organisation code and web path must be in Global before login(),
        // because getData builds its request URL and signature from them.
        Global.setADDRESSURL(PreferencesUtils.getString(this, "ADDRESSURL"));
        Global.setFchrOrgeCode(PreferencesUtils.getString(this, "fchrOrgCode"));
        Global.setWebpath(PreferencesUtils.getString(this,"webpath"));

        shool = PreferencesUtils.getString(this, "fchrOrgName2");
        title = (TextView) findViewById(R.id.title_text);
        // A missing or empty stored school name falls back to the fixed home title; page 0 of
        // onPageSelected repeats this rule.
        if (shool != null && !shool.equals("")) {
            title.setText(shool);
        } else {
            title.setText("首页");
        }
        llBottom = (LinearLayout) findViewById(R.id.bottom_menu);
        initLefttMenu();
        user = PreferencesUtils.getString(this, "user");
        pwd = PreferencesUtils.getString(this, "pwd");
        // With empty credentials login() starts LoginActivity and calls finish(), but the rest of
        // onCreate still runs, so the views and the service below are set up either way.
        login();

        // The database name is per user: a stored user "t01" gives "t01notice.db". It is opened
        // once here before NoticeService starts, and onDestroy stops that service again.
        SqliteHelper sqliteHelper = new SqliteHelper(MainActivity.this, user + "notice.db");
        sqliteHelper.getReadableDatabase();
        Intent noticeIntent = new Intent(MainActivity.this, NoticeService.class);
        startService(noticeIntent);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        // initView must run before the adapter is built and before getjpush: it fills mFragments
        // and binds the views that performClick and the highlight code use.
        initView();

        // The adapter returns fragments straight from mFragments, so the page count is always the
        // list size, which is four after initView.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };

        mViewPager.setAdapter(mAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes land here. So do onClick's setCurrentItem calls whenever the page
                // actually changes, so a bottom-bar tap runs resetBtn and the highlight twice for
                // the same tab.
                resetBtn();
                switch (position) {
                    case 0:
                        imgbtn.setVisibility(View.VISIBLE);
                        if (shool != null && !shool.equals("")) {
                            title.setText(shool);
                        } else {
                            title.setText("首页");
                        }
                        getSupportFragmentManager().beginTransaction().show(tab00).commit();
                        Btnmain.setImageResource(R.drawable.sy_b);
                        Tvhome.setTextColor(getResources().getColor(R.color.yellow));
                        break;
                    case 1:

                        title = (TextView) findViewById(R.id.title_text);
                        title.setText("消息");
                        Btnnotice.setImageResource(R.drawable.xx_b);
                        getSupportFragmentManager().beginTransaction().show(tab01).commit();
                        Tvnotice.setTextColor(getResources().getColor(R.color.yellow));
                        break;
                    case 2:
                        title = (TextView) findViewById(R.id.title_text);
                        title.setText("通讯录");
                        getSupportFragmentManager().beginTransaction().show(tab02).commit();
                        Btnaddress.setImageResource(R.drawable.txl_b);
                        Tvaddress.setTextColor(getResources().getColor(R.color.yellow));
                        break;
                    case 3:
                        imgbtn.setVisibility(View.VISIBLE);
                        title = (TextView) findViewById(R.id.title_text);
                        title.setText("我的");
                        getSupportFragmentManager().beginTransaction().show(tab03).commit();
                        Btnmy.setImageResource(R.drawable.w_b);
                        Tvmy.setTextColor(getResources().getColor(R.color.yellow));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Both calls need the views from initView: getjpush may click a tab, and GetUpGrade shows
        // a progress dialog and possibly an upgrade dialog.
        getjpush();
        GetUpGrade("GetUpGrade");
    }

    /**
     * Binds the bottom-bar views, creates the four tab fragments in page order, and routes the
     * four tab containers and the logout button to onClick. The badge is attached to the messages
     * icon and is toggled by noticebadge.
     */
    public void initView() {
        Btnmain = (ImageView) findViewById(R.id.btn_menu_main);
        Btnnotice = (ImageView) findViewById(R.id.btn_menu_message);
        Btnaddress = (ImageView) findViewById(R.id.btn_menu_address);
        Btnmy = (ImageView) findViewById(R.id.btn_menu_my);
        menumain = (LinearLayout) findViewById(R.id.menu_main);
        todo = (LinearLayout) findViewById(R.id.menu_todo);
        badgeView = new BadgeView(MainActivity.this, Btnnotice);
        adrress = (LinearLayout) findViewById(R.id.menu_address);
        my = (LinearLayout) findViewById(R.id.menu_my);
        imgbtn = (RelativeLayout) findViewById(R.id.title_imgbtn);


        Tvhome = (TextView) findViewById(R.id.tv_menu_main);
        Tvnotice = (TextView) findViewById(R.id.tv_menu_message);
        Tvaddress = (TextView) findViewById(R.id.tv_menu_address);
        Tvmy = (TextView) findViewById(R.id.tv_menu_my);
        mFragments = new ArrayList<>();
        tab00 = new Mainpage();
        tab01 = new NoticeFrag();
        tab02 = new AddressFrag();
        tab03 = new MyFrag();
        mFragments.add(tab00);
        mFragments.add(tab01);
        mFragments.add(tab02);
        mFragments.add(tab03);
        menumain.setOnClickListener(this);
        todo.setOnClickListener(this);
        adrress.setOnClickListener(this);
        my.setOnClickListener(this);
        imgbtn.setOnClickListener(this);
    }

    /**
     * Time in milliseconds of the last back press that showed the exit hint. Starting at 0 means
     * the first press always shows the hint.
     */
    private long exitTime = 0;

    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK

                && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Double press to exit: a press at 10000 ms shows the hint and stores 10000. A second
            // press at 11500 is only 1500 ms later, within 2000, so the activity finishes and the
            // process exits. A press more than 2 seconds after the hint just starts a new window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {

                Toast toast = Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                exitTime = System.currentTimeMillis();

            } else {

                finish();
                System.exit(0);

            }

            // Returning true consumes every back press, so the default back handling never runs
            // for it.
            return true;

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Each tab case follows the same steps: clear all highlights, hide the other three
        // fragments, show the chosen one, move the pager, then colour the chosen icon and label
        // yellow.
        switch (v.getId()) {
            case R.id.menu_main:
                resetBtn();
                getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_NONE).commit();
                getSupportFragmentManager().beginTransaction().hide(tab01).commit();   //--隐藏fragment消息
                getSupportFragmentManager().beginTransaction().hide(tab02).commit();   //--隐藏fragment通讯录
                getSupportFragmentManager().beginTransaction().hide(tab03).commit();   //--隐藏fragmentMy

                getSupportFragmentManager().beginTransaction().show(tab00).commit(); //--显示fragmentHome


                mViewPager.setCurrentItem(0);

                Btnmain.setImageResource(R.drawable.sy_b);
                Tvhome.setTextColor(getResources().getColor(R.color.yellow));
                // Home and mine show again the logout button that resetBtn hid; messages and
                // address book leave it hidden.
                imgbtn.setVisibility(View.VISIBLE);
                break;

            case R.id.menu_todo:
                resetBtn();
                getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_NONE).commit();
                getSupportFragmentManager().beginTransaction().hide(tab00).commit();    //--隐藏fragment首页
                getSupportFragmentManager().beginTransaction().hide(tab02).commit();   //--隐藏fragment通讯录
                getSupportFragmentManager().beginTransaction().hide(tab03).commit();   //--隐藏fragmentMy

                getSupportFragmentManager().beginTransaction().show(tab01).commit(); //--显示fragmentMessage


                mViewPager.setCurrentItem(1);

                Btnnotice.setImageResource(R.drawable.xx_b);
                Tvnotice.setTextColor(getResources().getColor(R.color.yellow));

                break;

            case R.id.menu_address:
                resetBtn();
                getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_NONE).commit();
                getSupportFragmentManager().beginTransaction().hide(tab00).commit();   //--隐藏fragment首页
                getSupportFragmentManager().beginTransaction().hide(tab01).commit();   //--隐藏fragmentMessage
                getSupportFragmentManager().beginTransaction().hide(tab03).commit();   //--隐藏fragmentMy
                getSupportFragmentManager().beginTransaction().show(tab02).commit(); //--显示fragment通讯录

                mViewPager.setCurrentItem(2);

                Btnaddress.setImageResource(R.drawable.txl_b);
                Tvaddress.setTextColor(getResources().getColor(R.color.yellow));

                break;

            case R.id.menu_my:
                resetBtn();
                getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_NONE).commit();
                getSupportFragmentManager().beginTransaction().hide(tab00).commit();   //--隐藏fragment首页
                getSupportFragmentManager().beginTransaction().hide(tab01).commit();   //--隐藏fragmentMessage
                getSupportFragmentManager().beginTransaction().hide(tab02).commit();   //--隐藏fragment通讯录
                getSupportFragmentManager().beginTransaction().show(tab03).commit(); //--显示fragmentMy

                mViewPager.setCurrentItem(3);

                Btnmy.setImageResource(R.drawable.w_b);
                Tvmy.setTextColor(getResources().getColor(R.color.yellow));
                imgbtn.setVisibility(View.VISIBLE);

                break;
            // Logout clears only the stored password and keeps the user name. The next time
            // onCreate runs, login() sees the empty password and goes straight to LoginActivity.
            case R.id.title_imgbtn:
                Log.i("tracer", "zhuxiao");
                PreferencesUtils.putString(getApplication(), "pwd", "");
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                finish();
                break;
        }
    }

    /**
     * Returns every tab to its unselected icon and white label and hides the logout button;
     * callers then highlight exactly one tab.
     */
    private void resetBtn() {
        imgbtn.setVisibility(View.GONE);
        Btnmain.setImageResource(R.drawable.sy_a);
        Btnnotice.setImageResource(R.drawable.xx_a);
        Btnaddress.setImageResource(R.drawable.txl_a);
        Btnmy.setImageResource(R.drawable.w_a);

        Tvhome.setTextColor(getResources().getColor(R.color.white));
        Tvnotice.setTextColor(getResources().getColor(R.color.white));
        Tvaddress.setTextColor(getResources().getColor(R.color.white));
        Tvmy.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Any null or empty stored value skips the network and opens LoginActivity instead.
     */
    private void login() {
        if (user != null && pwd != null && !user.equals("") && !pwd.equals("")) {
            getData("EmpLogin", user, pwd);
        } else {
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            finish();
        }
    }

    /**
     * Silent login with the stored credentials. The signed string joins the security key,
     * organisation code, user, password and RN in this exact order and spelling, so changing
     * either changes the hash. The same RN string is sent in the body next to the signature.
     */
    private void getData(String url, String userName, String fchrPassWord) {
        String strRN = num();
        signatrue = getMD5("SecurityKey=" + Global.getSignatrue() + "&fchrOrgCode=" + Global.getFchrOrgeCode()
                + "&fchrEmployee=" + userName + "&fchrPassWord=" + fchrPassWord + "&RN=" + strRN);
        // The latest signature is kept in preferences under "Signatrue".
        PreferencesUtils.putString(this, "Signatrue", signatrue);
        params = new RequestParams(Global.getADDRESSURL() + url);
        params.addBodyParameter("fchrEmployee", userName);
        params.addBodyParameter("fchrPassWord", fchrPassWord);
        params.addBodyParameter("fchrOrgCode", Global.getFchrOrgeCode());
        params.addBodyParameter("RN", strRN);
        params.addBodyParameter("Signature", signatrue);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Login login = gson.fromJson(result, Login.class);
                Log.d(TAG, result);
                // A flag of 0 means success and the activity stays. Any other flag, like any
                // network error, sends the user back to LoginActivity and closes this screen.
                if (login.getFlag() != 0) {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    finish();
                    Log.i(TAG, "登陆失败");
                } else {
                    Log.i(TAG, login.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 110 is handled. The "ForNotice" extra names the tab to open, and values
        // other than the four listed leave the tab unchanged.
        if (resultCode == 110) {
            Log.e("onActivityResult", requestCode + "");
            if (data != null) {
                String returnData = data.getStringExtra("ForNotice");

                if (returnData.equals("main")) {
                    this.menumain.performClick();
                } else if (returnData.equals("todo")) {
                    this.todo.performClick();
                } else if (returnData.equals("address")) {
                    this.adrress.performClick();
                } else if (returnData.equals("my")) {
                    this.my.performClick();
                }
            }
        }

    }

    /**
     * Opens the tab named by the current intent's "page" extra, then removes the extra. This keeps
     * the onResume call that follows onCreate, and every later resume, from repeating the switch.
     */
    private void getjpush() {
        Intent jpush = this.getIntent();
        if (jpush != null) {
            // Appending "" turns an absent extra into the text "null", which matches no branch and
            // so changes nothing.
            String flagstr = jpush.getStringExtra("page") + "";
            jpush.removeExtra("page");
            Log.e("tracer", flagstr);
            if (flagstr.equals("") || flagstr == null) {
            } else if (flagstr.equals("0")) {
                this.menumain.performClick();
            } else if (flagstr.equals("1")) {
                this.todo.performClick();
            } else if (flagstr.equals("2")) {
                this.adrress.performClick();
            } else if (flagstr.equals("4")) {
                this.my.performClick();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("tag", "onNewINtent执行了");
        //设置intent 覆盖旧的Intent
        setIntent(intent);
        getIntent().putExtras(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getjpush();
    }

    /**
     * Sends the push device token with the user's credentials, signed the same way as getData.
     * Flag 0 is logged as success and any other flag logs the server message; errors and
     * cancellations are ignored.
     */
    private void SaveEmpDeviceToken(String url, String userName, String fchrPassWord) {
        String strRN = num();
        signatrue = getMD5("SecurityKey=" + Global.getSignatrue() + "&fchrOrgCode=" + Global.getFchrOrgeCode()
                + "&fchrEmployee=" + userName + "&fchrPassWord=" + fchrPassWord + "&RN=" + strRN);
        RequestParams params = new RequestParams();
        params.addBodyParameter("fchrEmployee", userName);
        params.addBodyParameter("fchrPassWord", fchrPassWord);
        params.addBodyParameter("RN", strRN);
        params.addBodyParameter("Signature", signatrue);
        params.addBodyParameter("fchrDeviceToken", device_token);
        params.addBodyParameter("fchrDeviceTypeID", "02");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Login login = gson.fromJson(result, Login.class);
                Log.d(TAG, result);
                if (login.getFlag() == 0) {
                    Log.i("onSuccess", "SaveEmpDeviceToken");
                } else {
                    Log.i("onSuccess", login.getMsg() + "SaveEmpDeviceToken失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
     * Puts MenuLeftFragment into the behind view of the sliding menu. The menu opens from the
     * left, can be dragged only from the screen margin, and uses shadows, an offset and a 0.35
     * fade.
     */
    private void initLefttMenu() {
        Fragment mFrag = new MenuLeftFragment();
        setBehindContentView(R.layout.left_menu_frame);
        getSupportFragmentManager().beginTransaction().replace(R.id.id_left_menu_frame, mFrag).commit();
        SlidingMenu menu = getSlidingMenu();
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        // 设置滑动阴影的宽度
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.shadowsmargin);
        // 设置滑动菜单视图的偏移
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // 设置渐入渐出效果的值
        menu.setFadeDegree(0.35f);

        // 为侧滑菜单设置右阴影
        menu.setSecondaryShadowDrawable(R.drawable.shadow);
    }

    public void showLeftMenu(View view) {
        getSlidingMenu().showMenu();
    }

    /**
     * Called with a flag from the side menu. Only "notice" switches to the messages tab, and every
     * call closes the menu afterwards.
     */
    public void switchContent(String flag) {
        //点击侧滑栏跳转的代码
        if (flag.equals("notice")) {
            todo.performClick();
        }

        getSlidingMenu().showContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intent noticeIntent = new Intent(MainActivity.this, NoticeService.class);
        stopService(noticeIntent);
    }

    /**
     * Any count above 0 shows the messages badge, while 0 or a negative count hides it; the number
     * itself is not displayed here.
     */
    public void noticebadge(int number) {
        if (number > 0) {
            badgeView.show();
        } else {
            badgeView.hide();
        }
    }

    /**
     * Starts from the platform's config_showNavigationBar resource when it exists. The
     * qemu.hw.mainkeys system property, read through reflection on the hidden SystemProperties
     * class, can override it: "1" forces false, "0" forces true, and anything else keeps the
     * resource value. If reflection fails, a warning is logged and the resource value stands.
     */
    private static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            Log.w("onSuccess", "NavigationBar:" + e);
        }
        return hasNavigationBar;
    }

    /**
     * Returns the platform's navigation_bar_height in pixels only when that resource exists and
     * checkDeviceHasNavigationBar reports a bar; otherwise it returns 0.
     */
    private static int getNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0 && checkDeviceHasNavigationBar(context)) {
            navigationBarHeight = rs.getDimensionPixelSize(id);
        }
        return navigationBarHeight;
    }

    /**
     * Asks the server for the latest app version. Global is reloaded from preferences first, and
     * the signature covers only the security key, organisation code and RN. A progress dialog
     * opens before the post and is closed on every outcome.
     */
    private void GetUpGrade(String url) {
        String strRN = num();
        Global.setADDRESSURL(PreferencesUtils.getString(this, "ADDRESSURL"));
        Global.setFchrOrgeCode(PreferencesUtils.getString(this, "fchrOrgCode"));
        Global.setWebpath(PreferencesUtils.getString(this,"webpath"));
        signatrue = getMD5("SecurityKey=" + Global.getSignatrue() + "&fchrOrgCode=" + Global.getFchrOrgeCode()
                + "&RN=" + strRN);
        params = new RequestParams(Global.getADDRESSURL() + url);
        params.addBodyParameter("fchrOrgCode", Global.getFchrOrgeCode());
        params.addBodyParameter("RN", strRN);
        params.addBodyParameter("Signature", signatrue);
        startProgressDialog("加载中");
        Log.e(TAG, Global.getADDRESSURL() + url + "&fchrOrgCode=" + Global.getFchrOrgeCode() + "&RN="
                + strRN + "&Signature=" + signatrue);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, result);

                if (result != null && !result.isEmpty()) {

                    Login login = gson.fromJson(result, Login.class);
                    if (login.getFlag() == 0) {
                        // Only the first data entry is read for the download link and the version
                        // number.
                        if (!login.getData().isEmpty()) {

                            //取出链接．版本信息
                            String fchrLink = login.getData().get(0).getFchrLink();//最新app的下载地址
                            int fchrEdition = Integer.parseInt(login.getData().get(0).getFchrEdition());//APP的版本号

                            int appCode = getAppCode();//本地app版本号
                            //自动升级判断
                            if (fchrEdition > appCode && !isFinishing()) {

                                shaowAlertDialog(fchrLink);//显示对话框
                            }
                        } else {
                            Log.e(TAG, "Login json is null");
                        }

                    } else {
                        showToast(login.getMsg());
                    }

                    // The success branch closes the progress dialog itself, and onFinished closes
                    // it again after every outcome.
                    stopProgressDialog();
                } else {
                    showToast("数据接口错误！");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                stopProgressDialog();
                showToast("网络异常");
                // For HTTP errors the status code, message and response body are logged; other
                // failures only show the toast.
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
     * Back and outside touches cannot cancel this upgrade prompt, so only its two buttons close
     * it; confirming hands the link to DownloadService.
     */
    private void shaowAlertDialog(final String url) {
        new AlertDialog.Builder(this)
                .setTitle("发现新版本是否升级！")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToDownload(getApplication(), url);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Uses the application context so the started service is not tied to this activity; the link
     * travels in the "url" extra.
     */
    private static void goToDownload(Context context, String downloadUrl) {
        Intent intent = new Intent(context.getApplicationContext(), DownloadService.class);
        intent.putExtra("url", downloadUrl);
        context.startService(intent);
    }

    /**
     * Returns the installed versionCode, or 0 if the package lookup fails. With 0, any positive
     * server edition triggers the upgrade prompt.
     */
    public int getAppCode() {
        int nVersionCode = 0;
        try {
            String pkName = this.getPackageName();
            String versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
            nVersionCode = this.getPackageManager().getPackageInfo(pkName, 0).versionCode;

            Log.e("包名", pkName + "   " + versionName + "  " + nVersionCode);
        } catch (Exception e) {
            nVersionCode = 0;
        }
        return nVersionCode;

    }
}
