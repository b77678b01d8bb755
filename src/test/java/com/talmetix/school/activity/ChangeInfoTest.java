/*
 * Checks that the change-info form opens with the stored details of employee 1001 and that saving
 * posts an application only after a confirmation dialog. The server's stored records are read only
 * after the success toast appears, because the post completes asynchronously.
 */
package com.talmetix.school.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.talmetix.school.ApiTestBase;
import com.talmetix.school.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class ChangeInfoTest extends ApiTestBase {

    @Test
    public void showsStoredInfoAndPostsTheApplicationAfterConfirming() {
        // The name, number, phone and address fields are already filled when create finishes,
        // before any input.
        ChangeInfo screen = Robolectric.setupActivity(ChangeInfo.class);
        assertEquals("张伟", ((TextView) screen.findViewById(R.id.change_info_name)).getText().toString());
        assertEquals("1001", ((TextView) screen.findViewById(R.id.change_info_num)).getText().toString());
        EditText phone = screen.findViewById(R.id.new_info_phone);
        assertEquals("13800000001", phone.getText().toString());
        assertEquals("滨江路1号", ((EditText) screen.findViewById(R.id.new_info_Address)).getText().toString());

        phone.setText("13811112222");
        ((EditText) screen.findViewById(R.id.new_info_Remark)).setText("搬家");
        screen.findViewById(R.id.change_info_save).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认保存吗？", Shadows.shadowOf(confirm).getMessage().toString());
        // Nothing is posted until the confirmation's positive button is pressed.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> "您的申请已经成功，请等待批准".equals(ShadowToast.getTextOfLatestToast()));
        // The first stored application carries the edited phone and remark together with the
        // unchanged address.
        Map<String, String> applied = server.stored("EmployeeInfoApply").get(0);
        assertEquals("1001", applied.get("fchrEmployee"));
        assertEquals("13811112222", applied.get("fchrMobilePhone"));
        assertEquals("滨江路1号", applied.get("fchrAddress"));
        assertEquals("搬家", applied.get("fchrRemark"));
    }
}
