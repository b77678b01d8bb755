/*
 * Tests for picking photos on the employee voice screen, for the per-source limit on chosen
 * pictures, and for the storage browser that groups files by type. write creates files on
 * Robolectric's external storage and is also used by the notice tests. The screens chain through
 * startActivityForResult, and each result is handed back with receiveResult, using code 200 for
 * images and 300 for files. Posts reach the stub server, and its stored calls are read to check
 * the submitted fields.
 */
package com.talmetix.school.activity;

import static com.talmetix.school.activity.RecruitTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talmetix.school.ApiTestBase;
import com.talmetix.school.R;
import com.talmetix.school.adapter.MyExpandableListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class PhotosAndFilesTest extends ApiTestBase {

    /**
     * Creates the parent folders first. Names ending in png, jpg or jpeg (lower case only, since
     * the regex is case-sensitive) get a real 640x480 RGB image in that format, while any other
     * name gets an empty file. For example, "b.png" becomes a PNG, "c.jpeg" is written as jpg, and
     * "c.DOC" stays empty.
     */
    static File write(String path) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        if (path.matches(".*\\.(png|jpe?g)")) {
            ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), path.endsWith("png") ? "png" : "jpg", file);
        } else {
            file.createNewFile();
        }
        return file;
    }

    /**
     * Tapping add_img opens a popup. The newest popup window recorded on the application shadow is
     * returned so its buttons can be clicked.
     */
    private static PopupWindow photoChoice(EmployeeVoiceActivity voice) {
        voice.findViewById(R.id.add_img).performClick();
        return shadowOf(voice.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void voiceWithTwoPhotosFromTheAlbumIsPosted() throws IOException {
        // Two images in DCIM/Camera and one in Pictures give two folder rows, with Camera first
        // and a count of "2张".
        write("DCIM/Camera/a.jpg");
        write("DCIM/Camera/b.png");
        write("Pictures/c.jpeg");
        EmployeeVoiceActivity voice = Robolectric.setupActivity(EmployeeVoiceActivity.class);
        photoChoice(voice).getContentView().findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(voice).getNextStartedActivityForResult().intent;
        ImagesSDAllActivity folders = Robolectric.buildActivity(ImagesSDAllActivity.class, pick).setup().get();
        ListView list = folders.findViewById(R.id.images_folder_list);
        waitFor(() -> list.getAdapter() != null);
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount());
        assertEquals("Camera", ((Map<?, ?>) rows.getItem(0)).get("name"));
        assertEquals("2张", ((Map<?, ?>) rows.getItem(0)).get("count"));
        // Tapping a folder opens the image grid with flag "voice", and that flag selects the limit
        // on chosen pictures.
        shadowOf(list).performItemClick(0);
        Intent show = shadowOf(folders).getNextStartedActivityForResult().intent;
        assertEquals("voice", show.getStringExtra("flag"));
        ShowImageActivity images = Robolectric.buildActivity(ShowImageActivity.class, show).setup().get();
        GridView grid = images.findViewById(R.id.main_grid);
        for (int i = 0; i < 2; i++) {
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.child_checkbox).performClick();
        }
        images.findViewById(R.id.tvOk).performClick();
        assertEquals(200, shadowOf(images).getResultCode());
        // The folder screen forwards the 200 result and finishes. Its own result is then handed on
        // to the voice screen, which shows two chosen photos.
        shadowOf(folders).receiveResult(show, 200, shadowOf(images).getResultIntent());
        assertTrue(folders.isFinishing());
        shadowOf(voice).receiveResult(pick, shadowOf(folders).getResultCode(), shadowOf(folders).getResultIntent());
        GridView chosen = voice.findViewById(R.id.voice_img_gridView);
        assertEquals(2, chosen.getAdapter().getCount());

        type(voice, R.id.voice_content, "希望增加练车时段");
        voice.findViewById(R.id.voice_submit).performClick();
        waitFor(voice::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Photos fill the slots in order. With two photos, fchrPhoto and fchrPhoto2 are set and
        // fchrPhoto3 is an empty string.
        Map<String, String> stored = server.stored("AddEmployeeFeedback").get(0);
        assertEquals("希望增加练车时段", stored.get("fchrContent"));
        assertFalse(stored.get("fchrPhoto").isEmpty());
        assertFalse(stored.get("fchrPhoto2").isEmpty());
        assertEquals("", stored.get("fchrPhoto3"));
    }

    @Test
    public void emptyVoiceIsNotSentAndTheCameraCanBeOpened() {
        EmployeeVoiceActivity voice = Robolectric.setupActivity(EmployeeVoiceActivity.class);
        // Empty content is refused with a toast before any request, which is why nothing is
        // stored.
        voice.findViewById(R.id.voice_submit).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        photoChoice(voice).getContentView().findViewById(R.id.btn_take_photo).performClick();
        assertEquals("android.media.action.IMAGE_CAPTURE", shadowOf(voice).getNextStartedActivityForResult().intent.getAction());
        assertTrue(server.stored("AddEmployeeFeedback").isEmpty());
    }

    @Test
    public void pictureChoiceIsCappedBySource() {
        // Each row gives the source flag, how many boxes to check out of six paths, and the toast
        // expected on OK. Voice allows 5, notice 3 and noticeface 1, so 6, 4 and 2 each go one
        // over. Checking 0 is refused as well.
        String[][] caps = {{"voice", "6", "最多选取5张图片"}, {"notice", "4", "最多选取3张图片"},
                {"noticeface", "2", "最多选取1张封面图片"}, {"voice", "0", "没有选择图片"}};
        for (String[] cap : caps) {
            // The paths list is rebuilt for each case so every screen starts with the same six
            // unchecked entries.
            ArrayList<String> paths = new ArrayList<>(Arrays.asList("/p/1.jpg", "/p/2.jpg", "/p/3.jpg", "/p/4.jpg", "/p/5.jpg", "/p/6.jpg"));
            Intent intent = new Intent().putStringArrayListExtra("data", paths).putExtra("flag", cap[0]);
            ShowImageActivity images = Robolectric.buildActivity(ShowImageActivity.class, intent).setup().get();
            GridView grid = images.findViewById(R.id.main_grid);
            for (int i = 0; i < Integer.parseInt(cap[1]); i++) {
                grid.getAdapter().getView(i, null, grid).findViewById(R.id.child_checkbox).performClick();
            }
            images.findViewById(R.id.tvOk).performClick();
            assertEquals(cap[2], ShadowToast.getTextOfLatestToast());
            assertFalse(images.isFinishing());
        }
    }

    @Test
    public void filesAreListedByTypeAndATapReturnsTheFile() throws IOException {
        // Of these nine files, only five fall into a group. The pdf lands in group 0 and the two
        // Word names in group 1, whose matching ignores case for "c.DOC". README, LICENSE, notes
        // and f.xyz appear in no group.
        for (String name : new String[] {"README", "a.pdf", "LICENSE", "b.docx", "notes", "c.DOC", "d.mp3", "e.rar", "f.xyz"}) {
            write("Download/" + name);
        }
        FileSDAllActivity files = Robolectric.setupActivity(FileSDAllActivity.class);
        ExpandableListView list = files.findViewById(R.id.expandableListView);
        waitFor(() -> list.getExpandableListAdapter() instanceof MyExpandableListAdapter);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        int[] counts = {1, 2, 0, 0, 0, 0, 1, 1};
        for (int g = 0; g < counts.length; g++) {
            assertEquals(counts[g], groups.getChildrenCount(g));
        }
        // Loading the screen also writes the word icon file to storage, and that file is returned
        // later as imgpath.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "dfss/word.png").exists());
        list.expandGroup(1);
        List<String> names = Arrays.asList(childName(groups, 1, 0), childName(groups, 1, 1));
        int doc = names.indexOf("c.DOC");
        // With only group 1 expanded, the flat list holds group 0's header at 0 and group 1's
        // header at 1, so child doc sits at position 2 + doc.
        list.performItemClick(groups.getChildView(1, doc, false, null, list), 2 + doc, doc);
        assertEquals(300, shadowOf(files).getResultCode());
        JSONObject file = JSON.parseObject(shadowOf(files).getResultIntent().getStringExtra("AppNoticeFile"));
        assertEquals("c.DOC", file.getString("child"));
        // The result uses code 300 and carries the file name, type id 2 and the word icon path.
        assertEquals(2, file.getIntValue("fintFileTypeID"));
        assertTrue(file.getString("imgpath").endsWith("/dfss/word.png"));
    }

    @Test
    public void aSecondFileScreenListsEachFileOnce() throws IOException {
        // Thirty thousand files keep the first screen's scan running long enough for the second
        // screen to be created before it ends.
        for (int i = 0; i < 30000; i++) {
            write("Download/" + i + ".pdf");
        }
        // the second screen is made while the first one's scan still runs
        Robolectric.buildActivity(FileSDAllActivity.class).create();
        FileSDAllActivity again = Robolectric.buildActivity(FileSDAllActivity.class).create().get();
        // Waits until every shown dialog is closed, since only then is the second screen's list
        // filled. Group 0 must then hold each file once, for exactly 30000 children.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        ExpandableListView list = again.findViewById(R.id.expandableListView);
        assertEquals(30000, list.getExpandableListAdapter().getChildrenCount(0));
    }

    /**
     * Each child is a map, and its "child" entry holds the file name shown in the row.
     */
    private static String childName(ExpandableListAdapter groups, int group, int child) {
        return ((Map<?, ?>) groups.getChild(group, child)).get("child").toString();
    }
}
