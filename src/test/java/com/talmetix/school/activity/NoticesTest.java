/*
 * Robolectric tests that drive the notice screens against the stub API server from ApiTestBase.
 * They cover where a tapped push message leads, how the notice list loads and tracks read state in
 * the local database, and the three-step send flow: compose, then cover and range, then a people
 * picker. The helpers build a NoticeActivity for a list kind, wait for an exact row count, and
 * read or tap rows through views rebuilt from the adapter. loginAs changes the stored credentials,
 * so only screens built afterwards fetch as the new user. Each next screen's intent is taken from
 * the started-activity queue, and results are handed back by hand with receiveResult, so the steps
 * must run in the order written.
 */
package com.talmetix.school.activity;

import static com.talmetix.school.activity.RecruitTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talmetix.school.ApiTestBase;
import com.talmetix.school.MyApplition;
import com.talmetix.school.R;
import com.talmetix.school.demain.Global;
import com.talmetix.school.utils.DBManager;
import com.talmetix.school.utils.PreferencesUtils;
import com.talmetix.stub.ApiServer;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import android.widget.GridView;
import com.alibaba.fastjson.JSONObject;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import android.widget.ImageView;

public class NoticesTest extends ApiTestBase {

    /**
     * Builds the list screen with the given "noticeclass" extra and waits until an adapter is set
     * and holds exactly expected rows. An expected value of 0 still needs the adapter to be set,
     * so callers pass the count they mean to assert.
     */
    private static NoticeActivity notices(String noticeclass, int expected) {
        NoticeActivity screen = Robolectric.buildActivity(NoticeActivity.class,
                new Intent().putExtra("noticeclass", noticeclass)).setup().get();
        ListView list = screen.findViewById(R.id.notice_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == expected);
        return screen;
    }

    /**
     * Builds a fresh row view for each position, passing a null convertView, and reads its tvTitle
     * text. The returned titles follow the adapter's order.
     */
    private static List<String> titles(NoticeActivity screen) {
        ListView list = screen.findViewById(R.id.notice_listview);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvTitle)).getText().toString());
        }
        return titles;
    }

    /**
     * Clicks the llnotice view inside a freshly built row instead of firing a list item click.
     * What runs is the click listener that getView attaches to that view.
     */
    private static void tapNotice(NoticeActivity screen, int position) {
        ListView list = screen.findViewById(R.id.notice_listview);
        list.getAdapter().getView(position, null, list).findViewById(R.id.llnotice).performClick();
    }

    /**
     * Only stores the credentials in preferences. Screens that are already built keep the data
     * they loaded, and screens built later fetch as this user.
     */
    private void loginAs(String user, String pwd) {
        PreferencesUtils.putString(app, "user", user);
        PreferencesUtils.putString(app, "pwd", pwd);
    }

    @Test
    public void eachPushKeyOpensItsScreen() {
        MyApplition application = (MyApplition) app;
        // Each row holds the push type id, the push content and the class name of the screen the
        // click must start.
        String[][] pushes = {{"1", "周五停训", UmessageActivity.class.getName()},
                {"2", "http://example.com/a", ShowWebActivity2.class.getName()},
                {"3", "", NoticeActivity.class.getName()}, {"4", "", NoticeActivity.class.getName()},
                {"5", "", ManageTodo.class.getName()}};
        for (String[] push : pushes) {
            UMessage message = new UMessage();
            message.title = "通知标题";
            // The click handler reads only these two extra keys. The title is set separately and
            // is checked only on the type "1" screen.
            message.extra = Map.of("fchrPushMsgTypeID", push[0], "fchrPushMsgContent", push[1]);
            PushAgent.getInstance(app).getNotificationClickHandler().launchApp(app, message);
            Intent opened = shadowOf(application).getNextStartedActivity();
            assertEquals(push[2], opened.getComponent().getClassName());
            // Type 1 must show the push title and content on UmessageActivity, and type 2 must
            // pass the content on as the "url" extra. Types 3 and 4 must pass a list kind, and
            // type 5 is checked only by its target class.
            if (push[0].equals("1")) {
                Activity shown = Robolectric.buildActivity(UmessageActivity.class, opened).setup().get();
                assertEquals("通知标题", RecruitTest.text(shown, R.id.message_title));
                assertEquals("周五停训", RecruitTest.text(shown, R.id.message_content));
            } else if (push[0].equals("2")) {
                assertEquals("http://example.com/a", opened.getStringExtra("url"));
            } else if (!push[0].equals("5")) {
                // Trace: type "3" maps to the GetNoticeListByAll list and type "4" to
                // GetNoticeListByDep, so both open the same screen and differ only in this extra.
                assertEquals(push[0].equals("3") ? "GetNoticeListByAll" : "GetNoticeListByDep", opened.getStringExtra("noticeclass"));
            }
        }
        // ManageTodo is then built on its own. It must close its latest dialog after loading and
        // must stay open.
        ManageTodo todo = Robolectric.setupActivity(ManageTodo.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(todo.isFinishing());
    }

    @Test
    public void pushWithoutAKnownTypeOpensTheApp() {
        UMessage web = new UMessage();
        web.extra = Map.of("fchrPushMsgTypeID", "2", "fchrPushMsgContent", "http://example.com/a");
        UMessage unknown = new UMessage();
        unknown.extra = Map.of("fchrPushMsgTypeID", "9", "fchrPushMsgContent", "");
        UMessage bare = new UMessage();
        // A message with no extra at all and one with an unlisted type such as "9" both fall back
        // to LoginActivity. Only the known web type leaves that path.
        for (UMessage message : new UMessage[] {bare, web, unknown}) {
            PushAgent.getInstance(app).getNotificationClickHandler().launchApp(app, message);
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals((message == web ? ShowWebActivity2.class : LoginActivity.class).getName(), opened.getComponent().getClassName());
        }
    }

    @Test
    public void listedNoticesAreUnreadUntilOpened() {
        // The "all" list returns two notices, both counted by queryread("0", "1") until one is
        // opened.
        NoticeActivity screen = notices("GetNoticeListByAll", 2);
        assertEquals(Arrays.asList("冬季安全驾驶培训", "年终总结大会"), titles(screen));
        DBManager store = new DBManager(app);
        assertEquals(2, store.queryread("0", "1"));
        tapNotice(screen, 0);
        // Tapping the first row starts a screen whose fchrLink is built from the server's base URL
        // plus that notice's page path.
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(server.getUrl() + "/notice/2.html", open.getStringExtra("fchrLink"));
        // Setting up the detail screen is the step that marks the item read. Afterwards the count
        // drops from 2 to 1 and queryItem("2", "1") reports isread "1".
        Robolectric.buildActivity(ShowNoticeActivity2.class, open).setup();
        assertEquals(1, store.queryread("0", "1"));
        assertEquals("1", store.queryItem("2", "1").getIsread());
        // Loading the list again from the server keeps the count at 1, so a refetch does not reset
        // the stored read flag.
        notices("GetNoticeListByAll", 2);
        assertEquals(1, store.queryread("0", "1"));
    }

    @Test
    public void noticeWithoutLinkDoesNotOpen() {
        // The department list's only notice has no link. A tap must show a toast and start no
        // screen.
        NoticeActivity screen = notices("GetNoticeListByDep", 1);
        tapNotice(screen, 0);
        assertEquals("链接失效", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void noticeSentToOneCheckedPersonReachesOnlyThem() throws IOException {
        // Real image files are written so the grids can decode them. The icon path is the value
        // that each file result carries as imgpath.
        String photo = PhotosAndFilesTest.write("DCIM/n.jpg").getPath();
        String photo2 = PhotosAndFilesTest.write("DCIM/m.jpg").getPath();
        String icon = PhotosAndFilesTest.write("dfss/pdf.png").getPath();
        NoticeActivity list = notices("GetNoticeListByDep", 1);
        list.findViewById(R.id.notice_release).performClick();
        Intent first = shadowOf(list).getNextStartedActivityForResult().intent;
        SendNoticeActivity step1 = Robolectric.buildActivity(SendNoticeActivity.class, first).setup().get();
        step1.findViewById(R.id.send_add_image).performClick();
        Intent images = shadowOf(step1).getNextStartedActivityForResult().intent;
        assertEquals("notice", images.getStringExtra("flag"));
        // Result code 200 with a JSON array of paths adds both photos at once, in array order.
        shadowOf(step1).receiveResult(images, 200, new Intent().putExtra("AppNoticeFile",
                "[{\"path\":\"" + photo + "\"},{\"path\":\"" + photo2 + "\"}]"));
        // Each file result uses code 300 and a single JSON object holding the file name and its
        // icon path. Two results add two cells.
        for (String file : new String[] {"a.pdf", "b.pdf"}) {
            step1.findViewById(R.id.send_add_file).performClick();
            Intent files = shadowOf(step1).getNextStartedActivityForResult().intent;
            shadowOf(step1).receiveResult(files, 300, new Intent().putExtra("AppNoticeFile", "{\"child\":\"" + file + "\",\"imgpath\":\"" + icon + "\"}"));
        }
        GridView grid = step1.findViewById(R.id.send_gridview);
        // The grid then has 2 photos plus 2 files, which gives 4 cells.
        assertEquals(4, grid.getAdapter().getCount());
        // This waits until all four cells are laid out with a nonzero height inside the grid's
        // bounds and each delete icon has its drawable.
        waitFor(() -> grid.getChildCount() == 4 && IntStream.range(0, 4).allMatch(i -> grid.getChildAt(i).getHeight() > 0
                && grid.getChildAt(i).getBottom() <= grid.getHeight()
                && ((ImageView) grid.getChildAt(i).findViewById(R.id.delete_image)).getDrawable() != null));
        type(step1, R.id.send_title, "请到办公室领取工服");
        step1.findViewById(R.id.send_type_dep).performClick();
        step1.findViewById(R.id.send_next).performClick();
        Intent second = shadowOf(step1).getNextStartedActivityForResult().intent;
        // imgcontent lists photos in the order they were picked and then one icon entry per file.
        // The result is photo, photo2, icon, icon.
        assertEquals(Arrays.asList(photo, photo2, icon, icon), JSON.parseArray(second.getStringExtra("imgcontent")).stream()
                .map(o -> ((JSONObject) o).getString("imgpath")).collect(Collectors.toList()));
        SendNoticeTwoActivity step2 = Robolectric.buildActivity(SendNoticeTwoActivity.class, second).setup().get();
        // A cover is picked twice. Only one cover is kept, and it is the second pick, so a later
        // cover replaces the earlier one.
        for (String cover : new String[] {photo, photo2}) {
            step2.findViewById(R.id.imgimg).performClick();
            Intent picker = shadowOf(step2).getNextStartedActivityForResult().intent;
            shadowOf(step2).receiveResult(picker, 200, new Intent().putExtra("AppNoticeFile", "[{\"path\":\"" + cover + "\"}]"));
        }
        GridView covers = step2.findViewById(R.id.gridView);
        assertEquals(1, covers.getAdapter().getCount());
        assertEquals(photo2, ((Map<?, ?>) covers.getAdapter().getItem(0)).get("imgpath"));

        step2.findViewById(R.id.llSendType).performClick();
        Intent range = shadowOf(step2).getNextStartedActivityForResult().intent;
        // The range picker loads three people from the server before any choice can be made.
        SendTypeActivity people = Robolectric.buildActivity(SendTypeActivity.class, range).setup().get();
        ListView lv = people.findViewById(R.id.lvSpecified);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(3, lv.getAdapter().getCount());
        people.findViewById(R.id.rbtnSpecified).performClick();
        // Row 1 is checked in "specified" mode. OK then returns result code 100, and tvSendType
        // shows the chosen id followed by ";".
        shadowOf(lv).performItemClick(1);
        people.findViewById(R.id.btnOk).performClick();
        assertEquals(100, shadowOf(people).getResultCode());
        shadowOf(step2).receiveResult(range, 100, shadowOf(people).getResultIntent());
        assertEquals("1002;", RecruitTest.text(step2, R.id.tvSendType));
        // Releasing finishes step two with code 400. The stored SendNotice call carries send type
        // "3" and message type "2" for this department and specified-person notice, while the
        // everyone test below posts "1".
        step2.findViewById(R.id.tvRelease).performClick();
        waitFor(step2::isFinishing);
        assertEquals(400, shadowOf(step2).getResultCode());
        Map<String, String> sent = server.stored("SendNotice").get(0);
        assertEquals("3", sent.get("fintSendTypeID"));
        assertEquals("2", sent.get("fintMessageTypeID"));
        assertFalse(sent.get("fchrContentPhoto").isEmpty());

        // Passing 400 back makes step one finish with 400 as well, which carries the result on
        // toward the list screen.
        shadowOf(step1).receiveResult(second, 400, null);
        assertEquals(400, shadowOf(step1).getResultCode());
        assertTrue(step1.isFinishing());
        // User 1002, the only checked person, now gets two department notices, with the new one
        // first and its cover image loaded.
        loginAs("1002", "654321");
        NoticeActivity seen = notices("GetNoticeListByDep", 2);
        assertEquals("请到办公室领取工服", titles(seen).get(0));
        ListView rows = seen.findViewById(R.id.notice_listview);
        ImageView cover = rows.getAdapter().getView(0, null, rows).findViewById(R.id.imgPath);
        waitFor(() -> cover.getDrawable() != null);
        // User 2001 was not checked. That user sees no department notices, and the "all" list
        // stays at two.
        loginAs("2001", "111111");
        notices("GetNoticeListByDep", 0);
        notices("GetNoticeListByAll", 2);
    }

    @Test
    public void noticeSentToEveryoneReloadsTheList() {
        NoticeActivity list = notices("GetNoticeListByAll", 2);
        list.findViewById(R.id.notice_release).performClick();
        Intent first = shadowOf(list).getNextStartedActivityForResult().intent;
        SendNoticeActivity step1 = Robolectric.buildActivity(SendNoticeActivity.class, first).setup().get();
        type(step1, R.id.send_title, "元旦放假安排");
        // With no type or range chosen, step one passes message type "1", and releasing posts send
        // type "1".
        step1.findViewById(R.id.send_next).performClick();
        Intent second = shadowOf(step1).getNextStartedActivityForResult().intent;
        assertEquals("1", second.getStringExtra("fintMessageTypeID"));
        SendNoticeTwoActivity step2 = Robolectric.buildActivity(SendNoticeTwoActivity.class, second).setup().get();
        step2.findViewById(R.id.tvRelease).performClick();
        waitFor(step2::isFinishing);
        assertEquals("1", server.stored("SendNotice").get(0).get("fintSendTypeID"));
        shadowOf(step1).receiveResult(second, 400, null);
        // The 400 result reaching the list screen triggers a reload. The reload brings the count
        // to 3 with the new title first, and user 2001 also sees it.
        shadowOf(list).receiveResult(first, 400, null);
        ListView lv = list.findViewById(R.id.notice_listview);
        waitFor(() -> lv.getAdapter().getCount() == 3);
        assertEquals("元旦放假安排", titles(list).get(0));
        loginAs("2001", "111111");
        notices("GetNoticeListByAll", 3);
    }

    @Test
    public void sendRangeWithNobodyCheckedIsRefused() throws IOException {
        SendTypeActivity people = Robolectric.setupActivity(SendTypeActivity.class);
        ListView lv = people.findViewById(R.id.lvSpecified);
        waitFor(() -> lv.getAdapter() != null);
        people.findViewById(R.id.rbtnSpecified).performClick();
        // Pressing OK in "specified" mode with no row checked only shows a toast, and the picker
        // stays open.
        people.findViewById(R.id.btnOk).performClick();
        assertEquals("您还没有选择指定人员！", ShadowToast.getTextOfLatestToast());
        assertFalse(people.isFinishing());

        // Pointing the global address at a closed server makes the people load fail with a toast.
        // Pressing OK with nothing loaded still gives the same refusal.
        Global.setADDRESSURL(closedServer() + ApiServer.PATH + "?method=");
        SendTypeActivity offline = Robolectric.setupActivity(SendTypeActivity.class);
        waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        offline.findViewById(R.id.rbtnSpecified).performClick();
        offline.findViewById(R.id.btnOk).performClick();
        assertEquals("您还没有选择指定人员！", ShadowToast.getTextOfLatestToast());
    }
}
