/*
 * Tests the lost-and-found list, its declaration form and the training video grid, reusing
 * RecruitTest's helpers for typing, picking dates, confirming dialogs and building the next
 * activity. openDeclaration checks the found-item list and then opens the form from its release
 * button, so both declaration tests start from the same screen.
 */
package com.talmetix.school.activity;

import static com.talmetix.school.activity.RecruitTest.confirm;
import static com.talmetix.school.activity.RecruitTest.next;
import static com.talmetix.school.activity.RecruitTest.pickDate;
import static com.talmetix.school.activity.RecruitTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talmetix.school.ApiTestBase;
import com.talmetix.school.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class LostAndTrainTest extends ApiTestBase {

    private LoseRequestActivity openDeclaration() {
        LostPropertyActivity found = Robolectric.setupActivity(LostPropertyActivity.class);
        ListView items = found.findViewById(R.id.lose_listview);
        waitFor(() -> items.getAdapter() != null);
        assertEquals(2, items.getAdapter().getCount());
        // Row 1 is inflated fresh from the adapter and shows that item's pickup date and goods
        // name.
        View row = items.getAdapter().getView(1, null, items);
        assertEquals("2026-12-08", ((TextView) row.findViewById(R.id.lose_item_fdtmPickupDate)).getText().toString());
        assertEquals("钥匙", ((TextView) row.findViewById(R.id.lose_item_fchrGoodsName)).getText().toString());
        found.findViewById(R.id.lose_release).performClick();
        return next(found, LoseRequestActivity.class);
    }

    @Test
    public void foundItemsListAndADeclarationIsPosted() {
        LoseRequestActivity form = openDeclaration();
        type(form, R.id.lose_fchrDeclarePeople, "陈晨");
        type(form, R.id.lose_fchrPhone, "13712345678");
        type(form, R.id.lose_fchrLosePlace, "训练场B区");
        type(form, R.id.lose_fchrGoodsDescribe, "黑色钱包");
        type(form, R.id.lose_fchrRemark, "内有证件");
        // The month argument counts from zero, so 2026, 11, 10 is stored as "2026-12-10", as the
        // check below shows.
        pickDate(form, R.id.lose_fdtmLoseDate, 2026, 11, 10);
        form.findViewById(R.id.lose_submit).performClick();
        confirm("确认提交吗？");
        // The submission goes out only after the confirmation, and the form finishes once the
        // server has accepted it.
        waitFor(form::isFinishing);
        assertEquals("登记成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> stored = server.stored("LoseRequest").get(0);
        assertEquals("2026-12-10", stored.get("fdtmLoseDate"));
        // The test never chooses a goods type, so "01" is what the form sends when none is chosen.
        assertEquals("01", stored.get("fchrGoodsType"));
        assertEquals("内有证件", stored.get("fchrRemark"));
    }

    @Test
    public void declarationWithoutDateIsNotSent() {
        // Without a lose date the form stops at a toast, before any confirmation or request, so no
        // wait is needed.
        LoseRequestActivity form = openDeclaration();
        type(form, R.id.lose_fchrDeclarePeople, "陈晨");
        type(form, R.id.lose_fchrPhone, "13712345678");
        type(form, R.id.lose_fchrLosePlace, "训练场B区");
        form.findViewById(R.id.lose_submit).performClick();
        assertEquals("遗失时间不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void trainingVideosOpenInAPlayer() {
        TrainHomeActivity screen = Robolectric.setupActivity(TrainHomeActivity.class);
        GridView grid = screen.findViewById(R.id.train_home_gridview);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("侧方停车讲解", ((TextView) cell).getText().toString());
        cell.performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals(server.getUrl() + "/Upload/Video/cefang.mp4", play.getDataString());
    }
}
