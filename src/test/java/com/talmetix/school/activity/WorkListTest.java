/*
 * Checks the work list screen for the logged-in employee: it shows the employee's number, name,
 * the date and the car, and lists that car's sessions for today. The tomorrow and today tabs
 * reload the list. An employee with no car is refused these lists with a toast. Expected dates
 * come from LocalDate.now(), so the test holds whatever day it runs.
 */
package com.talmetix.school.activity;

import static com.talmetix.school.activity.RecruitTest.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talmetix.school.ApiTestBase;
import com.talmetix.school.R;
import com.talmetix.school.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class WorkListTest extends ApiTestBase {

    /**
     * Builds the row through the adapter rather than taking it from the ListView, so no layout
     * pass is needed.
     */
    private static String row(ListView list, int position, int field) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(field)).getText().toString();
    }

    @Test
    public void sessionsOfTodayAndTomorrow() {
        WorkListActivity screen = Robolectric.setupActivity(WorkListActivity.class);
        ListView sessions = screen.findViewById(R.id.listView);
        // The row count shows that the day's sessions have arrived. A session with no students
        // shows a placeholder in place of the names.
        waitFor(() -> sessions.getAdapter().getCount() == 2);
        String today = LocalDate.now().toString();
        assertEquals("1001", text(screen, R.id.tv_id));
        assertEquals("张伟", text(screen, R.id.tv_name));
        assertEquals(today, text(screen, R.id.tv_date));
        assertEquals("浙A1234学", text(screen, R.id.et_carid));
        assertEquals(today + " 08:00-10:00", row(sessions, 0, R.id.tv_date));
        assertEquals("陈晨,刘洋", row(sessions, 0, R.id.tv_stu));
        assertEquals("（暂无学员）", row(sessions, 1, R.id.tv_stu));

        screen.findViewById(R.id.tv_mingtian).performClick();
        waitFor(() -> sessions.getAdapter().getCount() == 1);
        String tomorrow = LocalDate.now().plusDays(1).toString();
        assertEquals(tomorrow, text(screen, R.id.tv_date));
        assertEquals("科目二", row(sessions, 0, R.id.tv_class));
        assertEquals("周敏", row(sessions, 0, R.id.tv_stu));

        screen.findViewById(R.id.tv_jinri).performClick();
        waitFor(() -> sessions.getAdapter().getCount() == 2);
    }

    @Test
    public void withoutACarNumberTheDaysAreRefused() {
        // The user setting is changed before the screen starts, and employee 2001 has no car
        // number.
        PreferencesUtils.putString(app, "user", "2001");
        WorkListActivity screen = Robolectric.setupActivity(WorkListActivity.class);
        waitFor(() -> "没有对应车号！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("王强", text(screen, R.id.tv_name));
        // Clearing the toast proves that the next one comes from the tomorrow tab, not from
        // start-up.
        ShadowToast.reset();
        screen.findViewById(R.id.tv_mingtian).performClick();
        assertEquals("没有对应车号！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) screen.findViewById(R.id.listView)).getAdapter().getCount());
    }
}
