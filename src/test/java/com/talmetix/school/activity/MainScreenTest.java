/*
 * Tests login and the four-tab main screen against the stub server, as employee 1001 unless a test
 * stores other credentials first. main() builds MainActivity and idles the main looper; tab()
 * clicks a bottom menu item and checks the pager page and the title together. Most flows are
 * followed through the intent a click starts, which is then built into the next activity or
 * answered with receiveResult. Notice counts are refreshed by sending the notice broadcast by
 * hand, and the version check, download and install run against files the stub serves.
 */
package com.talmetix.school.activity;

import static com.talmetix.school.activity.RecruitTest.text;
import static com.talmetix.school.activity.RecruitTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.loveplusplus.update.DownloadService;
import com.talmetix.school.ApiTestBase;
import com.talmetix.school.R;
import com.talmetix.school.service.NoticeService;
import com.talmetix.school.utils.PreferencesUtils;
import com.umeng.message.UmengRegistrar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Set;
import android.widget.TextView;
import android.widget.ListView;
import android.view.ViewGroup;

public class MainScreenTest extends ApiTestBase {

    /**
     * Idling after setup runs the work that create and resume posted to the main looper before the
     * test reads the screen.
     */
    private static MainActivity main() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * The menu items map to pages 0 to 3, and idling lets both the page switch and the title
     * update finish before they are read.
     */
    private static void tab(MainActivity main, int menu, int page, String title) {
        main.findViewById(menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(title, text(main, R.id.title_text));
    }

    /**
     * Checks that the manifest's launch intent names LoginActivity before building the activity
     * from that intent.
     */
    private LoginActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
    }

    @Test
    public void loginStoresTheEmployeeAndOpensTheMainScreen() {
        // The stored credentials are blanked, so only the typed ones can be what logs in.
        PreferencesUtils.putString(app, "user", "");
        PreferencesUtils.putString(app, "pwd", "");
        LoginActivity login = launch();
        type(login, R.id.edLoginName, "1002");
        type(login, R.id.edLoginPass, "654321");
        login.findViewById(R.id.btnLogin).performClick();
        // Login finishes once the response has been handled, so the stored name, token and service
        // address are read only after that.
        waitFor(login::isFinishing);
        assertEquals("李娜", PreferencesUtils.getString(app, "EmployeeName"));
        assertEquals("tk1002", PreferencesUtils.getString(app, "usertoken"));
        // The service address is made from the server setting plus the API path.
        assertEquals(server.getUrl() + "/API/OpenService.ashx?method=", PreferencesUtils.getString(app, "ADDRESSURL"));
        // The device token sent with the login must be the Umeng registration id, as recorded in
        // the first stored EmpLogin request.
        assertEquals(UmengRegistrar.getRegistrationId(app), server.stored("EmpLogin").get(0).get("fchrDeviceToken"));
        MainActivity main = RecruitTest.next(login, MainActivity.class);
        assertEquals("首页", text(main, R.id.title_text));
        assertEquals("消息", text(main, R.id.tv_menu_message));
    }

    @Test
    public void loginIsRefusedWithoutFieldsWithAWrongPasswordAndWithoutAServer() throws Exception {
        LoginActivity login = launch();
        type(login, R.id.edLoginName, "");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("员工编号或密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edLoginName, "1001");
        type(login, R.id.edLoginPass, "000000");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> "员工编号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        login.findViewById(R.id.usehelp).performClick();
        // The help link points at the server's help page and opens in ShowHelpWebActivity.
        assertEquals(server.getUrl() + "/Employee/Help.aspx", RecruitTest.next(login, ShowHelpWebActivity.class).getIntent().getStringExtra("url"));

        // closedServer is stored before a new LoginActivity is launched, so the new screen's
        // request goes to the closed address.
        PreferencesUtils.putString(app, "server", closedServer());
        LoginActivity offline = launch();
        offline.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!offline.isFinishing());
    }

    @Test
    public void eachTabOpensFromTheBottomMenu() {
        MainActivity main = main();
        tab(main, R.id.menu_todo, 1, "消息");
        // Opening the messages tab also colours its menu label with the yellow resource.
        assertEquals(main.getResources().getColor(R.color.yellow), ((TextView) main.findViewById(R.id.tv_menu_message)).getCurrentTextColor());
        tab(main, R.id.menu_address, 2, "通讯录");
        tab(main, R.id.menu_my, 3, "我的");
        tab(main, R.id.menu_main, 0, "首页");

        // A single back press only shows the exit hint, and the activity stays open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());

        ShadowChoreographer.setPaused(true);
        // The "page" extra "4" opens index 3, the my tab.
        ActivityController<MainActivity> pushed = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("page", "4")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((ViewPager) pushed.get().findViewById(R.id.viewpager)).getCurrentItem());
        tab(pushed.get(), R.id.menu_main, 0, "首页");
        // After the user has moved to the home tab, a pause and resume keeps page 0, so resuming
        // does not apply the "page" extra again.
        pushed.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewPager) pushed.get().findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void leftMenuShowsTheUserAndOpensItsRows() {
        MainActivity main = main();
        // The left menu frame stays hidden until the title's menu button is pressed; it then shows
        // the stored employee's name and phone.
        View menu = main.findViewById(R.id.id_left_menu_frame);
        assertTrue(!menu.isShown());
        main.findViewById(R.id.title_menu).performClick();
        assertTrue(menu.isShown());
        assertEquals("张伟", text(main, R.id.stuName));
        assertEquals("13800000001", text(main, R.id.stuPhone));
        // The notice row switches the pager to page 1 and closes the menu.
        main.findViewById(R.id.left_mynotice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(!menu.isShown());

        main.findViewById(R.id.left_scan).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.left_psd).performClick();
        // The password screen is started for a result. Answering with code 1, ChangePsw's success
        // code, makes the main screen open login and finish.
        Intent change = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ChangePsw.class.getName(), change.getComponent().getClassName());
        shadowOf(main).receiveResult(change, 1, null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutClearsThePasswordAndOpensLogin() {
        MainActivity main = main();
        // Logout empties the stored password before it opens login.
        main.findViewById(R.id.title_imgbtn).performClick();
        assertEquals("", PreferencesUtils.getString(app, "pwd"));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void refusedReloginOnStartOpensLogin() {
        // A wrong stored password makes the login attempted at start fail, which sends the user to
        // the login screen.
        PreferencesUtils.putString(app, "pwd", "000000");
        MainActivity main = main();
        waitFor(main::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stoppedNoticeServiceLeavesNoTimerRunning() throws InterruptedException {
        // Threads alive before the service exists are noted, so the new thread whose name starts
        // with "Timer" is the service's; destroying the service must end it within two seconds.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ServiceController<NoticeService> service = Robolectric.buildService(NoticeService.class).create();
        Thread timer = Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> !before.contains(thread) && thread.getName().startsWith("Timer")).findFirst().get();
        service.destroy();
        timer.join(2000);
        assertFalse(timer.isAlive());
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        MainActivity main = main();
        // The update dialog appears only after the version check has returned.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("发现新版本是否升级！", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Started services come back in start order: first the notice service the main screen
        // started, then the download service with the package URL.
        assertEquals(NoticeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        String url = download.getStringExtra("url");
        assertEquals(server.getUrl() + "/files/school-2.apk", url);

        // The download service runs directly with the captured intent, saves the file under
        // Download in external storage and then starts the installer.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/school-2.apk");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        try (InputStream served = new URL(url).openStream()) {
            // The saved file must match the served bytes exactly.
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void homeBannerTickerAndTilesOpenTheirScreens() {
        MainActivity main = main();
        Mainpage home = main.tab00;
        LinearLayout dots = home.getView().findViewById(R.id.lla_viewPager_home_banner);
        waitFor(() -> dots.getChildCount() == 2);
        ((ViewPager) home.getView().findViewById(R.id.viewPager_item_home)).getChildAt(0).performClick();
        // The first banner item's tap starts a page with its URL and title in the "url" and
        // "titleString" extras.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(server.getUrl() + "/news/3.html", page.getStringExtra("url"));
        assertEquals("冬季招生开始", page.getStringExtra("titleString"));

        TextView ticker = home.getView().findViewById(R.id.first_news);
        // The ticker fills once headlines have loaded, and tapping it opens HeadlineActivity with
        // the shown text as "title".
        waitFor(() -> ticker.getText().length() > 0);
        String headline = ticker.getText().toString();
        ticker.performClick();
        Intent news = shadowOf(main).getNextStartedActivity();
        assertEquals(HeadlineActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(headline, news.getStringExtra("title"));

        // Each row holds a tile id, the activity it starts and, for web tiles, the path expected
        // in "url" before the user's token; null means a native screen with no URL check.
        Object[][] tiles = {{R.id.studentSum, StudentSumAcitvity.class, null}, {R.id.sign_up, SignUpActivity.class, null},
                {R.id.rlMyWork, WorkListActivity.class, null}, {R.id.scan, CaptureActivity.class, null},
                {R.id.calendar, CalendarActivity.class, null}, {R.id.training, ShowWebActivity.class, "/employee/RTSearch.aspx"},
                {R.id.rlWageQuery, ShowWebActivity.class, "/employee/SalarySearch.aspx"},
                {R.id.rlPrice, ShowWebActivity.class, "/employee/TrainPrice.aspx"},
                {R.id.rlClubOrder, ShowWebActivity.class, "/employee/ClubWorkOrder.aspx"}};
        for (Object[] tile : tiles) {
            home.getView().findViewById((Integer) tile[0]).performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) tile[1]).getName(), opened.getComponent().getClassName());
            if (tile[2] != null) {
                assertEquals(server.getUrl() + tile[2] + "?usertoken=tk1001", opened.getStringExtra("url"));
            }
        }
        home.getView().findViewById(R.id.company).performClick();
        // The company screen is started for a result. A reply of 110 with "ForNotice" set to
        // "address" switches the pager to page 2, which matches what CompanyActivity's bottom menu
        // returns.
        Intent company = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CompanyActivity.class.getName(), company.getComponent().getClassName());
        shadowOf(main).receiveResult(company, 110, new Intent().putExtra("ForNotice", "address"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void unreadNoticesAreCountedAfterABroadcastUntilOpened() {
        // These stored credentials make the main screen's start-up login use employee 2001, and
        // the counts below reflect that account's notices.
        PreferencesUtils.putString(app, "user", "2001");
        PreferencesUtils.putString(app, "pwd", "111111");
        MainActivity main = main();
        tab(main, R.id.menu_todo, 1, "消息");
        View badge = main.findViewById(R.id.btn_menu_message);
        // The unread dot is the second child of the message button's parent.
        View dot = ((ViewGroup) badge.getParent()).getChildAt(1);
        assertTrue(!dot.isShown());
        // This broadcast, addressed to the app's own package, makes the main screen refresh its
        // unread counts.
        main.sendBroadcast(new Intent("com.dfssmobile.dfssmobile.service.NoticeService").setPackage(main.getPackageName()));
        waitFor(() -> "2".equals(text(main, R.id.notice_all_count)));
        assertEquals("0", text(main, R.id.notice_dep_count));
        assertTrue(dot.isShown());

        main.findViewById(R.id.notice_all).performClick();
        NoticeActivity list = RecruitTest.next(main, NoticeActivity.class);
        ListView rows = list.findViewById(R.id.notice_listview);
        waitFor(() -> rows.getAdapter() != null);
        // Each of the two notices is opened through ShowNoticeActivity2, after which the next
        // broadcast brings the count back to 0 and hides the dot.
        for (int i = 0; i < 2; i++) {
            rows.getAdapter().getView(i, null, rows).findViewById(R.id.llnotice).performClick();
            Robolectric.buildActivity(ShowNoticeActivity2.class, shadowOf(list).getNextStartedActivity()).setup();
        }
        main.sendBroadcast(new Intent("com.dfssmobile.dfssmobile.service.NoticeService").setPackage(main.getPackageName()));
        waitFor(() -> "0".equals(text(main, R.id.notice_all_count)));
        assertTrue(!dot.isShown());
    }

    @Test
    public void broadcastWhileMyTabShowsPutsTheBadgeUpAndTheHomeTickerStops() {
        PreferencesUtils.putString(app, "user", "2001");
        PreferencesUtils.putString(app, "pwd", "111111");
        MainActivity main = main();
        TextView ticker = main.tab00.getView().findViewById(R.id.first_news);
        waitFor(() -> ticker.getText().length() > 0);
        tab(main, R.id.menu_my, 3, "我的");
        // The host draws no frames, so the pager's scroll is finished here as drawing would: the 消息 page's view goes.
        ViewPager pager = main.findViewById(R.id.viewpager);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        pager.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        // With the my tab current, the pager has destroyed the views of pages 0 and 1.
        assertNull(main.tab01.getView());
        assertNull(main.tab00.getView());
        CharSequence headline = ticker.getText();
        // The headline stays the same for six seconds, so the ticker stops turning once its page's
        // view is gone.
        for (int second = 0; second < 6; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(headline, ticker.getText());
        }
        View badge = main.findViewById(R.id.btn_menu_message);
        View dot = ((ViewGroup) badge.getParent()).getChildAt(1);
        assertTrue(!dot.isShown());
        main.sendBroadcast(new Intent("com.dfssmobile.dfssmobile.service.NoticeService").setPackage(main.getPackageName()));
        // The broadcast still reaches the main screen while the messages page has no view, and the
        // dot shows; the count is read on returning to that tab.
        waitFor(dot::isShown);
        tab(main, R.id.menu_todo, 1, "消息");
        assertEquals("2", text(main, R.id.notice_all_count));
    }

    @Test
    public void myTabShowsTheEmployeeAndOpensChangeInfo() {
        MainActivity main = main();
        tab(main, R.id.menu_my, 3, "我的");
        // The my tab fills from a request, so the test waits for the name before it reads the
        // level, the description and the version text.
        waitFor(() -> "张伟".equals(text(main, R.id.my_EmployeeName)));
        assertEquals("高级教练", text(main, R.id.my_Employeelevel));
        assertEquals("可带C1、C2学员", text(main, R.id.my_Desc));
        assertEquals("当前版本：1.0", text(main, R.id.tv_appcord));
        main.findViewById(R.id.my_changeinfo).performClick();
        assertEquals(ChangeInfo.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
