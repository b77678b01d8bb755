/*
 * Exercises the enrolment form. Its spinners are filled from the server, the chosen course sets
 * the first payment, the chosen place sets the gathering time, and a confirmed form is posted.
 * Other cases cover the phone checks and the temporary permit rows that the second native place
 * brings up. The helpers reuse RecruitTest's typing and confirming, and choose idles the main
 * looper so that the selection listener has run before the form is read.
 */
package com.talmetix.school.activity;

import static com.talmetix.school.activity.RecruitTest.confirm;
import static com.talmetix.school.activity.RecruitTest.text;
import static com.talmetix.school.activity.RecruitTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.talmetix.school.ApiTestBase;
import com.talmetix.school.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class SignUpTest extends ApiTestBase {

    /**
     * Waits until the location spinner has an adapter, since the later spinner checks and
     * selections need the lists from the server. It then fills every required text field with two
     * matching phone numbers, so each test changes only what it checks.
     */
    private SignUpActivity openAndFill() {
        SignUpActivity form = Robolectric.setupActivity(SignUpActivity.class);
        Spinner places = form.findViewById(R.id.sign_fchrLocation);
        waitFor(() -> places.getAdapter() != null);
        type(form, R.id.sign_fchrStudentName, "陈晨");
        type(form, R.id.sign_fchrIDCardNO, "330100199601010011");
        type(form, R.id.sign_fchrFullStreet, "滨江路9号");
        type(form, R.id.sign_fchrMobile, "13712345678");
        type(form, R.id.sign_fchrMobile2, "13712345678");
        return form;
    }

    private static void choose(SignUpActivity form, int spinner, int position) {
        ((Spinner) form.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void submit(SignUpActivity form) {
        form.findViewById(R.id.sign_submit).performClick();
    }

    @Test
    public void spinnersComeFromTheServerAndTheEnrolmentIsPosted() {
        SignUpActivity form = openAndFill();
        assertEquals("1001", text(form, R.id.sign_employeeNum));
        assertEquals("13800000001", text(form, R.id.sign_empphone));
        int[] spinners = {R.id.sign_FchrCerTypeID, R.id.sign_fintNativeID, R.id.sign_fchrTrainPriceID, R.id.sign_fchrLocation};
        for (int spinner : spinners) {
            assertEquals(2, ((Spinner) form.findViewById(spinner)).getAdapter().getCount());
        }
        // 3800 is shown before any choice is made, for the course at position 0. Choosing position
        // 1 changes it to 5600, and that amount is what gets posted.
        assertEquals("3800", text(form, R.id.sign_flotFirstAmount));
        choose(form, R.id.sign_fchrTrainPriceID, 1);
        assertEquals("5600", text(form, R.id.sign_flotFirstAmount));
        choose(form, R.id.sign_fchrLocation, 1);
        assertEquals("每天 09:00", text(form, R.id.sign_fchrdate));

        submit(form);
        confirm("确认提交吗？");
        waitFor(form::isFinishing);
        assertEquals("请您明天携带学员资料及费用按时到预定地点报名", ShadowToast.getTextOfLatestToast());
        Map<String, String> enrolled = server.stored("Enroll").get(0);
        // Spinner choices are posted as the ids of the chosen rows, not their shown text. Position
        // 1 gives P02 and L02, and the untouched certificate type gives 01.
        assertEquals("P02", enrolled.get("fchrTrainPriceID"));
        assertEquals("5600", enrolled.get("flotFirstAmount"));
        assertEquals("L02", enrolled.get("fchrLocation"));
        assertEquals("01", enrolled.get("FchrCerTypeID"));
        assertEquals("陈晨", enrolled.get("fchrStudentName"));
    }

    @Test
    public void phoneNumbersMustHaveElevenDigitsAndAgree() {
        SignUpActivity form = openAndFill();
        // Ten digits fail the student phone check before the two numbers are compared. With eleven
        // digits, the mismatch is reported next.
        type(form, R.id.sign_fchrMobile, "1371234567");
        submit(form);
        assertEquals("学员手机号不正确", ShadowToast.getTextOfLatestToast());
        type(form, R.id.sign_fchrMobile, "13712345678");
        type(form, R.id.sign_fchrMobile2, "13712345679");
        submit(form);
        assertEquals("手机号码前后不一致", ShadowToast.getTextOfLatestToast());
        // Neither failure reached the confirm dialog.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void secondNativePlaceAsksForTheTemporaryPermit() {
        SignUpActivity form = openAndFill();
        choose(form, R.id.sign_fintNativeID, 1);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否有暂住证", shadowOf(ask).getMessage().toString());
        // Yes shows the permit block and its number row and hides zanzhu_buban. No does the
        // opposite, as the second form below checks.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.zanzhu).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.zanzhu_num).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.zanzhu_buban).getVisibility());
        submit(form);
        // With the permit rows shown, submit asks first for the permit number and then for its
        // address.
        assertEquals("暂住证号码不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.sign_fchrTempResidPermitID, "ZZ2026001");
        submit(form);
        assertEquals("暂住证地址不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // Going back to place 0 hides the permit rows, so their checks no longer stop the submit.
        choose(form, R.id.sign_fintNativeID, 0);
        assertEquals(View.GONE, form.findViewById(R.id.zanzhu_num).getVisibility());
        submit(form);
        confirm("确认提交吗？");

        SignUpActivity other = openAndFill();
        choose(other, R.id.sign_fintNativeID, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, other.findViewById(R.id.zanzhu_buban).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.zanzhu).getVisibility());
    }
}
