/*
 * Drives the change-password form through a success, local validation and a server refusal. fill
 * builds a fresh ChangePsw, types the three fields and presses the button, and returns the screen
 * so that each test can wait on it or check that it stayed open. A successful change finishes the
 * screen with result code 1, which MainActivity answers by opening login again.
 */
package com.talmetix.school.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.talmetix.school.ApiTestBase;
import com.talmetix.school.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChangePswTest extends ApiTestBase {

    private ChangePsw fill(String old, String fresh, String again) {
        ChangePsw screen = Robolectric.setupActivity(ChangePsw.class);
        ((EditText) screen.findViewById(R.id.old_psw)).setText(old);
        ((EditText) screen.findViewById(R.id.new_psw)).setText(fresh);
        ((EditText) screen.findViewById(R.id.again_psw)).setText(again);
        screen.findViewById(R.id.btn_change_psw).performClick();
        return screen;
    }

    @Test
    public void goodChangeSetsResultAndFinishes() {
        ChangePsw screen = fill("123456", "abc999", "abc999");
        waitFor(screen::isFinishing);
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals("修改成功，请重新登陆", ShadowToast.getTextOfLatestToast());
        // the new password holds from then on: the same change again is refused
        ChangePsw again = fill("123456", "abc999", "abc999");
        // back changes the password back to the original. The repeat above still gave the old
        // password, and it is judged only after back has finished.
        ChangePsw back = fill("abc999", "123456", "123456");
        waitFor(back::isFinishing);
        assertFalse(again.isFinishing());
    }

    @Test
    public void emptyOrDifferentPasswordsAskToConfirm() {
        // An empty old password, an empty new password and mismatched new passwords all give the
        // same toast at once, with no request made.
        String[][] cases = {{"", "n1", "n1"}, {"123456", "", ""}, {"123456", "n1", "n2"}};
        for (String[] c : cases) {
            ShadowToast.reset();
            ChangePsw screen = fill(c[0], c[1], c[2]);
            assertEquals("请确认密码", ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void wrongOldPasswordIsToldAndLeavesScreenOpen() {
        ChangePsw screen = fill("000000", "n1", "n1");
        // The latest dialog, the one shown while the request runs, must close before the toast is
        // checked.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
    }
}
