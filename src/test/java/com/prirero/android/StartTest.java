/*
 * Sets an FCM token, starts the app on the example data and prints the texts shown in the decor
 * view. It checks the title and three of those texts, then draws the decor view into a bitmap and
 * writes it as a PNG. NATIVE graphics mode makes drawing produce real pixels.
 */
package com.prirero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The app's start (the README's start command): prints what the screen shows and saves a
 * screenshot to target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void launcherShowsTheExampleEventsScannerNav() throws Exception {
        app.setFcmRegistrationToken("example-fcm-token");
        PrireRoActivity activity = start();

        View screen = activity.getWindow().getDecorView();
        List<String> texts = texts(screen);
        System.out.println("Screen shows: " + texts);
        assertEquals("Scan", activity.getTitle().toString());
        assertTrue(texts.containsAll(List.of("Scan", "Scan a code", "My code")));

        // Sized to the laid-out decor view, so start() must have run layout first.
        Bitmap screenshot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(screenshot));
        // FileOutputStream throws if the target folder does not exist under the working directory.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
