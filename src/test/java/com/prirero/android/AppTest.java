/*
 * Base for the Robolectric tests on a 360x640dp xhdpi screen. Before each test it pauses
 * Choreographer frames, copies the `example` folder tree into the application's files dir and
 * installs a new PushTokenManagerImpl. Subclasses change data with write(), then start the
 * activity with start(). They drive the main looper with idle() and waitFor() and read the screen
 * with texts(). Files that must be in place when the activity starts are written before start() is
 * called.
 */
package com.prirero.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirero.android.pushtoken.PushTokenManager;
import com.prirero.android.pushtoken.PushTokenManagerImpl;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * The app as it starts, on the example data folder copied to its files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    protected PrireRoApplication app;
    protected ActivityController<PrireRoActivity> controller;

    @Before
    public void setUpApp() throws IOException {
        // Frames run only as the tests move the clock on, or the scanning line would loop forever.
        ShadowChoreographer.setPaused(true);
        app = PrireRoApplication.getInstance();
        // Relative path, resolved against the working directory of the test run.
        Path example = new File("example").toPath();
        try (Stream<Path> files = Files.walk(example)) {
            // Files.walk yields the root first and every directory before its contents, so
            // directories exist before files are copied into them. The root relativizes to an
            // empty path, which resolves to the files dir itself.
            for (Path from : (Iterable<Path>) files::iterator) {
                Path to = app.getFilesDir().toPath().resolve(example.relativize(from).toString());
                if (Files.isDirectory(from)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(from, to);
                }
            }
        }
        // Each test gets a new manager instance, created after the data is copied.
        PushTokenManager.setTestInstance(new PushTokenManagerImpl());
    }

    protected void write(String path, String text) throws IOException {
        Path file = app.getFilesDir().toPath().resolve(path);
        // Creates missing parent folders so nested paths such as events/demo/... can be written.
        // Files.writeString truncates an existing file, so this also replaces example files.
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    protected PrireRoActivity start() {
        // setup() takes the activity through create, start and resume and makes it visible. The
        // 300 ms idle then runs the work it posted.
        controller = Robolectric.buildActivity(PrireRoActivity.class).setup();
        PrireRoActivity activity = controller.get();
        idle(300);
        return activity;
    }

    protected static void idle(long millis) {
        // Moves the paused main looper's clock on by the given time and runs every task that falls
        // due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper until the condition holds, for ten seconds at most.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is on the wall clock, because idle() only moves the simulated clock. The
        // sleep gives background threads real time to finish.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(10);
            Thread.sleep(10);
        }
    }

    /**
     * The texts of the shown text views under the view.
     */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A ViewGroup is walked even when hidden, but isShown() is false under any hidden
        // ancestor, so none of its texts are collected.
        if (view.isShown() && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
