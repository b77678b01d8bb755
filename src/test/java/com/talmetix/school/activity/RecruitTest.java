/*
 * Drives the recruitment screens under Robolectric against the test server. The path runs from the
 * openings list to an opening's details and then to the application form, which is confirmed in a
 * dialog and posted. The test then checks the form that the server kept. The static helpers read
 * and type into views, follow a started screen, answer the date picker and confirm a dialog, and
 * SignUpTest and WorkListTest reuse them. Other cases cover which empty field is named first and a
 * refused form.
 */
package com.talmetix.school.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talmetix.school.ApiTestBase;
import com.talmetix.school.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class RecruitTest extends ApiTestBase {

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Checks the class of the screen that from started last, then builds that screen with the
     * intent's extras. Each call consumes one started intent. When nothing was started, the intent
     * is null and the call fails.
     */
    static <T extends Activity> T next(Activity from, Class<T> screenClass) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screenClass.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screenClass, intent).setup().get();
    }

    /** Taps the date field, picks the date in DatepikerActivity and hands its result back. */
    static void pickDate(Activity form, int dateField, int year, int month, int day) {
        form.findViewById(dateField).performClick();
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        DatepikerActivity picker = Robolectric.buildActivity(DatepikerActivity.class, request).setup().get();
        ((DatePicker) picker.findViewById(R.id.datepiker)).updateDate(year, month, day);
        picker.findViewById(R.id.datepiker_ok).performClick();
        // The picker must answer with result code 100. The form is then handed that same code
        // together with the picker's result intent, as the system would do.
        assertEquals(100, shadowOf(picker).getResultCode());
        shadowOf(form).receiveResult(request, 100, shadowOf(picker).getResultIntent());
    }

    /**
     * Checks the message of the newest AlertDialog, then presses its positive button. If no dialog
     * is shown the call fails, so use it only after the step that opens one.
     */
    static void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Opens the form directly with the extras that the details screen sends. The recruit id
     * decides whether the server accepts the form.
     */
    private RecruitApplyActivity applyForm(String recruitId) {
        Intent intent = new Intent(app, RecruitApplyActivity.class)
                .putExtra("fchrPost", "教练员").putExtra("fchrRecruitID", recruitId);
        return fill(Robolectric.buildActivity(RecruitApplyActivity.class, intent).setup().get());
    }

    private static RecruitApplyActivity fill(RecruitApplyActivity form) {
        // The ids are held as strings only so that each shares one array with its value. Each is
        // parsed back before typing.
        String[][] fields = {{"" + R.id.recruit_apply_fchrJobName, "陈晨"}, {"" + R.id.recruit_apply_fchrPhone, "13712345678"},
                {"" + R.id.recruit_apply_fchrAge, "30"}, {"" + R.id.recruit_apply_fchrEmployeejob, "张伟"},
                {"" + R.id.recruit_apply_fchrIDCardNO, "330100199601010011"}, {"" + R.id.recruit_apply_fchrIDCardAddres, "浙江杭州"},
                {"" + R.id.recruit_apply_fchrCurrentAddre, "滨江路9号"}};
        for (String[] field : fields) {
            type(form, Integer.parseInt(field[0]), field[1]);
        }
        return form;
    }

    @Test
    public void openingToDetailsToApplication() {
        RecruitActivity list = Robolectric.setupActivity(RecruitActivity.class);
        ListView openings = list.findViewById(R.id.pull_refresh_list);
        // The openings arrive from the server, so the adapter is read only once it is set.
        waitFor(() -> openings.getAdapter() != null);
        assertEquals(2, openings.getAdapter().getCount());
        shadowOf(openings).performItemClick(0);

        RecruitInfoActivity details = next(list, RecruitInfoActivity.class);
        assertEquals("招聘科目二教练", text(details, R.id.fchrTitle));
        assertEquals("教练一部", text(details, R.id.fchrDepartment));
        assertEquals("2026-11-20 09:00:00", text(details, R.id.fchrReleaseTime));
        details.findViewById(R.id.recruit_info_apply).performClick();

        RecruitApplyActivity form = next(details, RecruitApplyActivity.class);
        assertEquals("教练员", text(form, R.id.recruit_apply_fchrPosition));
        RecruitApplyActivity filled = fill(form);
        // DatePicker counts months from 0, so month 0 shows as 1, and the field pads neither the
        // month nor the day with zeros. The server later receives this same text.
        pickDate(filled, R.id.recruit_apply_fchrArriveTime, 2027, 0, 5);
        assertEquals("2027-1-5", text(filled, R.id.recruit_apply_fchrArriveTime));
        filled.findViewById(R.id.recruit_apply_submit).performClick();
        confirm("确认提交吗？");
        waitFor(filled::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The recruit id checked here came from the opening's extras, not from a typed field.
        Map<String, String> stored = server.stored("JobEmployee").get(0);
        assertEquals("R01", stored.get("fchrRecruitID"));
        assertEquals("陈晨", stored.get("fchrJobName"));
        assertEquals("2027-1-5", stored.get("fchrArriveTime"));
    }

    @Test
    public void emptyFieldsAreNamedInTheCodesOrder() {
        RecruitApplyActivity form = applyForm("R01");
        // With two fields empty, only the first one in the form's check order is named. Once it is
        // filled, the next submit names the other one.
        type(form, R.id.recruit_apply_fchrJobName, "");
        type(form, R.id.recruit_apply_fchrCurrentAddre, "");
        form.findViewById(R.id.recruit_apply_submit).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.recruit_apply_fchrJobName, "陈晨");
        form.findViewById(R.id.recruit_apply_submit).performClick();
        assertEquals("现住址不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
    }

    @Test
    public void refusedApplicationStaysOpen() {
        // R99 is an id that the server refuses. After confirming, the form must stay open with the
        // failure toast.
        RecruitApplyActivity form = applyForm("R99");
        form.findViewById(R.id.recruit_apply_submit).performClick();
        confirm("确认提交吗？");
        waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }
}
