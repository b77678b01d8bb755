/*
 * Two plain Robolectric tests with no stub server. One checks that the headline screen copies its
 * title, content and date extras into the matching views, shows a fixed back label, and finishes
 * when back is pressed. The other only checks that the student-sum screen inflates a single root
 * view under the content frame.
 */
package com.talmetix.school.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.talmetix.school.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Test
    public void headlineShowsItsExtrasAndBackFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeadlineActivity.class)
                .putExtra("title", "春季招生").putExtra("content", "名额有限").putExtra("date", "2026-03-01");
        HeadlineActivity screen = Robolectric.buildActivity(HeadlineActivity.class, intent).setup().get();
        assertEquals("春季招生", ((TextView) screen.findViewById(R.id.news_title)).getText().toString());
        assertEquals("名额有限", ((TextView) screen.findViewById(R.id.news_content)).getText().toString());
        assertEquals("2026-03-01", ((TextView) screen.findViewById(R.id.news_date)).getText().toString());
        assertEquals("最新消息", ((TextView) screen.findViewById(R.id.back_tv)).getText().toString());
        // A click on the back button alone is enough to make the screen finish.
        screen.findViewById(R.id.back_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void studentSumOpensItsPage() {
        StudentSumAcitvity screen = Robolectric.setupActivity(StudentSumAcitvity.class);
        assertTrue(screen.findViewById(android.R.id.content) != null);
        // One child under android.R.id.content shows that setContentView ran with a single layout
        // root.
        assertEquals(1, ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
    }
}
