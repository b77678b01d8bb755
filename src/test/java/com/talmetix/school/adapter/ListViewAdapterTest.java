/*
 * Checks how one address-book row is built from a unit name and a comma-separated fchrTel. Up to
 * four numbers each get a visible line, and tapping a number opens the dialer with that number,
 * cut at the extension mark.
 */
package com.talmetix.school.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talmetix.school.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ListViewAdapterTest {
    private final Activity screen = Robolectric.setupActivity(Activity.class);

    /**
     * Each call builds a fresh adapter with one item, so rows never share a recycled view.
     */
    private View row(String tel) {
        Map<String, String> item = Map.of("fchrUnitName", "财务室", "fchrTel", tel);
        ListViewAdapter adapter = new ListViewAdapter(screen, Collections.singletonList(item));
        return adapter.getView(0, null, new FrameLayout(screen));
    }

    @Test
    public void showsAtMostFourNumbers() {
        // Five numbers still give only four lines. The fourth line shows the fourth number, and
        // the fifth number has no line.
        View row = row("1,2,3,4,5");
        int[] lines = {R.id.LL1, R.id.LL2, R.id.LL3, R.id.LL4};
        for (int line : lines) {
            assertEquals(View.VISIBLE, row.findViewById(line).getVisibility());
        }
        assertEquals("4", ((TextView) row.findViewById(R.id.tvMobile4)).getText().toString());

        View twoNumbers = row("1,2");
        assertEquals(View.VISIBLE, twoNumbers.findViewById(R.id.LL2).getVisibility());
        // Lines past the last number are hidden with GONE.
        assertEquals(View.GONE, twoNumbers.findViewById(R.id.LL3).getVisibility());
    }

    @Test
    public void dialsTheNumberAndCutsTheExtensionAtItsMark() {
        View row = row("0571-86000101,0571-88880004转205,8600转3");
        row.findViewById(R.id.phone1).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        // ACTION_DIAL only fills in the dialer; it places no call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-86000101", dial.getDataString());

        row.findViewById(R.id.phone2).performClick();
        assertEquals("tel:0571-88880004", shadowOf(screen).getNextStartedActivity().getDataString());
        row.findViewById(R.id.phone3).performClick();
        // The text after the mark is dropped, even from a short number.
        assertEquals("tel:8600", shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
