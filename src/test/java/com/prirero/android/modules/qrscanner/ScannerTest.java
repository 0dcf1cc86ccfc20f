/*
 * Drives the scanner screen under Robolectric. Tests overwrite the launcher nav or scripts in the
 * copied example data, start the activity and feed synthetic NV21 preview frames holding QR codes
 * through the shadow camera. Private fields of the camera and scanner fragments are read with
 * ReflectionHelpers to reach the Camera, the ScannerListener and the scanning line. Scan results
 * show in a ScannerBottomSheet found by tag, which tests poll for with waitFor and read through
 * texts(). The last tests build topic blocks directly to check their layout and theme colours.
 */
package com.prirero.android.modules.qrscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prirero.android.AppTest;
import com.prirero.android.PrireRoActivity;
import com.prirero.android.R;
import com.prirero.android.fragments.BlocksNavFragment;
import com.prirero.android.fragments.EnumNavFragment;
import com.prirero.android.modules.feed.TopicBlockInfo;
import com.prirero.android.utils.ObjectMapperFactory;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The scanner screen as the app starts it, fed with camera frames holding QR codes.
 */
public class ScannerTest extends AppTest {

    /**
     * Launcher nav file inside the app's files dir; tests overwrite it before startScanner().
     */
    static final String NAV = "events/demo/home-launcher.json";
    /**
     * Used both as the preview size and the QR matrix size, so each matrix cell maps to one luma
     * byte.
     */
    private static final int SIZE = 240;

    protected PrireRoActivity activity;
    protected ScannerNavFragment scanner;

    protected void startScanner() {
        activity = start();
        // The scanner fragment sits in android.R.id.content; the cast fails if the launcher nav is
        // not a scanner_nav.
        scanner = (ScannerNavFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    protected ScannerBottomSheet sheet() {
        // Null while no sheet is shown, which waitFor conditions rely on.
        return (ScannerBottomSheet) activity.getSupportFragmentManager().findFragmentByTag("ScannerDialogBottomSheet");
    }

    private ScannerCameraFragment.ScannerListener listener() {
        // shouldScan() on this listener tells whether the next frame would be scanned.
        return ReflectionHelpers.getField(scanner.getChildFragmentManager().findFragmentById(R.id.cameraContainer), "listener");
    }

    /**
     * Hands the camera an NV21 frame holding the text as a QR code.
     */
    private void scan(String text) throws Exception {
        Camera camera = ReflectionHelpers.getField(scanner.getChildFragmentManager().findFragmentById(R.id.cameraContainer), "camera");
        Camera.Parameters parameters = camera.getParameters();
        // The preview size must match the frame built below. NV21 holds SIZE*SIZE luma bytes
        // followed by SIZE*SIZE/2 interleaved chroma bytes: 57600 + 28800 = 86400 bytes for 240.
        parameters.setPreviewSize(SIZE, SIZE);
        camera.setParameters(parameters);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
        byte[] frame = new byte[SIZE * SIZE * 3 / 2];
        // 128 is neutral chroma, so the frame is grey scale; the luma part is overwritten below.
        Arrays.fill(frame, (byte) 128);
        for (int i = 0; i < SIZE * SIZE; i++) {
            // i % SIZE is the column x and i / SIZE the row y. For example, i = 241 reads cell (1,
            // 1). A set cell becomes luma 0 (dark), an unset one 255.
            frame[i] = (byte) (matrix.get(i % SIZE, i / SIZE) ? 0 : 255);
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }

    private View scannerLine() {
        ScannerAnimationOverlayFragment overlay = ReflectionHelpers.getField(scanner, "scannerAnimationOverlayFragment");
        return overlay.getView().findViewById(R.id.scannerLine);
    }

    @Test
    public void scannedCodeRunsTheScanScriptOnceAndOpensItsResult() throws Exception {
        write(NAV, "{\"nav\": \"scanner_nav\", \"actions\": {\"scan\": {\"jsPath\": \"scan.js\", \"params\": {\"source\": \"test\"}}}}");
        startScanner();
        // With no qr in the nav, the page pager is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.pager).getVisibility());

        scan("CODE-1");
        // The sheet's texts come from the example scan.js run with params source=test.
        waitFor(() -> sheet() != null && texts(sheet().getDialog().getWindow().getDecorView()).contains("Scanned CODE-1"));
        assertTrue(texts(sheet().getDialog().getWindow().getDecorView()).contains("Read by the test."));

        ScannerBottomSheet first = sheet();
        // A second code scanned while the sheet is open keeps the same sheet, and scanning stays
        // off.
        scan("code-1");
        idle(500);
        assertSame(first, sheet());
        assertFalse(listener().shouldScan());
    }

    @Test
    public void returningToTheScreenShowsOnlyTheSheetStillOpen() throws Exception {
        write(NAV, "{\"nav\": \"scanner_nav\", \"actions\": {\"scan\": {\"jsPath\": \"scan.js\"}}}");
        startScanner();
        scan("CODE-6");
        // Waits for a positive peek height, meaning the sheet has been laid out, before clicking
        // its close button.
        waitFor(() -> sheet() != null && sheet().getBottomSheetBehavior() != null && sheet().getBottomSheetBehavior().getPeekHeight() > 0);
        sheetView(R.id.closeSheetButton).performClick();
        waitFor(() -> sheet() == null);
        // After the sheet is closed, a pause and resume restores no sheet and scanning is back on.
        controller.pause().resume();
        idle(500);
        assertNull(sheet());
        assertTrue(listener().shouldScan());

        scan("CODE-7");
        waitFor(() -> sheet() != null);
        controller.pause().resume();
        idle(500);
        // With a sheet open across pause and resume, exactly one sheet fragment exists, not a
        // duplicate.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ScannerBottomSheet).count());
    }

    @Test
    public void failedScriptLetsTheSameCodeScanAgain() throws Exception {
        String script = "events/demo/appscripts/scan.js";
        // Keeps the example script so it can be restored once the failing version has been tested.
        String goodScript = new String(java.nio.file.Files.readAllBytes(app.getFilesDir().toPath().resolve(script)));
        write(script, "throw new Error('no such code')");
        startScanner();

        scan("CODE-2");
        // Scanning is off while the script runs. When the script throws, scanning comes back with
        // no sheet, and the same code is accepted once the script works again.
        assertFalse(listener().shouldScan());
        waitFor(() -> listener().shouldScan());
        assertNull(sheet());

        write(script, goodScript);
        scan("CODE-2");
        waitFor(() -> sheet() != null);
    }

    @Test
    public void qrCodeFirstShowsTheUsersCodeThenScans() throws Exception {
        // qrCodeFirst puts the user's code on page 0 and keeps scanning off while that page shows.
        write(NAV, "{\"nav\": \"scanner_nav\", \"qr\": \"PAX-42\", \"qrCodeFirst\": true, \"actions\": {}}");
        startScanner();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals("My code", pager.getAdapter().getPageTitle(0));
        assertEquals("Scan a code", pager.getAdapter().getPageTitle(1));
        assertFalse(listener().shouldScan());

        LinearLayout qrPage = (LinearLayout) ((ScannerNavFragment.ViewPagerAdapter) pager.getAdapter()).getItem(0).getView();
        // The first child of the code page is the ImageView holding the QR bitmap; decoding it
        // with ZXing must give back the nav's qr value.
        Bitmap qr = ((BitmapDrawable) ((ImageView) qrPage.getChildAt(0)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("PAX-42", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());

        pager.setCurrentItem(1);
        // Moving to the scan page turns scanning on.
        idle(100);
        assertTrue(listener().shouldScan());
    }

    @Test
    public void scanningLineSweepsUntilAResultIsShown() throws Exception {
        startScanner();
        List<Float> positions = new java.util.ArrayList<>();
        // Frames advance only because idle() moves the clock while the Choreographer is paused, so
        // samples 300 ms apart must show the line at different heights.
        for (int i = 0; i < 4; i++) {
            idle(150);
            positions.add(scannerLine().getY());
        }
        assertEquals(View.VISIBLE, scannerLine().getVisibility());
        assertNotEquals(positions.get(0), positions.get(2));

        ViewPager pager = activity.findViewById(R.id.pager);
        // On the other page the line is hidden and scanning stops. Returning to page 0 restores
        // both before the scan below.
        pager.setCurrentItem(1);
        idle(100);
        assertEquals(View.INVISIBLE, scannerLine().getVisibility());
        assertFalse(listener().shouldScan());
        pager.setCurrentItem(0);
        idle(100);

        scan("CODE-3");
        waitFor(() -> sheet() != null);
        idle(100);
        // Once a result sheet is shown, the line stays hidden.
        assertEquals(View.INVISIBLE, scannerLine().getVisibility());
    }

    @Test
    public void initialContentOpensTheSheetAtCreation() throws Exception {
        // initialContentToExpand opens the sheet during creation with no scan, so sheet() is
        // already set after start.
        write(NAV, "{\"nav\": \"scanner_nav\", \"initialContentToExpand\": {\"headerCardBlock\": {\"type\": \"topic\","
                + " \"embeddedBlockData\": {\"content\": {\"title\": \"Welcome\"}}}}}");
        startScanner();
        assertTrue(texts(sheet().getDialog().getWindow().getDecorView()).contains("Welcome"));
    }

    private static String topic(String embeddedBlockData) {
        return "{\"type\": \"topic\", \"embeddedBlockData\": " + embeddedBlockData + "}";
    }

    private static String nav(String initialContent) {
        // Empty actions, so no scan script is configured.
        return "{\"nav\": \"scanner_nav\", \"initialContentToExpand\": " + initialContent + ", \"actions\": {}}";
    }

    private View sheetView(int id) {
        // Searches the sheet dialog's window, not the activity's views.
        return sheet().getDialog().findViewById(id);
    }

    @Test
    public void sheetExpandsToTheLoadedNavCollapsesAndCloses() throws Exception {
        write(NAV, "{\"nav\": \"scanner_nav\", \"actions\": {\"scan\": {\"jsPath\": \"scan.js\", \"params\": {\"source\": \"test\"}},"
                + " \"dismiss\": {\"jsPath\": \"dismiss.js\"}}}");
        write("events/demo/appscripts/dismiss.js", "({headerCardBlock: " + topic("{\"content\": {\"title\": \"Dismissed\"}}") + "})");
        startScanner();
        // Adds an enum_nav doc with id "info" to the app's navs; the test expects the expanded
        // sheet to show it as an EnumNavFragment.
        app.getAllNavs().put("info", Map.of("_id", "info", "nav", "enum_nav"));

        scan("CODE-4");
        waitFor(() -> sheet() != null && sheet().getBottomSheetBehavior() != null && sheet().getBottomSheetBehavior().getPeekHeight() > 0);
        ScannerBottomSheet first = sheet();
        BottomSheetBehavior behavior = first.getBottomSheetBehavior();
        // The peek height equals the header's first child, so only the header shows while
        // collapsed.
        assertEquals(first.headerLayout.getChildAt(0).getHeight(), behavior.getPeekHeight());
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, behavior.getState());
        assertTrue(behavior.isHideable());

        // Clicking the header expands the sheet. Back then collapses it rather than closing it.
        first.headerLayout.performClick();
        idle(1000);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.getState());
        assertTrue(first.getChildFragmentManager().findFragmentById(R.id.nav) instanceof EnumNavFragment);
        first.getDialog().onBackPressed();
        idle(1000);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, behavior.getState());

        // Closing the sheet runs dismiss.js, whose headerCardBlock opens in a new sheet, and
        // scanning resumes.
        sheetView(R.id.closeSheetButton).performClick();
        idle(1000);
        waitFor(() -> sheet() != first && texts(sheet().getDialog().getWindow().getDecorView()).contains("Dismissed"));
        assertTrue(listener().shouldScan());

        // Back on that sheet finishes the activity.
        sheet().getDialog().onBackPressed();
        idle(500);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void navMissingFromTheDatabaseShowsTheScansFields() throws Exception {
        // The nav id "missing" is not in the app's navs; the sheet is expected to fall back to a
        // BlocksNavFragment.
        write(NAV, nav("{\"expandNav\": true, \"nav\": {\"_id\": \"missing\", \"nav\": \"blocks_nav\"}, \"headerCardBlock\": "
                + topic("{\"content\": {\"title\": \"T\"}}") + "}"));
        startScanner();
        waitFor(() -> sheet().getChildFragmentManager().findFragmentById(R.id.nav) instanceof BlocksNavFragment);
    }

    @Test
    public void topicBlockShowsItsContentAndActions() throws Exception {
        // While collapsed, the 400-character description shows as 301 characters with a Read more
        // button. Clicking it shows all 400 characters and the attachment titles.
        String description = "D".repeat(400);
        write(NAV, nav("{\"headerCardBlock\": " + topic("{\"content\": {\"title\": \"T\", \"description\": \"" + description + "\","
                + " \"imageUrl\": \"file:///none.png\", \"attachments\": [{\"title\": \"Doc\", \"url\": \"http://localhost/doc\"}]},"
                + " \"actions\": {\"left\": [{\"title\": \"Like\", \"appScript\": {\"jsPath\": \"scan.js\"}}],"
                + " \"feedContextualMenu\": [{\"title\": \"Report\", \"appScript\": {\"jsPath\": \"scan.js\"}}]}}") + "}"));
        startScanner();

        assertTrue(sheetView(R.id.tvTitle).isShown());
        // The content has no time, so the time view is gone.
        assertEquals(View.GONE, sheetView(R.id.tvTime).getVisibility());
        assertEquals(301, ((TextView) sheetView(R.id.tvDescription)).getText().length());
        assertEquals("Read more", ((TextView) sheetView(R.id.btnExpand)).getText().toString());
        assertEquals(View.GONE, sheetView(R.id.llAttachments).getVisibility());
        // The image area shows even though the file URL points to no file.
        assertEquals(View.VISIBLE, sheetView(R.id.imageLayout).getVisibility());
        // The menu icon shows because feedContextualMenu has an item; the moderator footer stays
        // gone.
        assertEquals(View.VISIBLE, sheetView(R.id.ivContextualMenu).getVisibility());
        assertEquals(View.GONE, sheetView(R.id.llModeratorFooter).getVisibility());
        assertTrue(texts(sheetView(R.id.llFooterBlock)).contains("Like"));

        sheetView(R.id.btnExpand).performClick();
        assertEquals(description, ((TextView) sheetView(R.id.tvDescription)).getText().toString());
        assertEquals(List.of("Doc"), texts(sheetView(R.id.llAttachments)));
    }

    @Test
    public void topicThemeColoursApplyOnlyWhenSet() throws Exception {
        String actions = "\"actions\": {\"left\": [{\"title\": \"Like\", \"appScript\": {\"jsPath\": \"scan.js\"}}]}";
        // Three cases: every colour set, every colour an empty string, and no keys. Set colours
        // apply with full alpha, for example #112233 becomes 0xFF112233. Both other cases give a
        // white background. The title is black for empty strings but 0xDE000000 (about 87% black)
        // when the keys are absent.
        String[] themes = {"{\"background_color_topic\": \"#112233\", \"text_color_topic\": \"#445566\", \"icon_color\": \"#778899\"}",
            "{\"background_color_topic\": \"\", \"text_color_topic\": \"\", \"icon_color\": \"\"}", "{}"};
        int[] backgrounds = {0xFF112233, Color.WHITE, Color.WHITE};
        int[] textColours = {0xFF445566, Color.BLACK, 0xDE000000};
        boolean[] tinted = {true, false, false};
        for (int i = 0; i < themes.length; i++) {
            TopicBlockInfo info = ObjectMapperFactory.getObjectMapper().readValue(topic("{\"content\": {\"title\": \"T\","
                    + " \"attachments\": [{\"title\": \"Doc\"}]}, " + actions + ", \"blockTheme\": " + themes[i] + "}"), TopicBlockInfo.class);
            // Builds a block view directly, without the scanner; themeBlockView() runs after
            // setupBlockView() has filled the views.
            View block = info.getNewBlockCreator().createNewBlockView(new LinearLayout(app), 0).setupBlockView().themeBlockView().getBlockView();

            assertEquals(backgrounds[i], ((ColorDrawable) block.findViewById(R.id.mainLayout).getBackground()).getColor());
            assertEquals(textColours[i], ((TextView) block.findViewById(R.id.tvTitle)).getCurrentTextColor());
            TextView attachment = (TextView) ((ViewGroup) block.findViewById(R.id.llAttachments)).getChildAt(0);
            // Attachments never take the topic's text colour.
            assertNotEquals(0xFF445566, attachment.getCurrentTextColor());
            // The action icon gets a colour filter only when icon_color is set.
            assertEquals(tinted[i], ((ImageView) block.findViewById(R.id.actionIcon)).getColorFilter() != null);
        }
    }
}
