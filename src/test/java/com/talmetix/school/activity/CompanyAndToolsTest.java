/*
 * Covers the company screen, the calendar and the QR scanner. The company tests follow each
 * banner, tile and menu click through the intent it starts, which RecruitTest.next often builds
 * into the next activity, and through the web view's last loaded URL. The calendar test works out
 * the expected grid positions from java.time, with Sunday as the first column, and checks how a
 * chosen day is marked. The scanner test registers a back camera and feeds it preview frames
 * rendered from QR codes, so decoding runs on real frames without hardware.
 */
package com.talmetix.school.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talmetix.school.ApiTestBase;
import com.talmetix.school.R;
import com.talmetix.school.view.MyPagerGalleryView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import android.os.Looper;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

public class CompanyAndToolsTest extends ApiTestBase {

    /**
     * The web view's shadow remembers the last URL it was asked to load, and that URL is what the
     * tests compare.
     */
    private static String loadedUrl(ShowWebActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void companyBannerShowsTwoImagesAndATapOpensItsLink() throws Exception {
        CompanyActivity company = Robolectric.setupActivity(CompanyActivity.class);
        LinearLayout dots = company.findViewById(R.id.lla_viewPager_home_banner);
        // One indicator dot is added per banner item, so two dots mean both items have loaded.
        waitFor(() -> dots.getChildCount() == 2);
        assertEquals("新训练场启用", RecruitTest.text(company, R.id.tv_viewPager_home_banner));
        MyPagerGalleryView banner = company.findViewById(R.id.viewPager_item_home);
        assertEquals(2, banner.getAdapter().getCount());
        // The second banner image is fetched directly to show that the stub serves a non-empty
        // file at that path.
        try (InputStream image = new URL(server.getUrl() + "/files/banner2.png").openStream()) {
            assertTrue(image.readAllBytes().length > 0);
        }
        // Moving the main looper's clock on by three seconds lets the banner's timed step run
        // once, which moves it to item 1 and its caption.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, banner.getCurrentItem());
        assertEquals("优秀教练表彰", RecruitTest.text(company, R.id.tv_viewPager_home_banner));
        // A tap on the second item opens ShowWebActivity with that item's caption as the title and
        // its link as the page.
        banner.getChildAt(1).performClick();
        ShowWebActivity page = RecruitTest.next(company, ShowWebActivity.class);
        assertEquals("优秀教练表彰", RecruitTest.text(page, R.id.back_tv));
        assertEquals(server.getUrl() + "/news/2.html", loadedUrl(page));
    }

    @Test
    public void eachCompanyTileOpensItsScreen() {
        Object[][] tiles = {{R.id.rlUserVoice, EmployeeVoiceActivity.class}, {R.id.rlRecruit, RecruitActivity.class},
                {R.id.rl_lose_request, LostPropertyActivity.class}, {R.id.rltrain_home, TrainHomeActivity.class}};
        CompanyActivity company = Robolectric.setupActivity(CompanyActivity.class);
        // getNextStartedActivity removes the intent it returns, so each tile's click is checked
        // against its own intent.
        for (Object[] tile : tiles) {
            company.findViewById((Integer) tile[0]).performClick();
            assertEquals(((Class<?>) tile[1]).getName(), shadowOf(company).getNextStartedActivity().getComponent().getClassName());
        }
        company.findViewById(R.id.rlNews).performClick();
        ShowWebActivity news = RecruitTest.next(company, ShowWebActivity.class);
        assertEquals("公司风采", RecruitTest.text(news, R.id.back_tv));
        // The news URL carries the list id and the logged-in user's token.
        assertEquals(server.getUrl() + "/employee/AppNewsList.aspx?TID=101108&usertoken=tk1001", loadedUrl(news));
        company.findViewById(R.id.rlnewspaper).performClick();
        EBookActivity ebook = RecruitTest.next(company, EBookActivity.class);
        assertEquals("电子报刊", RecruitTest.text(ebook, R.id.back_tv));
        assertEquals(server.getUrl() + "/employee/EBook.aspx?usertoken=tk1001", loadedUrl(ebook));
    }

    @Test
    public void companyBottomMenuAnswersWithTheChosenTab() {
        Object[][] menu = {{R.id.menu_main, "main"}, {R.id.menu_todo, "todo"}, {R.id.menu_address, "address"}, {R.id.menu_my, "my"}};
        for (Object[] item : menu) {
            // A fresh activity is built each time because every menu click finishes the screen,
            // returning code 110 with the chosen tab's name under "ForNotice".
            CompanyActivity company = Robolectric.setupActivity(CompanyActivity.class);
            company.findViewById((Integer) item[0]).performClick();
            assertEquals(110, shadowOf(company).getResultCode());
            assertEquals(item[1], shadowOf(company).getResultIntent().getStringExtra("ForNotice"));
            assertTrue(company.isFinishing());
        }
    }

    /**
     * Returns 0 for a cell whose background is not a plain colour, which is how an unmarked day
     * reads.
     */
    private static int background(GridView grid, int position) {
        View cell = grid.getChildAt(position);
        return cell.getBackground() instanceof ColorDrawable ? ((ColorDrawable) cell.getBackground()).getColor() : 0;
    }

    @Test
    public void calendarShowsTheMonthAndMarksTheChosenDay() {
        CalendarActivity screen = Robolectric.setupActivity(CalendarActivity.class);
        GridView grid = screen.findViewById(R.id.calendar_grid);
        LocalDate today = LocalDate.now();
        assertEquals(today.getYear() + "年" + today.getMonthValue() + "月", RecruitTest.text(screen, R.id.calendar_title));
        // getDayOfWeek gives Monday 1 to Sunday 7, so % 7 turns Sunday into 0 and counts the blank
        // cells before the 1st. For a month starting on a Wednesday, day 15 sits at 3 + 15 - 1 =
        // 17.
        int todayCell = today.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + today.getDayOfMonth() - 1;
        int todayColour = screen.getResources().getColor(R.color.calendar_today);
        int checked = screen.getResources().getColor(R.color.calendar_checked);
        assertEquals(todayColour, background(grid, todayCell));

        LocalDate month = today.withDayOfMonth(1);
        // The test's month moves on by one with every click on next, so the expected title always
        // matches the month shown.
        while (month.getDayOfWeek().getValue() == 7) {
            screen.findViewById(R.id.calendar_next).performClick();
            month = month.plusMonths(1);
        }
        screen.findViewById(R.id.calendar_next).performClick();
        month = month.plusMonths(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(month.getYear() + "年" + month.getMonthValue() + "月", RecruitTest.text(screen, R.id.calendar_title));
        // This is the number of leading blank cells; when it is not zero, the cell just before the
        // 1st must show no day number.
        int blanks = month.getDayOfWeek().getValue() % 7;
        if (blanks > 0) {
            assertEquals("", ((TextView) grid.getChildAt(blanks - 1).findViewById(R.id.calendar_day)).getText().toString());
        }
        assertEquals("1", ((TextView) grid.getChildAt(blanks).findViewById(R.id.calendar_day)).getText().toString());
        // calV is static on CalendarActivity. For a 30-day month starting on a Tuesday, the start
        // is 2 and the end is 2 + 30 - 1 = 31.
        assertEquals(blanks, CalendarActivity.calV.getStartPositon());
        assertEquals(blanks + month.lengthOfMonth() - 1, CalendarActivity.calV.getEndPosition());

        // Position blanks + 9 is the 10th. Clicking the 11th next marks it and clears the 10th, so
        // only one day is marked at a time, and slot 1 of previousOnclickDateViewPosition then
        // holds 11.
        shadowOf(grid).performItemClick(blanks + 9);
        assertEquals(checked, background(grid, blanks + 9));
        shadowOf(grid).performItemClick(blanks + 10);
        assertEquals(checked, background(grid, blanks + 10));
        assertEquals(0, background(grid, blanks + 9));
        assertEquals(11, CalendarActivity.previousOnclickDateViewPosition[1]);
    }

    /**
     * Builds an NV21 preview frame: a luma plane of width*height bytes followed by half as many
     * chroma bytes. Chroma stays at the neutral 128, and each luma byte is 0 for a dark module and
     * 255 for a light one, so the code covers the whole preview. For example, 640x480 gives 307200
     * + 153600 = 460800 bytes.
     */
    private static byte[] frame(String text, Camera.Size size) throws WriterException {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height,
                Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                nv21[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        return nv21;
    }

    @Test
    public void scannerDecodesAQrCodeFromThePreview() throws WriterException {
        // Registers a back-facing camera with id 0 for the capture screen to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        CaptureActivity capture = Robolectric.setupActivity(CaptureActivity.class);
        // The capture screen's private "camera" field is read so that frames can go through its
        // preview callback at the preview size it set up.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Text that is not a link is shown on the capture screen itself.
        shadowOf(camera).invokePreviewCallback(frame("学员编号A1024", size));
        assertEquals("学员编号A1024", RecruitTest.text(capture, R.id.capture_result));
        byte[] address = frame("http://example.com/s/42", size);
        shadowOf(camera).invokePreviewCallback(address);
        // The same link frame is delivered twice but starts ShowWebActivity only once, as the null
        // check below shows.
        shadowOf(camera).invokePreviewCallback(address);
        Intent web = shadowOf(capture).getNextStartedActivity();
        assertEquals(ShowWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://example.com/s/42", web.getStringExtra("url"));
        assertNull(shadowOf(capture).getNextStartedActivity());
    }
}
